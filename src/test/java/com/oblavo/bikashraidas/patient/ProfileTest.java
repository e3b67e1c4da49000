/*
 * Robolectric tests of the patient's profile screens, run against the test server that
 * ServerTestBase provides. Before each test a new patient is registered and signed in. One test
 * edits the profile form reached from Home through Settings, including its photo and date picker.
 * Another submits the form with fields missing and expects a separate toast for each one. A third
 * opens the read-only profile screen from Home. Results are checked on the server through
 * profile() and, where the form saves them, in the app's SqliteHandler store.
 */
package com.oblavo.bikashraidas.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.SettingActivity;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;
import com.oblavo.bikashraidas.patient.activity.PatientProfileActivity;
import com.oblavo.bikashraidas.patient.response.PatientProfileResult;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ProfileTest extends ServerTestBase {
    /**
     * The same number is used to sign up and to check that the form and profile screen show it
     * unchanged.
     */
    private static final String MOBILE = "9876543210";

    /**
     * Runs before every test, so each one starts with this patient signed in.
     */
    @Before
    public void signIn() throws Exception {
        newPatient("Asha Patel", MOBILE);
        login(MOBILE, "password1");
    }

    @Test
    public void patientEditsProfileAndPhotoFromSettings() throws Exception {
        AddProfileActivity form = openProfileForm();
        assertEquals("Asha Patel", text(form, R.id.edt_addprofile_fullname));
        assertEquals(MOBILE, text(form, R.id.edt_mobile));
        // The mobile number is shown but cannot be edited, unlike the name.
        assertFalse(form.findViewById(R.id.edt_mobile).isEnabled());

        click(form, R.id.img_camera);
        pickFromGallery(form);
        SqliteHandler stored = new SqliteHandler(form);
        // The photo upload finishes later, so the test waits until the stored image URL points at
        // the server's files/ path before reading it.
        idleUntil(() -> stored.getImageUrl().get("imageUrl").startsWith(server.baseUrl() + "files/"));
        String photoUrl = stored.getImageUrl().get("imageUrl");
        assertTrue(photoUrl.startsWith(server.baseUrl() + "files/"));
        // The uploaded photo's URL is the same in the local store and in the server's profile.
        assertEquals(photoUrl, profile().getPic());

        // A picked image that no file path can be made for is not uploaded.
        form.image_attachment(1, "photo.jpg", null, Uri.parse("content://media/external/images/media/7"));
        // Instead of uploading, the form shows this toast.
        assertEquals("Image not available", toast());

        click(form, R.id.txt_addprofile_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May; the form writes the date unpadded as
        // year/month/day, giving "1990/5/17".
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990/5/17", text(form, R.id.txt_addprofile_dob));

        type(form, R.id.edt_addprofile_fullname, "Asha R. Patel");
        // fillValidForm leaves the name alone, so the name typed above is the one submitted.
        fillValidForm(form);
        click(form, R.id.addprofile_btn_submit);
        // A successful submit moves on to HomeActivity.
        assertEquals(HomeActivity.class.getName(), next(form).getComponent().getClassName());

        PatientProfileResult onServer = profile();
        assertEquals("Asha R. Patel", onServer.getName());
        assertEquals("asha@example.com", onServer.getEmail());
        assertEquals("1990/5/17", onServer.getDob());
        assertEquals("Female", onServer.getSex());
        assertEquals("12 Lake Road", onServer.getAddress());
        // The form also saves name, email and gender to the local store.
        Map<String, String> user = stored.getUserDetails();
        assertEquals("Asha R. Patel", user.get("name"));
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("Female", user.get("gender"));
    }

    @Test
    public void profileFormNamesEachMissingField() throws Exception {
        AddProfileActivity form = openProfileForm();
        type(form, R.id.edt_addprofile_fullname, "");
        submitAndSee(form, "Name is required");
        type(form, R.id.edt_addprofile_fullname, "Asha Patel");
        // An address without "@" counts as missing.
        type(form, R.id.edt_addprofile_email, "asha");
        submitAndSee(form, "Email is required");
        type(form, R.id.edt_addprofile_email, "asha@example.com");
        type(form, R.id.txt_addprofile_dob, "");
        submitAndSee(form, "Date of birth is required");
        type(form, R.id.txt_addprofile_dob, "1990/5/17");
        // The gender spinner is still on its default item.
        submitAndSee(form, "Gender is required");
        ((Spinner) form.findViewById(R.id.addprofile_spinner_gender)).setSelection(2);
        submitAndSee(form, "Address is required");
        // No submit got past validation, so the email on the server is still empty, as it was at
        // sign-up.
        assertEquals("", profile().getEmail());
    }

    @Test
    public void patientSeesOwnProfileFromHome() throws Exception {
        // Fills in the server profile through the API first, so the screen has values to show.
        api().getPatientProfileUpdate("2", "Asha Patel", "1990/5/17", "Female", "asha@example.com", "5fit", "60kg", "12 Lake Road").execute();
        // Home entry 7 opens the profile screen for the signed-in patient.
        Intent intent = fromHome(7);
        assertEquals("2", intent.getStringExtra("userId"));
        PatientProfileActivity screen = open(PatientProfileActivity.class, intent);
        // The profile loads asynchronously; the test waits until the name appears.
        idleUntil(() -> "Asha Patel".equals(text(screen, R.id.txt_patientprofile_name)));
        assertEquals("asha@example.com", text(screen, R.id.txt_email));
        assertEquals(MOBILE, text(screen, R.id.txt_mobile));
        assertEquals("12 Lake Road", text(screen, R.id.txt_address));
        // The age field shows the stored date of birth as it is.
        assertEquals("1990/5/17", text(screen, R.id.txt_age));
        assertEquals("Female", text(screen, R.id.txt_gender));
    }

    /** Home → Setting → "My profile", as the patient opens the form after signing up. */
    private AddProfileActivity openProfileForm() {
        // Home entry 8 opens Settings.
        SettingActivity settings = open(SettingActivity.class, fromHome(8));
        click(settings, R.id.txt_patientsetting_myprofile_setting);
        return open(AddProfileActivity.class, next(settings));
    }

    private void fillValidForm(AddProfileActivity form) {
        type(form, R.id.edt_addprofile_email, "asha@example.com");
        type(form, R.id.txt_addprofile_dob, "1990/5/17");
        ((Spinner) form.findViewById(R.id.addprofile_spinner_gender)).setSelection(2);
        type(form, R.id.edt_addprofile_height, "5.4");
        type(form, R.id.addprofile_edt_weight, "60");
        type(form, R.id.edt_addprofile_address, "12 Lake Road");
    }

    private void submitAndSee(Activity form, String message) {
        click(form, R.id.addprofile_btn_submit);
        // The toast may appear only after queued work runs, so the test idles until it shows the
        // expected message.
        idleUntil(() -> message.equals(toast()));
        assertEquals(message, toast());
    }

    private PatientProfileResult profile() throws Exception {
        // "2" is the signed-in patient's id, the same userId that Home passes in
        // patientSeesOwnProfileFromHome.
        return api().getPatientProfile("2").execute().body().getPatientProfileResult();
    }
}
