/*
 * Checks Home's card grid for each account type, the settings Home fetches from the server into
 * the shared preferences file, and that logging into a second account replaces the first. The
 * cards helper taps every card in order and collects the started intents, so in each test the
 * expected titles and screens must line up position by position. Extras on some intents, such as
 * the title, a "home" marker and the user id, are checked as the next screens receive them.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.NewsHealthyActivity;
import com.oblavo.bikashraidas.common.activity.PaymentDetailsActivity;
import com.oblavo.bikashraidas.common.activity.SettingActivity;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;
import com.oblavo.bikashraidas.doctor.activity.ManageAppointmentActivity;
import com.oblavo.bikashraidas.doctor.activity.PatientListActivity;
import com.oblavo.bikashraidas.patient.activity.AppointmentListActivity;
import com.oblavo.bikashraidas.patient.activity.BookAnAppointmentActivity;
import com.oblavo.bikashraidas.patient.activity.NotificationActivity;
import com.oblavo.bikashraidas.patient.activity.PatientProfileActivity;
import com.oblavo.bikashraidas.patient.activity.PayMyDocActivity;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends ServerTestBase {

    @Test
    public void patientSeesTheirGridAndEachCardOpensItsScreen() throws Exception {
        // newPatient registers and confirms the account; logging in stores that patient as the
        // current user before Home opens.
        login(newPatient("Asha Patel", "9876543210"), "password1");
        HomeActivity home = open(HomeActivity.class);
        Intent[] opened = cards(home, "Book Appointment", "My Appointments", "Pay My Doc", "Payments", "News & Updates",
                "Feedback", "Notifications", "Profile", "Setting");
        Class<?>[] screens = {BookAnAppointmentActivity.class, AppointmentListActivity.class, PayMyDocActivity.class,
                PaymentDetailsActivity.class, NewsHealthyActivity.class, FeedBackActivity.class, NotificationActivity.class,
                PatientProfileActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        assertEquals("My Appointments", opened[1].getStringExtra("txtTitle"));
        assertEquals("home", opened[2].getStringExtra("home"));
        // The profile card passes the user's id as a string extra, not an int.
        assertEquals("2", opened[7].getStringExtra("userId"));
    }

    @Test
    public void doctorSeesTheirGridAndEachCardOpensItsScreen() {
        login(DOCTOR, DOCTOR_PASSWORD);
        HomeActivity home = open(HomeActivity.class);
        Intent[] opened = cards(home, "Manage Appointments", "Manage Patients", "Online Payments", "News & Updates",
                "Feedback", "Notifications", "Setting");
        Class<?>[] screens = {ManageAppointmentActivity.class, PatientListActivity.class, PaymentDetailsActivity.class,
                NewsHealthyActivity.class, FeedBackActivity.class, NotificationActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        assertEquals("Manage Appointments", opened[0].getStringExtra("txtTitle"));
    }

    /**
     * Settings 1 and 5 are switched to "1" on the server and the price set to "750"; Home stores
     * each setting's id and status under its own key, so ids 1 and 5 read back with status "1"
     * while id 2, left as it was, reads "0".
     */
    @Test
    public void homeStoresTheDoctorSettingsFromTheServer() throws Exception {
        api().getDoctorSettingUpdate("1", "1").execute();
        api().getDoctorSettingUpdate("5", "1").execute();
        api().getAppointmentPriceUpdate("1", "750").execute();
        login(DOCTOR, DOCTOR_PASSWORD);
        open(HomeActivity.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
        // The price key is used as the sign that Home's settings request has been answered and
        // stored.
        idleUntil(() -> prefs.contains("mAppointmentPrice"));
        assertEquals("750", prefs.getString("mAppointmentPrice", null));
        assertEquals("1", prefs.getString("mAutoPaymentID", null));
        assertEquals("1", prefs.getString("mAutoPaymentStatus", null));
        assertEquals("2", prefs.getString("mAutoAppointmentID", null));
        assertEquals("0", prefs.getString("mAutoAppointmentStatus", null));
        assertEquals("3", prefs.getString("mRescheduleAppointmentID", null));
        assertEquals("5", prefs.getString("mFeedbackID", null));
        assertEquals("1", prefs.getString("mFeedbackStatus", null));
    }

    @Test
    public void aSecondAccountsLoginShowsThatAccount() throws Exception {
        String patient = newPatient("Asha Patel", "9876543210");
        login(DOCTOR, DOCTOR_PASSWORD);
        login(patient, "password1");
        HomeActivity home = open(HomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.recycler_home);
        // Nine cards is the patient grid from the test above, so Home follows the latest login,
        // not the doctor who logged in first.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("Asha Patel", new SqliteHandler(home).getUserDetails().get("name"));
    }

    /** Checks the cards' titles and taps each, returning the screens they open. */
    private static Intent[] cards(HomeActivity home, String... titles) {
        // The card count must equal the number of expected titles, so an extra or missing card
        // fails here before any tap.
        RecyclerView grid = home.findViewById(R.id.recycler_home);
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        Intent[] opened = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tap(grid, i);
            // The row is read after tap(), which has scrolled it into view and laid it out.
            TextView title = grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.txt_rly_home_title);
            assertEquals(titles[i], title.getText().toString());
            // getNextStartedActivity removes the intent from the queue, so each tap's intent is
            // taken in turn and cannot be read twice.
            opened[i] = shadowOf(home).getNextStartedActivity();
        }
        return opened;
    }
}
