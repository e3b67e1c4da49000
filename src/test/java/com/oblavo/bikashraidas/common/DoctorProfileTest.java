/*
 * Checks the doctor's profile screen reached from settings: it fills its fields from the profile
 * seeded on the server, and saving sends the edited name, about text and speciality back to the
 * server and updates the name kept in the local SqliteHandler store.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.SettingActivity;
import com.oblavo.bikashraidas.doctor.activity.DoctorProileActivity;
import com.oblavo.bikashraidas.patient.response.PatientProfileResult;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;

import org.junit.Test;

public class DoctorProfileTest extends ServerTestBase {

    @Test
    public void doctorSeesTheirProfileFromSettingsAndSavesIt() throws Exception {
        // Seeds the server with a known profile before login so the screen has values to load.
        api().getDoctorProfileUpdate("1", "Dr. Bikash Raidas", "Twenty years in practice", "General medicine").execute();
        login(DOCTOR, DOCTOR_PASSWORD);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.txt_doctorsetting_myprofile_setting);
        DoctorProileActivity profile = open(DoctorProileActivity.class, next(settings));
        // The fields fill only when the server replies, so the test waits on the name before
        // reading the other two.
        idleUntil(() -> "Dr. Bikash Raidas".equals(text(profile, R.id.edt_doctor_name)));
        assertEquals("Twenty years in practice", text(profile, R.id.edt_doctor_about));
        assertEquals("General medicine", text(profile, R.id.edt_doctor_speciality));

        type(profile, R.id.edt_doctor_name, "Dr. B. Raidas");
        type(profile, R.id.edt_doctor_about, "Family physician");
        type(profile, R.id.edt_doctor_speciality, "Cardiology");
        click(profile, R.id.btn_doctor_save);
        // The screen finishes after its save request is answered, so waiting on isFinishing means
        // the server already holds the new values.
        idleUntil(profile::isFinishing);
        PatientProfileResult onServer = api().getDoctorProfile().execute().body().getPatientProfileResult();
        assertEquals("Dr. B. Raidas", onServer.getName());
        assertEquals("Family physician", onServer.getAbout());
        assertEquals("Cardiology", onServer.getSpeciality());
        // Saving also rewrites the locally stored user's name, not only the server copy.
        assertEquals("Dr. B. Raidas", new SqliteHandler(profile).getUserDetails().get("name"));
    }
}
