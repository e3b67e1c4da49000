/*
 * Tests the doctor's auto-appointment and reschedule switches and the time-slot editor, all
 * against the server. Tomorrow's ISO weekday, day, picks both the row tapped on the editor's day
 * strip and the server schedule entry, each at index day - 1. openSettings logs in as the doctor
 * and waits for HomeActivity to store mAutoAppointmentID before opening the settings screen.
 * openTimeSlots goes on from there into UpdateTimeSlotActivity through the intent the settings row
 * fires, and by default taps tomorrow on the strip. The helpers read back the server's stored
 * setting or day, so each check compares the screen with what was saved.
 */
package com.oblavo.bikashraidas.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.response.SettingResponse;
import com.oblavo.bikashraidas.doctor.activity.AppointmentSettingActivity;
import com.oblavo.bikashraidas.doctor.activity.UpdateTimeSlotActivity;
import com.oblavo.bikashraidas.doctor.response.TimeSlotResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The auto-appointment and reschedule switches, and the time slots per day and shift. */
public class AppointmentSettingsTest extends ServerTestBase {

    /**
     * Tomorrow is used so that booked slots are in the future.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);
    /**
     * getValue runs from 1 for Monday to 7 for Sunday. If tomorrow is a Wednesday, day is 3, the
     * strip position is 2 and the schedule index is 2.
     */
    private final int day = tomorrow.getDayOfWeek().getValue();

    @Test
    public void doctorTurnsOnAutoAppointmentSoNewBookingsAreConfirmedAndTogglesReschedule() throws Exception {
        AppointmentSettingActivity settings = openSettings();
        Switch auto = settings.findViewById(R.id.switch_appointment);
        // Auto-appointment starts off for the doctor.
        assertFalse(auto.isChecked());
        auto.setChecked(true);
        // settle lets the switch's request and its reply finish before the server is queried.
        settle(settings);
        assertEquals("1", setting().getAutoAppointment().getSettingStatus());
        // A booking made after auto-appointment is on comes back with status "2".
        // ManageAppointmentsTest expects that same value after the doctor accepts and the screen
        // shows "Confirmed".
        String ravi = api().getLogin(newPatient("Ravi Kumar", "9876543211"), "password1", "token").execute().body().getId();
        api().getBookingAppointment(ravi, "", "", "30", "", "Male", "Fever", tomorrow.toString(), "9:00 AM", "", "0").execute();
        assertEquals("2", api().getAppointmentList(ravi).execute().body().getAppointmentDetailsResults().get(0).getAppointmentStatus());

        Switch reschedule = settings.findViewById(R.id.switch_re_schedule);
        reschedule.setChecked(true);
        settle(settings);
        assertEquals("1", setting().getRescheduleAppointment().getSettingStatus());
        reschedule.setChecked(false);
        settle(settings);
        assertEquals("Reschedule Appointment off", toast());
        assertEquals("0", setting().getRescheduleAppointment().getSettingStatus());
        // Turning reschedule off must also reach the stored mRescheduleAppointmentStatus, not only
        // the server.
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE)
                .getString("mRescheduleAppointmentStatus", null));
    }

    @Test
    public void doctorSetsADaysMorningTimesAndIntervalAndSeesItsBookedTimes() throws Exception {
        // The 9:00 AM booking exists before the editor opens, so its slot must show as taken.
        String ravi = api().getLogin(newPatient("Ravi Kumar", "9876543211"), "password1", "token").execute().body().getId();
        api().getBookingAppointment(ravi, "", "", "30", "", "Male", "Fever", tomorrow.toString(), "9:00 AM", "", "0").execute();
        UpdateTimeSlotActivity slots = openTimeSlots();
        RecyclerView times = slots.findViewById(R.id.rv_current_time);
        idleUntil(() -> times.getAdapter() != null);
        // A day not yet edited shows the morning shift from 9:00 AM to 1:00 PM at 30 minutes, with
        // the close switch off.
        assertEquals("9:00 AM,1:00 PM", shownTimes(slots));
        assertEquals("30 min", interval(slots).getSelectedItem());
        assertFalse(((Switch) slots.findViewById(R.id.switch_close)).isChecked());
        // 9:00 AM to 1:00 PM at 30-minute steps is 4 hours times 2, which gives 8 slots: 9:00,
        // 9:30 and so on up to 12:30.
        assertEquals(8, times.getAdapter().getItemCount());
        assertEquals("9:00 AM", ((TextView) row(times, 0).findViewById(R.id.txt_time)).getText().toString());
        // The booked 9:00 slot is disabled and the next slot is not. A row first bound to the
        // booked slot and then reused for 9:30 must be enabled again.
        assertFalse(row(times, 0).findViewById(R.id.cardview).isEnabled());
        assertTrue(row(times, 1).findViewById(R.id.cardview).isEnabled());
        assertTrue(recycled(times, 0, 1).findViewById(R.id.cardview).isEnabled());

        // Changes the shift to 10:00 to 14:00 and picks spinner entry 2, which the server then
        // stores as "15".
        pickTime(slots, R.id.updatetimeslot_edt_opentime, 10, 0);
        pickTime(slots, R.id.updatetimeslot_edt_closetime, 14, 0);
        interval(slots).setSelection(2);
        click(slots, R.id.btn_submit);
        settle(slots);
        assertEquals("Time slot updated", toast());
        TimeSlotResult saved = serverDay();
        // The shift is saved in the same "open,close" form that shownTimes builds.
        assertEquals("10:00 AM,2:00 PM", saved.getMorningShiftTime());
        assertEquals("15", saved.getMorningInterval());
        assertEquals("1", saved.getMorningStatus());
        // 10:00 AM to 2:00 PM at 15-minute steps is 4 hours times 4, which gives 16 slots.
        assertEquals(16, times.getAdapter().getItemCount());
    }

    @Test
    public void closeSwitchSavesTheShiftClosedSoPatientsGetNoSlotsAndUncheckedSavesItOpen() throws Exception {
        UpdateTimeSlotActivity slots = openTimeSlots(false);
        // With no day tapped yet, submit is refused with a toast.
        click(slots, R.id.btn_submit);
        assertEquals("Please Select day's first", toast());
        tapDay(slots);
        // Spinner entry 0 counts as no interval, so submit is refused.
        interval(slots).setSelection(0);
        click(slots, R.id.btn_submit);
        assertEquals("Time interval is required", toast());

        interval(slots).setSelection(4);
        Switch close = slots.findViewById(R.id.switch_close);
        // With the shift closed, the saved morning status is "0". The patient-side slot query for
        // that weekday and date then reports "0" too.
        close.setChecked(true);
        click(slots, R.id.btn_submit);
        settle(slots);
        assertEquals("0", serverDay().getMorningStatus());
        assertEquals("0", api().mBookingAppointmentTimeSlot(String.valueOf(day), tomorrow.toString()).execute().body().getMorningStatus());

        // Unchecking the switch and submitting again reopens the shift, both in the doctor's
        // schedule and in the patient query.
        close.setChecked(false);
        click(slots, R.id.btn_submit);
        settle(slots);
        assertEquals("1", serverDay().getMorningStatus());
        assertEquals("1", api().mBookingAppointmentTimeSlot(String.valueOf(day), tomorrow.toString()).execute().body().getMorningStatus());
    }

    @Test
    public void eveningShiftShowsThatDaysOwnEveningIntervalAndClosedFlag() throws Exception {
        // Stores an evening shift for tomorrow's weekday, 4:00 to 7:00 PM at 45 minutes with
        // status "0", before the editor opens.
        api().mUpdateTimeSlot(String.valueOf(day), "evening", "45", "4:00 PM,7:00 PM", "0").execute();
        UpdateTimeSlotActivity slots = openTimeSlots();
        Switch close = slots.findViewById(R.id.switch_close);

        // The evening tab must show that day's evening values, and the switch is checked because
        // the status is "0".
        click(slots, R.id.updatetimeslot_txt_evening);
        assertEquals("4:00 PM,7:00 PM", shownTimes(slots));
        assertEquals("45 min", interval(slots).getSelectedItem());
        assertTrue(close.isChecked());

        // Going back to morning restores the morning values and unchecks the switch, so the switch
        // follows each shift's own status.
        click(slots, R.id.updatetimeslot_txt_morning);
        assertEquals("9:00 AM,1:00 PM", shownTimes(slots));
        assertEquals("30 min", interval(slots).getSelectedItem());
        assertFalse(close.isChecked());
    }

    private AppointmentSettingActivity openSettings() {
        open(HomeActivity.class, login(DOCTOR, DOCTOR_PASSWORD));
        // Settings are opened only after HomeActivity has stored mAutoAppointmentID.
        idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE).contains("mAutoAppointmentID"));
        return open(AppointmentSettingActivity.class);
    }

    private UpdateTimeSlotActivity openTimeSlots() {
        return openTimeSlots(true);
    }

    /** From the appointment settings' time-slot row; with tapDay, the day of tomorrow is tapped on the strip. */
    private UpdateTimeSlotActivity openTimeSlots(boolean tapDay) {
        AppointmentSettingActivity settings = openSettings();
        click(settings, R.id.ll_set_appointment_time_slots);
        // The editor starts with the intent the settings row fired.
        UpdateTimeSlotActivity slots = open(UpdateTimeSlotActivity.class, next(settings));
        RecyclerView days = slots.findViewById(R.id.recycler_day);
        // The day strip is tapped only once its adapter is set.
        idleUntil(() -> days.getAdapter() != null);
        if (tapDay) {
            tapDay(slots);
        }
        return slots;
    }

    private void tapDay(UpdateTimeSlotActivity slots) {
        // Strip positions start at 0 on Monday, so tomorrow is at day - 1.
        tap(slots.findViewById(R.id.recycler_day), day - 1);
        // The open-time field being filled shows that the tapped day's times have loaded.
        idleUntil(() -> !text(slots, R.id.updatetimeslot_edt_opentime).isEmpty());
    }

    /**
     * Clicks the field, takes the time picker it shows, sets the time and presses OK, the same
     * path a user takes.
     */
    private static void pickTime(UpdateTimeSlotActivity slots, int field, int hour, int minute) {
        click(slots, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String shownTimes(UpdateTimeSlotActivity slots) {
        return text(slots, R.id.updatetimeslot_edt_opentime) + "," + text(slots, R.id.updatetimeslot_edt_closetime);
    }

    private static Spinner interval(UpdateTimeSlotActivity slots) {
        return slots.findViewById(R.id.spinner_interval);
    }

    private SettingResponse setting() throws Exception {
        return api().getDoctorSetting("1").execute().body();
    }

    private TimeSlotResult serverDay() throws Exception {
        // The schedule list is indexed by weekday, Monday first, so day - 1 is tomorrow's entry.
        return api().getDoctorSchedule().execute().body().getResult().get(day - 1);
    }
}
