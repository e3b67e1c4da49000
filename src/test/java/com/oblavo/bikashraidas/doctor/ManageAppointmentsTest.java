/*
 * Tests the doctor's Manage Appointments screen on bookings made through the API. The list starts
 * with every appointment. Tapping a day on the date strip, or picking a date in the menu's date
 * picker, narrows the list to that date. Opening a row shows AppointmentDetailsActivity with four
 * status buttons. enabledButtons writes their enabled state as a mask, and serverStatus reads back
 * the status each action stores.
 */
package com.oblavo.bikashraidas.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.AppointmentDetailsActivity;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.doctor.activity.ManageAppointmentActivity;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The doctor's appointment list, its date strip and filters, and the status steps on the details. */
public class ManageAppointmentsTest extends ServerTestBase {

    private final LocalDate tomorrow = LocalDate.now().plusDays(1);
    private final LocalDate later = LocalDate.now().plusDays(3);

    @Test
    public void doctorSeesDayCountsFiltersByStripAndPickerThenAcceptsAndCompletesAnAppointment() throws Exception {
        // Two bookings fall on tomorrow and one on the third day, so the strip counts should be 2
        // and 1.
        book(patientId(newPatient("Asha Patel", "9876543210")), tomorrow, "9:00 AM");
        String ravi = patientId(newPatient("Ravi Kumar", "9876543211"));
        book(ravi, tomorrow, "9:30 AM");
        book(ravi, later, "10:00 AM");

        ManageAppointmentActivity manage = openManageAppointments();
        assertEquals("Manage Appointments", manage.getSupportActionBar().getTitle().toString());
        RecyclerView list = manage.findViewById(R.id.recycler_appointmentdetail);
        // With no filter, all three appointments are listed.
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView strip = manage.findViewById(R.id.rv_current_date);
        // Strip position 1 is tomorrow, shown as a two-digit day, so the 5th shows "05". Position
        // 3 is the third day.
        assertEquals(String.format("%02d", tomorrow.getDayOfMonth()), text(row(strip, 1), R.id.txt_date));
        assertEquals("2", text(row(strip, 1), R.id.txt_counter));
        assertEquals("1", text(row(strip, 3), R.id.txt_counter));
        // Position 0 has no bookings, so its counter circle is hidden.
        assertEquals(View.GONE, row(strip, 0).findViewById(R.id.rl_circle_yellow).getVisibility());

        // Tapping the third day leaves only Ravi's 10:00 AM appointment.
        row(strip, 3).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ravi Kumar", text(row(list, 0), R.id.txt_patient_name));

        shadowOf(manage).clickMenuItem(R.id.menu_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, hence getMonthValue() - 1.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tomorrow has two appointments, and Asha's 9:00 AM is first.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Asha Patel", text(row(list, 0), R.id.txt_patient_name));

        row(list, 0).performClick();
        Intent detailsIntent = next(manage);
        assertEquals(AppointmentDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        AppointmentDetailsActivity details = open(AppointmentDetailsActivity.class, detailsIntent);
        // The details screen gets the appointment's id as the appointmentId extra, which is then
        // used to read its server status.
        String id = detailsIntent.getStringExtra("appointmentId");
        assertEquals("Asha Patel", text(details, R.id.txt_patient_name));
        assertTrue(text(details, R.id.txt_patient_details).contains("Pending"));

        // Accepting stores "2" and shows Confirmed.
        click(details, R.id.btn_accept);
        see("Appointment confirmed");
        assertEquals("2", serverStatus(id));
        assertTrue(text(details, R.id.txt_patient_details).contains("Confirmed"));

        // Completing stores "5". After that no action is left, so the mask is "0000".
        click(details, R.id.btn_success);
        see("Appointment completed");
        assertEquals("5", serverStatus(id));
        assertTrue(text(details, R.id.txt_patient_details).contains("Success"));
        assertEquals("0000", enabledButtons(details));
    }

    @Test
    public void detailsOfferOnlyTheStepsThatEachStatusAllows() throws Exception {
        book(patientId(newPatient("Asha Patel", "9876543210")), tomorrow, "9:00 AM");
        book(patientId(newPatient("Ravi Kumar", "9876543211")), tomorrow, "9:30 AM");
        // Confirms the second booking before the screen opens, so the list holds one pending and
        // one confirmed appointment.
        api().getAppointmentAcceptCancel("1", "2", "2").execute();
        ManageAppointmentActivity manage = openManageAppointments();
        RecyclerView list = manage.findViewById(R.id.recycler_appointmentdetail);

        // accept, reject, success, expire
        AppointmentDetailsActivity pending = openDetails(manage, list, 0);
        // Pending allows only accept and reject. Rejecting stores "3" and disables all four
        // buttons.
        assertEquals("1100", enabledButtons(pending));
        click(pending, R.id.btn_reject);
        see("Appointment rejected");
        assertEquals("3", serverStatus("1"));
        assertEquals("0000", enabledButtons(pending));

        AppointmentDetailsActivity confirmed = openDetails(manage, list, 1);
        // Confirmed allows reject, success and expire. Expiring stores "4".
        assertEquals("0111", enabledButtons(confirmed));
        click(confirmed, R.id.btn_expire);
        see("Appointment expired");
        assertEquals("4", serverStatus("2"));
        assertEquals("0000", enabledButtons(confirmed));
    }

    private ManageAppointmentActivity openManageAppointments() {
        HomeActivity home = open(HomeActivity.class, login(DOCTOR, DOCTOR_PASSWORD));
        tap(home.findViewById(R.id.recycler_home), 0);
        ManageAppointmentActivity manage = open(ManageAppointmentActivity.class, next(home));
        RecyclerView list = manage.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> list.getAdapter() != null);
        return manage;
    }

    private AppointmentDetailsActivity openDetails(ManageAppointmentActivity manage, RecyclerView list, int position) {
        row(list, position).performClick();
        return open(AppointmentDetailsActivity.class, next(manage));
    }

    /**
     * Builds the mask in the order accept, reject, success, expire. With only accept and reject
     * enabled the mask is "1100".
     */
    private static String enabledButtons(AppointmentDetailsActivity details) {
        String enabled = "";
        for (int id : new int[]{R.id.btn_accept, R.id.btn_reject, R.id.btn_success, R.id.btn_expire}) {
            enabled += details.findViewById(id).isEnabled() ? "1" : "0";
        }
        return enabled;
    }

    private String patientId(String mobile) throws Exception {
        return api().getLogin(mobile, "password1", "token").execute().body().getId();
    }

    private void book(String userId, LocalDate date, String slot) throws Exception {
        api().getBookingAppointment(userId, "", "", "30", "", "Male", "Fever", date.toString(), slot, "", "0").execute();
    }

    private String serverStatus(String appointmentId) throws Exception {
        // Looks the id up in doctor "1"'s list. It returns null when no appointment has that id.
        for (AppointmentDetailsResult a : api().getAppointmentList("1").execute().body().getAppointmentDetailsResults()) {
            if (a.getAppointmentId().equals(appointmentId)) {
                return a.getAppointmentStatus();
            }
        }
        return null;
    }
}
