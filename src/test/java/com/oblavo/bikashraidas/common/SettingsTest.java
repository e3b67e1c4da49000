/*
 * Robolectric tests of the settings screen, run as a patient or as the doctor. Each test logs in,
 * opens SettingActivity and checks which panel is visible. The opens helper clicks a row, takes
 * the next intent the screen starts and checks that intent's target class. The feedback-switch
 * tests check three places that must agree: the toast, the doctor setting read back from the
 * server by feedbackOnServer, and the "bikash_raidas" SharedPreferences. They first wait for
 * HomeActivity to store mFeedbackID, which happens only after login.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.ChangePassworActivity;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.PrivacyPolicyActivity;
import com.oblavo.bikashraidas.common.activity.SettingActivity;
import com.oblavo.bikashraidas.doctor.activity.AppointmentSettingActivity;
import com.oblavo.bikashraidas.doctor.activity.DoctorProileActivity;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;
import com.oblavo.bikashraidas.doctor.activity.PaymentSettingActivity;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ServerTestBase {

    @Test
    public void patientPanelOpensProfilePasswordReportAndPrivacyPolicy() throws Exception {
        // newPatient's return value is used as the login name, and the patient's mobile later
        // comes back in the password intent. This patient is expected to get id "2", while the
        // doctor's screens expect "1".
        login(newPatient("Asha Patel", "9876543210"), "password1");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.patient_setting).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.doctor_setting).getVisibility());

        // The profile row must pass the logged-in user's id, so a wrong session id shows up here.
        Intent profile = opens(settings, R.id.txt_patientsetting_myprofile_setting, AddProfileActivity.class);
        assertEquals("2", profile.getStringExtra("userId"));
        // Both panels open the same change-password screen with flag 1 and the user's mobile
        // number.
        Intent password = opens(settings, R.id.txt_patientsetting_change_password, ChangePassworActivity.class);
        assertEquals(1, password.getIntExtra("ChangePassword", 0));
        assertEquals("9876543210", password.getStringExtra("mobile"));

        // Report-a-problem does not start a screen directly. It starts a chooser, and the email
        // ACTION_SEND intent inside it is read from EXTRA_INTENT.
        click(settings, R.id.txt_patientsetting_report_a_problem);
        Intent chooser = next(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Report a problem", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The captured intent is passed to open, so the policy screen starts exactly as the
        // settings screen launched it.
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class,
                opens(settings, R.id.txt_patientsetting_privacy_policy, PrivacyPolicyActivity.class));
        WebView web = policy.findViewById(R.id.webview);
        assertEquals("https://www.clinic-portal.example/accounts/sample-doctor/home/privacy_policy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void doctorPanelOpensTheDoctorsScreens() {
        login(DOCTOR, DOCTOR_PASSWORD);
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.patient_setting).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.doctor_setting).getVisibility());

        Intent profile = opens(settings, R.id.txt_doctorsetting_myprofile_setting, DoctorProileActivity.class);
        assertEquals("1", profile.getStringExtra("userId"));
        // strUserType "2" is what the doctor panel sends. The patient panel's profile intent
        // carries no such check.
        assertEquals("2", profile.getStringExtra("strUserType"));
        Intent password = opens(settings, R.id.txt_doctorsetting_change_password, ChangePassworActivity.class);
        assertEquals(1, password.getIntExtra("ChangePassword", 0));
        assertEquals(DOCTOR, password.getStringExtra("mobile"));
        // These three rows are checked only for the screen they open, not for their extras.
        opens(settings, R.id.txt_doctorsetting_payment, PaymentSettingActivity.class);
        opens(settings, R.id.txt_docotosetting_feedback, FeedBackActivity.class);
        opens(settings, R.id.txt_doctorsetting_appointment, AppointmentSettingActivity.class);
    }

    @Test
    public void feedbackSwitchTurnsTheFeedbackSettingOnAndOffOnTheServer() {
        login(DOCTOR, DOCTOR_PASSWORD);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
        open(HomeActivity.class);
        // Waits until HomeActivity has stored mFeedbackID before the switch is used. Only then
        // does the settings screen hold the setting's id.
        idleUntil(() -> prefs.contains("mFeedbackID"));
        SettingActivity settings = open(SettingActivity.class);
        Switch feedback = settings.findViewById(R.id.switch_feedback_setting);

        // One toggle must update the toast, the server value and the stored mFeedbackStatus, each
        // to "1".
        feedback.setChecked(true);
        see("Feedback on");
        assertEquals("1", feedbackOnServer());
        assertEquals("1", prefs.getString("mFeedbackStatus", null));

        settings.finish();
        // The reopened screen must show the switch checked again, read back from the stored
        // status.
        Switch reopened = open(SettingActivity.class).findViewById(R.id.switch_feedback_setting);
        assertTrue(reopened.isChecked());
        reopened.setChecked(false);
        see("Feedback off");
        assertEquals("0", feedbackOnServer());
        assertEquals("0", prefs.getString("mFeedbackStatus", null));

        // Toggled twice before the first reply: that reply must not switch it back.
        int toasts = ShadowToast.shownToastCount();
        reopened.setChecked(true);
        reopened.setChecked(false);
        // Waits for the first reply's toast. It then idles a further second of wall-clock time, so
        // that a second, late reply would also have shown its toast.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Exactly one new toast, reading "Feedback off", and the switch and the stored status both
        // stay off.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Feedback off", toast());
        assertFalse(reopened.isChecked());
        assertEquals("0", prefs.getString("mFeedbackStatus", null));
    }

    @Test
    public void offlineFeedbackSwitchShowsTheNoConnectionToast() {
        login(DOCTOR, DOCTOR_PASSWORD);
        SettingActivity settings = open(SettingActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, toggling must only show the no-connection toast. The server
        // value stays "0", its state for this doctor at the start of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((Switch) settings.findViewById(R.id.switch_feedback_setting)).setChecked(true);
        assertEquals(settings.getString(R.string.nointernetconnection), toast());
        assertEquals("0", feedbackOnServer());
    }

    /**
     * Reads the feedback setting for user "1". IOException is wrapped in RuntimeException so the
     * test methods without a throws clause can call this.
     */
    private String feedbackOnServer() {
        try {
            return api().getDoctorSetting("1").execute().body().getFeedback().getSettingStatus();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the row and checks the screen it opens. */
    private static Intent opens(SettingActivity settings, int row, Class<?> screen) {
        click(settings, row);
        Intent intent = next(settings);
        // Compares class names, because the captured intent names its target only through its
        // component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
