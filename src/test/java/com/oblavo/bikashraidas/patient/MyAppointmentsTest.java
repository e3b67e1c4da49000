/*
 * Covers what a signed-in patient sees after booking: the appointment list, details per status,
 * rescheduling, attachments and two dialogs hosted by the list. book() stores appointments for
 * tomorrow directly through the API. Some tests then change an appointment's status or a doctor
 * setting before the list opens. The list is entered with the intent the home screen builds for
 * item 1, and details() follows the intent a row tap starts, so the details screen gets exactly
 * what the list passes. Most waits poll until a RecyclerView has an adapter, because rows exist
 * only after the server reply is bound.
 */
package com.oblavo.bikashraidas.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.AppointmentDetailsActivity;
import com.oblavo.bikashraidas.doctor.activity.AllPatientAttachmentActivity;
import com.oblavo.bikashraidas.patient.activity.AppointmentListActivity;
import com.oblavo.bikashraidas.patient.activity.ChatActivity;
import com.oblavo.bikashraidas.patient.activity.RescheduleActivity;
import com.oblavo.bikashraidas.patient.fragment.CancelInfoFragment;
import com.oblavo.bikashraidas.patient.fragment.TreatmentDetailFragment;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;
import com.oblavo.bikashraidas.utils.PhotoFullPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Locale;

public class MyAppointmentsTest extends ServerTestBase {
    private static final String MOBILE = "9876543210";
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    @Before
    public void signIn() throws Exception {
        newPatient("Asha Patel", MOBILE);
        login(MOBILE, "password1");
    }

    @Test
    public void patientOpensAnAppointmentFromTheListAndSeesItsDetails() throws Exception {
        book("9:00 AM", "", "0");
        AppointmentListActivity list = openList();
        View row = row(list, 0);
        // A fresh unpaid booking shows the pending badge and tomorrow's ISO date.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_pending).getVisibility());
        assertEquals(tomorrow.toString(), text(row, R.id.txt_date));

        AppointmentDetailsActivity details = details(list, 0);
        String shown = text(details, R.id.txt_patient_details);
        assertTrue(shown, shown.contains(tomorrow + " at 9:00 AM has been submitted."));
        assertTrue(shown, shown.contains("Appointment Status : Pending"));
        assertTrue(shown, shown.contains("Payment will be offline"));
        assertTrue(shown, shown.contains("Problem : Fever"));
        assertEquals("Total Attachment: 0", text(details, R.id.txt_patient_attachment_counter));
        // With doctor setting "3" untouched, reschedule stays hidden even for a pending
        // appointment; the next test shows it once that setting is "1".
        assertEquals(View.GONE, details.findViewById(R.id.btn_reschedule).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_btn).getVisibility());
        click(details, R.id.txt_patient_attachment_counter);
        // With no attachments, tapping the counter shows a message instead of opening the
        // attachment screen.
        see("Attachment not available!");
    }

    @Test
    public void detailsTellStatusPaymentAndWhetherRescheduleIsOfferedForEachStatus() throws Exception {
        // With setting "3" on, reschedule appears for the first two statuses below.
        api().getDoctorSettingUpdate("3", "1").execute();
        String[] slots = {"9:00 AM", "9:30 AM", "10:00 AM", "10:30 AM", "11:00 AM"};
        String[] labels = {"Pending", "Confirmed", "Rejected", "Expire", "Success"};
        int[] badges = {R.id.rl_pending, R.id.rl_success, R.id.rl_rejected, R.id.rl_expire, R.id.rl_done};
        for (int i = 0; i < 5; i++) {
            // Only the second booking is paid, with id "pay_1"; the rest show offline payment.
            book(slots[i], i == 1 ? "pay_1" : "", i == 1 ? "1" : "0");
            // Both trailing arguments are i + 1, so the i-th booking ends in the state named
            // labels[i]. For example, i = 2 passes "3", "3" and that row shows the Rejected badge.
            api().getAppointmentAcceptCancel("1", String.valueOf(i + 1), String.valueOf(i + 1)).execute();
        }
        AppointmentListActivity list = openList();
        for (int i = 0; i < 5; i++) {
            // Rows come back in booking order, which lets index i pair with labels[i] and
            // badges[i].
            assertEquals(labels[i], View.VISIBLE, row(list, i).findViewById(badges[i]).getVisibility());
            AppointmentDetailsActivity details = details(list, i);
            String shown = text(details, R.id.txt_patient_details);
            assertTrue(shown, shown.contains("Appointment Status : " + labels[i]));
            assertTrue(shown, shown.contains(i == 1 ? "Online Payment ID : pay_1" : "Payment will be offline"));
            // Reschedule is offered only for Pending and Confirmed, that is i < 2.
            assertEquals(labels[i], i < 2 ? View.VISIBLE : View.GONE, details.findViewById(R.id.btn_reschedule).getVisibility());
        }
    }

    @Test
    public void patientReschedulesWhenTheDoctorAllowsIt() throws Exception {
        api().getDoctorSettingUpdate("3", "1").execute();
        LocalDate later = tomorrow.plusDays(1);
        // Closes the morning of the day after tomorrow, so on that date only the evening can
        // supply a slot.
        api().mUpdateTimeSlot(String.valueOf(later.getDayOfWeek().getValue()), "morning", "30", "9:00 AM,1:00 PM", "0").execute();
        book("9:00 AM", "", "0");
        AppointmentDetailsActivity details = details(openList(), 0);
        click(details, R.id.btn_reschedule);
        Locale phone = Locale.getDefault();
        // The stored slot checked below is still "5:00 PM" under a French default locale, so the
        // value sent does not follow that locale. The finally block restores the original for
        // later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            RescheduleActivity reschedule = open(RescheduleActivity.class, next(details));
            RecyclerView dates = reschedule.findViewById(R.id.rv_current_date);
            RecyclerView slots = reschedule.findViewById(R.id.rv_current_time);
            tap(dates, 0);
            idleUntil(() -> slots.getAdapter() != null);
            // Picks tomorrow's third slot, which the next step leaves behind.
            tap(slots, 2);

            // Another date: the slot picked for tomorrow is not sent with it.
            tap(dates, 1);
            settle(reschedule);
            // The morning is closed on this date, so the list hides. Submit then leaves the
            // activity open.
            assertEquals(View.GONE, slots.getVisibility());
            click(reschedule, R.id.btn_submit);
            settle(reschedule);
            assertFalse(reschedule.isFinishing());

            // Its morning is closed, so the evening is picked; Submit stays.
            click(reschedule, R.id.bookappoint_txt_evening);
            tap(slots, 0);
            assertEquals(View.VISIBLE, reschedule.findViewById(R.id.btn_submit).getVisibility());
            click(reschedule, R.id.btn_submit);
            // The activity finishes itself once the reschedule is accepted.
            idleUntil(reschedule::isFinishing);
        } finally {
            Locale.setDefault(phone);
        }
        // Only the start of the toast is checked; anything after it may vary.
        assertTrue(toast().startsWith("Appointment rescheduled"));
        AppointmentDetailsResult moved = api().getAppointmentList("2").execute().body().getAppointmentDetailsResults().get(0);
        assertEquals(later.toString(), moved.getUserAppointmentDate());
        // The appointment moves to the later date's first evening slot.
        assertEquals("5:00 PM", moved.getTimeSlot());
    }

    @Test
    public void appointmentsBookedWhileTheEmptyListWasOpenShowOnResume() throws Exception {
        ActivityController<AppointmentListActivity> controller =
                Robolectric.buildActivity(AppointmentListActivity.class, fromHome(1)).setup();
        AppointmentListActivity list = controller.get();
        settle(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_data).getVisibility());

        book("9:00 AM", "", "0");
        // The booking made after creation appears, so the list is reloaded on resume and not only
        // on creation.
        controller.pause().resume();
        RecyclerView rows = list.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> rows.getAdapter() != null);
        settle(list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void patientUploadsAnAttachmentAndOpensItFullScreen() throws Exception {
        book("9:00 AM", "", "0");
        // The same list intent is reused so that the second visit builds a fresh list and details
        // screen that read the count again.
        Intent listIntent = fromHome(1);
        AppointmentDetailsActivity details = details(listed(listIntent), 0);
        click(details, R.id.img_attachment);
        pickFromGallery(details);
        see("Attachment uploaded");
        // The upload is confirmed on the server: the attachment list read with "2" and "1" has one
        // entry.
        assertEquals(1, api().getPatientAttachmentList("2", "1").execute().body().getResult().size());

        // A picked image whose file path cannot be made (no provider serves it) is not uploaded.
        details.image_attachment(1, "photo.jpg", null, Uri.parse("content://media/external/images/media/7"));
        assertEquals("strImagePath not available", toast());

        // Details are reopened through a new list, so the counter now reads 1.
        details = details(listed(listIntent), 0);
        assertEquals("Total Attachment: 1", text(details, R.id.txt_patient_attachment_counter));
        click(details, R.id.txt_patient_attachment_counter);
        AllPatientAttachmentActivity attachments = open(AllPatientAttachmentActivity.class, next(details));
        RecyclerView rows = attachments.findViewById(R.id.recycler_patient_attachment_list);
        idleUntil(() -> rows.getAdapter() != null);
        row(rows, 0).performClick();
        // The full-screen view is a PopupWindow, so it is found through the application shadow's
        // latest popup rather than as a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PhotoFullPopupWindow);
        assertTrue(popup.isShowing());
    }

    @Test
    public void treatmentDetailDialogDialsOrOpensChatFromTheListScreen() {
        // No booking is needed: the dialog works only from its arguments and its host.
        AppointmentListActivity list = listed(fromHome(1));
        TreatmentDetailFragment dialog = showTreatmentDetail(list);
        assertEquals("Rest for two days", text(dialog.getView(), R.id.txt_treatmentdetail));
        dialog.getView().findViewById(R.id.bt_call).performClick();
        Intent dial = next(list);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The "contactnumber" argument becomes a tel: URI on an ACTION_DIAL intent, which opens
        // the dialer without placing a call.
        assertEquals("tel:9999999999", dial.getDataString());
        idle();
        // Dialing also dismisses the dialog once the looper runs.
        assertFalse(dialog.isAdded());

        showTreatmentDetail(list).getView().findViewById(R.id.bt_chat).performClick();
        // Chat is opened from a second dialog instance because the first was dismissed.
        assertEquals(ChatActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void cancelDialogReportsOkToTheListScreen() {
        AppointmentListActivity list = listed(fromHome(1));
        CancelInfoFragment dialog = new CancelInfoFragment();
        dialog.show(list.getSupportFragmentManager(), "cancel");
        idle();
        // The host only answers an "ok" when offline.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The host answers with the no-connection string from resources.
        see(list.getString(R.string.nointernetconnection));
    }

    /**
     * Always books tomorrow for id "2" as Asha Patel, age 30, Female, "Fever", leaving the second
     * argument empty; only the slot, payment id and paid flag vary.
     */
    private void book(String slot, String paymentId, String paid) throws Exception {
        api().getBookingAppointment("2", "", "Asha Patel", "30", MOBILE, "Female", "Fever",
                tomorrow.toString(), slot, paymentId, paid).execute();
    }

    private AppointmentListActivity openList() {
        AppointmentListActivity list = listed(fromHome(1));
        RecyclerView rows = list.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> rows.getAdapter() != null);
        return list;
    }

    private static AppointmentListActivity listed(Intent intent) {
        return open(AppointmentListActivity.class, intent);
    }

    /** Taps the appointment row and opens the details screen with the extras the list passes. */
    private static AppointmentDetailsActivity details(AppointmentListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycler_appointmentdetail);
        idleUntil(() -> rows.getAdapter() != null);
        row(rows, position).performClick();
        // next(list) returns the intent the row tap started, so opening it carries the list's own
        // extras.
        return open(AppointmentDetailsActivity.class, next(list));
    }

    private static View row(AppointmentListActivity list, int position) {
        return row(list.findViewById(R.id.recycler_appointmentdetail), position);
    }

    private static TreatmentDetailFragment showTreatmentDetail(AppointmentListActivity host) {
        TreatmentDetailFragment dialog = new TreatmentDetailFragment();
        Bundle args = new Bundle();
        args.putString("treatmentdeatil", "Rest for two days");
        args.putString("contactnumber", "9999999999");
        // The fragment reads its text and phone number from these two argument keys. The number is
        // the one checked later as "tel:9999999999".
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "treatment");
        // idle() lets the show transaction commit, so callers get a non-null getView().
        idle();
        return dialog;
    }
}
