/*
 * Exercises appointment booking by a patient who is created and logged in before each test. Tests
 * fill the form, pick a date so the slot list reloads, tap a slot and submit, then check the
 * outcome on the server through appointments(). Auto payment, an existing clash and a closed shift
 * are set up by calling the API directly before the booking screen opens. Date strings are
 * compared against the ISO form of tomorrow, which is the first day offered.
 */
package com.oblavo.bikashraidas.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.patient.activity.BookAnAppointmentActivity;
import com.oblavo.bikashraidas.patient.activity.PayMyDocActivity;
import com.oblavo.bikashraidas.patient.activity.SuccessPaymentActivity;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.LocalDate;
import java.util.List;

public class BookingTest extends ServerTestBase {
    private static final String MOBILE = "9876543210";
    /**
     * LocalDate.toString gives yyyy-MM-dd, the form the server stores as the appointment date.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    @Before
    public void signIn() throws Exception {
        newPatient("Asha Patel", MOBILE);
        login(MOBILE, "password1");
    }

    @Test
    public void patientBooksAnAppointmentAndReturnsHome() throws Exception {
        BookAnAppointmentActivity book = openBooking();
        fillForm(book);
        // Slot 1 on tomorrow's list is the one stored as "9:30 AM" below.
        tap(pickDate(book, 0), 1);
        click(book, R.id.btn_submit);
        // Without auto payment, submit goes straight back home and the booking is stored unpaid,
        // with payment status "0".
        assertEquals(HomeActivity.class.getName(), next(book).getComponent().getClassName());

        AppointmentDetailsResult booked = appointments().get(0);
        assertEquals(tomorrow.toString(), booked.getUserAppointmentDate());
        assertEquals("9:30 AM", booked.getTimeSlot());
        assertEquals("Fever", booked.getProblem());
        assertEquals("0", booked.getPaymentStatus());
    }

    @Test
    public void withAutoPaymentOnAnUnverifiedPatientPaysFirstAndTheBookingGoesInPaid() throws Exception {
        // Turns auto payment on before the screen loads, so submit goes through the payment screen
        // with request code 101 instead of booking at once.
        api().getDoctorSettingUpdate("1", "1").execute();
        BookAnAppointmentActivity book = openBooking();
        fillForm(book);
        tap(pickDate(book, 0), 0);
        click(book, R.id.btn_submit);
        IntentForResult payment = shadowOf(book).getNextStartedActivityForResult();
        // Draining this queue keeps next(book) further down from returning the payment intent
        // instead of the success screen.
        shadowOf(book).getNextStartedActivity(); // the same intent, also queued as started
        assertEquals(PayMyDocActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(101, payment.requestCode);

        PayMyDocActivity pay = open(PayMyDocActivity.class, payment.intent);
        // The amount is prefilled with the doctor's current price of 500.
        assertEquals("500", text(pay, R.id.edt_paymydoc_amount));
        click(pay, R.id.pay_mydoc_btn_now);
        // The first pay attempt fails in this environment. The pay screen stays open and no
        // booking exists yet.
        see("Payment failed. Try Again");
        assertFalse(pay.isFinishing());
        assertTrue(appointments().isEmpty());

        // The success callback is called directly with a payment id. The pay screen sets result
        // 111, and feeding that result back to the booking screen stores a paid booking and opens
        // the success screen with the id as "mPaymentId".
        pay.onPaymentSuccess("pay_booking1");
        assertEquals(111, shadowOf(pay).getResultCode());
        shadowOf(book).receiveResult(payment.intent, 111, shadowOf(pay).getResultIntent());
        Intent success = next(book);
        assertEquals(SuccessPaymentActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("pay_booking1", success.getStringExtra("mPaymentId"));
        AppointmentDetailsResult booked = appointments().get(0);
        assertEquals("1", booked.getPaymentStatus());
        assertEquals("pay_booking1", booked.getPaymentId());
    }

    @Test
    public void bookingFormAsksForAgePatientTypeGenderDateAndSlot() throws Exception {
        BookAnAppointmentActivity book = openBooking();
        click(book, R.id.btn_submit);
        // Validation runs in a fixed order: age, then patient type and gender, then date and slot.
        // Each failing submit stores nothing.
        assertEquals("Patient age is required", ((EditText) book.findViewById(R.id.edt_age)).getError().toString());
        type(book, R.id.edt_age, "30");
        click(book, R.id.ll_female);
        // Tapping a gender before any patient type is chosen only shows the who-patients prompt.
        see(book.getString(R.string.who_patients));
        click(book, R.id.btn_submit);
        see("Patient type and gender is required*");
        tap(book.findViewById(R.id.rv_patients), 0);
        click(book, R.id.ll_female);
        click(book, R.id.bookappoint_txt_evening);
        // Choosing the evening shift before a date is picked only shows a message.
        see("Select Date first");
        click(book, R.id.btn_submit);
        see("Date and Time Slot is required*");

        // "Wife" forces Female; "Myself" after it leaves the gender to the user again.
        tap(book.findViewById(R.id.rv_patients), 1);
        tap(book.findViewById(R.id.rv_patients), 0);
        tap(pickDate(book, 0), 1);
        click(book, R.id.btn_submit);
        // Submit is refused even with a date and slot chosen, so the Female tap made before the
        // patient type changed is not kept.
        see("Patient type and gender is required*");
        assertTrue(appointments().isEmpty());
    }

    @Test
    public void aSlotBookedOnADateShowsAsBookedThereAndTheServerRefusesIt() throws Exception {
        newPatient("Ravi Kumar", "9876500000");
        // Another patient takes tomorrow's 9:00 AM slot through the API, with an empty payment id
        // and status "0".
        api().getBookingAppointment("3", "", "Ravi Kumar", "40", "9876500000", "Male", "Cough",
                tomorrow.toString(), "9:00 AM", "", "0").execute();
        BookAnAppointmentActivity book = openBooking();
        fillForm(book);
        // The clash is per date: day 1 keeps its first slot enabled while tomorrow's first row,
        // 9:00 AM, is disabled.
        assertTrue(row(pickDate(book, 1), 0).isEnabled());
        RecyclerView slots = pickDate(book, 0);
        assertFalse(row(slots, 0).isEnabled());
        assertTrue(row(slots, 1).isEnabled());

        // A disabled row can still be tapped and submitted. The refusal comes back as a message
        // and nothing is stored.
        tap(slots, 0);
        click(book, R.id.btn_submit);
        see("This time slot is already booked");
        assertTrue(appointments().isEmpty());
    }

    @Test
    public void aClosedShiftShowsNoSlots() throws Exception {
        // getValue runs from 1 for Monday to 7 for Sunday; that number is passed as the weekday.
        String weekday = String.valueOf(tomorrow.getDayOfWeek().getValue());
        // Closes the morning shift of tomorrow's weekday. After that date is tapped the slot list
        // is hidden, while the evening still starts at 5:00 PM.
        api().mUpdateTimeSlot(weekday, "morning", "30", "9:00 AM,1:00 PM", "0").execute();
        BookAnAppointmentActivity book = openBooking();
        tap(book.findViewById(R.id.rv_current_date), 0);
        settle(book);
        RecyclerView slots = book.findViewById(R.id.rv_current_time);
        assertEquals(View.GONE, slots.getVisibility());

        click(book, R.id.bookappoint_txt_evening);
        assertEquals(View.VISIBLE, slots.getVisibility());
        assertEquals("5:00 PM", ((TextView) row(slots, 0).findViewById(R.id.txt_time)).getText().toString());
        // Submit stays visible once evening slots are listed; going back to the morning hides the
        // list again.
        assertEquals(View.VISIBLE, book.findViewById(R.id.btn_submit).getVisibility());
        click(book, R.id.bookappoint_txt_morning);
        assertEquals(View.GONE, slots.getVisibility());
    }

    private BookAnAppointmentActivity openBooking() {
        return open(BookAnAppointmentActivity.class, fromHome(0));
    }

    /** Myself, female, 30, "Fever". */
    private void fillForm(BookAnAppointmentActivity book) {
        tap(book.findViewById(R.id.rv_patients), 0);
        click(book, R.id.ll_female);
        type(book, R.id.edt_age, "30");
        type(book, R.id.edt_treatment_description, "Fever");
    }

    /** Taps the day (0 = tomorrow) and returns the slot list once the day's slots are shown. */
    private static RecyclerView pickDate(BookAnAppointmentActivity book, int day) {
        RecyclerView slots = book.findViewById(R.id.rv_current_time);
        // A date tap gives the slot list a new adapter. Waiting for an instance other than this
        // one keeps the helper from returning the previous day's rows.
        RecyclerView.Adapter<?> before = slots.getAdapter();
        tap(book.findViewById(R.id.rv_current_date), day);
        idleUntil(() -> slots.getAdapter() != before);
        return slots;
    }

    private List<AppointmentDetailsResult> appointments() throws Exception {
        // Reads the bookings stored under id "2", the same id the other tests' bookings are
        // checked against.
        return api().getAppointmentList("2").execute().body().getAppointmentDetailsResults();
    }
}
