/*
 * Checks the patient screens reached from the home menu: paying the doctor, payment history,
 * notifications and reviews. Each test creates and signs in a patient, then opens the target
 * activity with the intent the home screen builds for a given item. Results are confirmed by
 * reading them back from the server, for example through payments(). A payment counts only once
 * onPaymentSuccess is called with an id; that reports the payment to the server and opens the
 * success screen.
 */
package com.oblavo.bikashraidas.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.PaymentDetailsActivity;
import com.oblavo.bikashraidas.common.response.PaymentDetailResult;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;
import com.oblavo.bikashraidas.doctor.response.FeedBackListingResult;
import com.oblavo.bikashraidas.patient.activity.NotificationActivity;
import com.oblavo.bikashraidas.patient.activity.PayMyDocActivity;
import com.oblavo.bikashraidas.patient.activity.SuccessPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class PaymentsAndFeedbackTest extends ServerTestBase {
    private static final String MOBILE = "9876543210";

    @Before
    public void signIn() throws Exception {
        newPatient("Asha Patel", MOBILE);
        login(MOBILE, "password1");
    }

    @Test
    public void patientPaysTheDoctorFromHome() throws Exception {
        Intent intent = fromHome(2);
        // Item 2's intent carries "home" = "home". From there the amount is editable and prefilled
        // with 500.
        assertEquals("home", intent.getStringExtra("home"));
        PayMyDocActivity pay = open(PayMyDocActivity.class, intent);
        assertEquals("500", text(pay, R.id.edt_paymydoc_amount));
        assertTrue(pay.findViewById(R.id.edt_paymydoc_amount).isEnabled());
        type(pay, R.id.edt_paymydoc_amount, "");
        click(pay, R.id.pay_mydoc_btn_now);
        // An empty amount is stopped locally with a toast. "299.50" and "300" both reach the
        // payment step, which fails here and stores nothing.
        assertEquals("Enter a valid amount", toast());
        type(pay, R.id.edt_paymydoc_amount, "299.50");
        click(pay, R.id.pay_mydoc_btn_now);
        see("Payment failed. Try Again");
        type(pay, R.id.edt_paymydoc_amount, "300");
        click(pay, R.id.pay_mydoc_btn_now);
        see("Payment failed. Try Again");
        assertTrue(payments().isEmpty());

        // The success callback reports the last typed amount, 300, with the given id and opens the
        // success screen showing both.
        pay.onPaymentSuccess("pay_home1");
        SuccessPaymentActivity success = open(SuccessPaymentActivity.class, next(pay));
        assertEquals("300", text(success, R.id.txt_ammount));
        assertEquals("pay_home1", text(success, R.id.txt_payment_id));
        PaymentDetailResult paid = payments().get(0);
        assertEquals("pay_home1", paid.getPaymentId());
        assertEquals("300", paid.getAmount());
    }

    @Test
    public void aPaymentTakenWhileTheConnectionLooksDownIsStillReportedAndAFailedReportIsTold() throws Exception {
        PayMyDocActivity pay = open(PayMyDocActivity.class, fromHome(2));
        // Clearing the active network does not stop the report: the payment is still stored and
        // the success screen opens.
        shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pay.onPaymentSuccess("pay_home2");
        assertEquals(SuccessPaymentActivity.class.getName(), next(pay).getComponent().getClassName());
        assertEquals("pay_home2", payments().get(0).getPaymentId());

        // Only a stopped server makes the report fail, and the screen then shows the generic error
        // string.
        server.stop();
        pay.onPaymentSuccess("pay_home3");
        see(pay.getString(R.string.somethingwentwrong));
    }

    @Test
    public void patientSeesTheirPaymentHistory() throws Exception {
        // Only the payment sent with "1" and "SUCCESS" appears in the history. "pay_b" is left
        // out, so the adapter holds one row.
        api().getPayment("2", "pay_a", "500", "1", "SUCCESS").execute();
        api().getPayment("2", "pay_b", "500", "0", "FAILURE").execute();
        PaymentDetailsActivity history = open(PaymentDetailsActivity.class, fromHome(3));
        RecyclerView rows = history.findViewById(R.id.recycler_payment);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertEquals("pay_a", text(row, R.id.txt_paymentid));
        assertEquals("Asha Patel", text(row, R.id.txt_user_name));
        assertEquals("\u20B9500", text(row, R.id.txtpay_amount));
        // The date is today in the dd MMM yyyy pattern with English month names.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                text(row, R.id.txt_paymentdate));
    }

    @Test
    public void patientSeesTheNotificationList() {
        NotificationActivity notifications = open(NotificationActivity.class, fromHome(6));
        RecyclerView rows = notifications.findViewById(R.id.recycler_notification);
        // No wait is used, so the five notifications are present as soon as the activity is open.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Notification from the clinic", text(row(rows, 0), R.id.tv_description));
    }

    @Test
    public void patientReadsReviewsAndAddsOne() throws Exception {
        api().getDoctorSettingUpdate("5", "1").execute();
        newPatient("Ravi Kumar", "9876500000");
        // A review from a second patient, sent under id "3", is listed first with that patient's
        // name.
        api().getFeedBackSubmit("3", "Very kind doctor", 5.0).execute();
        FeedBackActivity feedback = open(FeedBackActivity.class, fromHome(5));
        RecyclerView rows = feedback.findViewById(R.id.recycler_feedback);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Very kind doctor", text(row(rows, 0), R.id.tv_review_body));
        assertEquals("Ravi Kumar", text(row(rows, 0), R.id.tv_review_user_name));

        click(feedback, R.id.float_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submit checks the rating before the text, so an empty dialog asks for the rating first.
        dialog.findViewById(R.id.btn_submit).performClick();
        see("Give rating first!");
        ((RatingBar) dialog.findViewById(R.id.ratingBarReviews)).setRating(4);
        dialog.findViewById(R.id.btn_submit).performClick();
        see("Write your feedback!");
        ((EditText) dialog.findViewById(R.id.txt_feedback)).setText("Clean clinic");
        dialog.findViewById(R.id.btn_submit).performClick();
        see("Thank you for your feedback");

        // Index 0 of the list read under "2" holds the review just added, with rating 4.0 and the
        // signed-in patient's name.
        List<FeedBackListingResult> reviews = api().getFeedBackList("2").execute().body().getFeedBackListingResults();
        assertEquals("Clean clinic", reviews.get(0).getFeedback());
        assertEquals(4.0, reviews.get(0).getRating(), 0);
        assertEquals("Asha Patel", reviews.get(0).getName());
    }

    private List<PaymentDetailResult> payments() throws Exception {
        // Reads the payments stored under id "2", where every report in these tests lands.
        return api().getPaymentDetail("2").execute().body().getPaymentDetailResults();
    }
}
