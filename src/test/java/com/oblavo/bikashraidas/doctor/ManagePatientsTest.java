/*
 * Tests the doctor's patient list on data set up through the API. The list shows each registered
 * patient, and the toolbar search view filters it. The verify control stores a verified flag on
 * the server. The phone row opens that patient's appointments. The profile-picture popup shows the
 * patient's counts and opens their appointment and attachment lists. openPatients goes through the
 * home grid and waits until rows are shown. openProfile waits for a new popup, so that repeated
 * opens never return an older dialog. A patient account opening the list gets the server's refusal
 * message instead.
 */
package com.oblavo.bikashraidas.doctor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.doctor.activity.AllPatientAttachmentActivity;
import com.oblavo.bikashraidas.doctor.activity.PatientAppointmentDeatilsActivity;
import com.oblavo.bikashraidas.doctor.activity.PatientListActivity;
import com.oblavo.bikashraidas.doctor.response.PatientListResult;
import com.oblavo.bikashraidas.patient.activity.AppointmentListActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The doctor's patient list, search, verify, the profile popup and the phone row. */
public class ManagePatientsTest extends ServerTestBase {

    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    @Test
    public void doctorSearchesAPatientVerifiesThemAndOpensTheirAppointmentsFromThePhoneRow() throws Exception {
        // Asha has no bookings but is still listed, which makes two patients.
        newPatient("Asha Patel", "9876543210");
        String ravi = patientId(newPatient("Ravi Kumar", "9876543211"));
        book(ravi, "9:00 AM");
        book(ravi, "9:30 AM");
        // Appointment 1 gets status "3", and appointment 2 is moved to the day after tomorrow.
        // This gives one cancelled and one rescheduled row.
        api().getAppointmentAcceptCancel("1", "1", "3").execute();
        api().getAppointmentReschedule(ravi, "2", tomorrow.plusDays(1).toString(), "10:00 AM", "", "").execute();
        PatientListActivity patients = openPatients();
        RecyclerView list = patients.findViewById(R.id.recycler_patient_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // The lowercase query "ravi" must still match "Ravi Kumar".
        searchView(patients).setQuery("ravi", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Ravi Kumar", text(row, R.id.txt_patientprofile_name));

        // Verifying changes only Ravi on the server and shows the verified icon on his row.
        row.findViewById(R.id.rly_verify).performClick();
        settle(patients);
        assertEquals("1", verified("Ravi Kumar"));
        assertEquals("0", verified("Asha Patel"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_verified).getVisibility());

        // The phone-row button opens the appointment screen with Ravi's id as userId.
        row.findViewById(R.id.btn_appointment_detail).performClick();
        Intent intent = next(patients);
        assertEquals(PatientAppointmentDeatilsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ravi, intent.getStringExtra("userId"));
        PatientAppointmentDeatilsActivity appointments = open(PatientAppointmentDeatilsActivity.class, intent);
        RecyclerView appointmentList = appointments.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> appointmentList.getAdapter() != null);
        assertEquals(2, appointmentList.getAdapter().getItemCount());
        // A row that showed the cancelled appointment, reused for the rescheduled one, and back.
        int cancelled = "3".equals(api().getAppointmentList(ravi).execute().body()
                .getAppointmentDetailsResults().get(0).getAppointmentStatus()) ? 0 : 1;
        assertEquals("RESCHEDULED", text(recycled(appointmentList, cancelled, 1 - cancelled), R.id.txt_reschdule_status));
        View cancel = recycled(appointmentList, 1 - cancelled, cancelled);
        assertEquals("CANCEL", text(cancel, R.id.txt_reschdule_status));
        // The cancelled row also shows its reschedule control.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.rly_reschedule).getVisibility());
    }

    @Test
    public void profilePopupShowsTheCountsAndOpensThatPatientsAppointmentsAndAttachments() throws Exception {
        newPatient("Asha Patel", "9876543210");
        String ravi = patientId(newPatient("Ravi Kumar", "9876543211"));
        book(ravi, "9:00 AM");
        book(ravi, "9:30 AM");
        // Appointment 2 gets status "3", which the popup counts as rejected.
        api().getAppointmentAcceptCancel("1", "2", "3").execute();
        // Uploads one attachment for Ravi, so the popup's attachment count is 1.
        api().uploadFiles(RequestBody.create(MediaType.parse("text"), ravi), RequestBody.create(MediaType.parse("text"), "1"),
                MultipartBody.Part.createFormData("attachment", "report.png",
                        RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))).execute();
        PatientListActivity patients = openPatients();
        RecyclerView list = patients.findViewById(R.id.recycler_patient_list);

        // Position 1 is Ravi, the second patient created.
        Dialog popup = openProfile(list, 1);
        assertEquals("Ravi Kumar", text(popup.getWindow().getDecorView(), R.id.txt_patientprofile_name));
        // The mobile is shown with a "+91 " prefix.
        assertEquals("+91 9876543211", text(popup.getWindow().getDecorView(), R.id.txt_mobile));
        assertEquals("2", text(popup.getWindow().getDecorView(), R.id.txt_total_appointment));
        assertEquals("1", text(popup.getWindow().getDecorView(), R.id.txt_total_attachment));
        assertEquals("1", text(popup.getWindow().getDecorView(), R.id.txt_rejected));

        // The appointment count opens AppointmentListActivity for that patient through
        // strPatientId, and it lists both bookings.
        popup.findViewById(R.id.txt_total_appointment).performClick();
        Intent intent = next(patients);
        assertEquals(AppointmentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ravi, intent.getStringExtra("strPatientId"));
        AppointmentListActivity appointments = open(AppointmentListActivity.class, intent);
        RecyclerView appointmentList = appointments.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> appointmentList.getAdapter() != null);
        assertEquals(2, appointmentList.getAdapter().getItemCount());

        // The popup is opened again before the attachment count is tapped.
        openProfile(list, 1).findViewById(R.id.txt_total_attachment).performClick();
        intent = next(patients);
        assertEquals(AllPatientAttachmentActivity.class.getName(), intent.getComponent().getClassName());
        AllPatientAttachmentActivity attachments = open(AllPatientAttachmentActivity.class, intent);
        RecyclerView attachmentList = attachments.findViewById(R.id.recycler_patient_attachment_list);
        idleUntil(() -> attachmentList.getAdapter() != null);
        assertEquals(1, attachmentList.getAdapter().getItemCount());
    }

    @Test
    public void aPatientOnThePatientListSeesTheServersRefusal() throws Exception {
        login(newPatient("Asha Patel", "9876543210"), "password1");
        open(PatientListActivity.class);
        // The server refuses the list to a patient, and its message is shown as is.
        see("Only the doctor can see the patient list");
    }

    private PatientListActivity openPatients() {
        HomeActivity home = open(HomeActivity.class, login(DOCTOR, DOCTOR_PASSWORD));
        // Position 1 of the home grid opens the patient list.
        tap(home.findViewById(R.id.recycler_home), 1);
        PatientListActivity patients = open(PatientListActivity.class, next(home));
        RecyclerView list = patients.findViewById(R.id.recycler_patient_list);
        // Waits for rows, not only for an adapter, because the tests count rows at once.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return patients;
    }

    private static Dialog openProfile(RecyclerView list, int position) {
        // The previous dialog is kept so the wait ends only on a new, showing popup, not on the
        // one from an earlier open.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, position).findViewById(R.id.img_patientlist_profilepic).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static SearchView searchView(PatientListActivity patients) {
        Toolbar bar = patients.findViewById(R.id.action_bar);
        // The search view is the action view of the toolbar's search menu item.
        return (SearchView) bar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    private String verified(String name) throws Exception {
        // Finds the patient by name in the DOCTOR's list and returns null when no patient has that
        // name.
        for (PatientListResult p : api().getPatientList(DOCTOR).execute().body().getPatientListResult()) {
            if (p.getName().equals(name)) {
                return p.getVerifiedStatus();
            }
        }
        return null;
    }

    private String patientId(String mobile) throws Exception {
        return api().getLogin(mobile, "password1", "token").execute().body().getId();
    }

    private void book(String userId, String slot) throws Exception {
        api().getBookingAppointment(userId, "", "", "30", "", "Male", "Fever", tomorrow.toString(), slot, "", "0").execute();
    }
}
