/*
 * Drives the doctor's payment settings screen from a doctor login. Each test opens the home screen
 * signed in as the doctor and waits until the preferences hold "mAutoPaymentID" before it opens
 * the settings activity. Changes made through the auto-payment switch and the price dialog are
 * checked on screen and also by reading doctor setting "1" back from the server. A passing test
 * therefore shows the value was stored, not just displayed.
 */
package com.oblavo.bikashraidas.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Switch;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.doctor.activity.PaymentSettingActivity;
import com.oblavo.bikashraidas.doctor.fragment.EditAppointmentPriceFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The auto-payment switch and the appointment price dialog. */
public class PaymentSettingsTest extends ServerTestBase {

    @Test
    public void doctorTurnsOnAutoPaymentAndSetsANewAppointmentPrice() throws Exception {
        PaymentSettingActivity payment = openPaymentSettings();
        Switch auto = payment.findViewById(R.id.switch_payment);
        assertFalse(auto.isChecked());
        auto.setChecked(true);
        settle(payment);
        assertEquals("Auto Payment on", toast());
        // Turning the switch on shows a toast and stores status "1", starting from an unchecked
        // switch.
        assertEquals("1", api().getDoctorSetting("1").execute().body().getAutoPayment().getSettingStatus());

        Dialog dialog = openPriceDialog(payment);
        ((EditText) dialog.findViewById(R.id.et_appointment_price)).setText("250");
        dialog.findViewById(R.id.bt_save).performClick();
        see("Appointment price updated");
        assertEquals("\u20b9250", text(payment, R.id.tv_current_appointment_price));
        // The label shows the rupee sign in front of the stored value, so "250" typed becomes
        // "₹250" on screen and "250" on the server.
        assertEquals("250", api().getDoctorSetting("1").execute().body().getAppointmentPrice());
        assertFalse(dialog.isShowing());
        payment.finish();
        // Reopening the screen after finishing it still shows "₹250", so the price is reloaded
        // rather than kept in the old instance's views.
        assertEquals("\u20b9250", text(open(PaymentSettingActivity.class), R.id.tv_current_appointment_price));
    }

    @Test
    public void priceDialogAcceptsOnlyAPositiveNumber() throws Exception {
        PaymentSettingActivity payment = openPaymentSettings();
        Dialog dialog = openPriceDialog(payment);
        EditText price = dialog.findViewById(R.id.et_appointment_price);

        // An empty field and a zero give different errors, so the empty check comes before the
        // amount check. Neither error closes the dialog or changes the stored price from 500.
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("Please, Input Correct Price", price.getError().toString());
        price.setText("0");
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("Please, Input Correct Amount", price.getError().toString());
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("500", api().getDoctorSetting("1").execute().body().getAppointmentPrice());
    }

    private PaymentSettingActivity openPaymentSettings() {
        open(HomeActivity.class, login(DOCTOR, DOCTOR_PASSWORD));
        // The settings screen is opened only after the home screen has written this preference.
        idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE).contains("mAutoPaymentID"));
        return open(PaymentSettingActivity.class);
    }

    private static Dialog openPriceDialog(PaymentSettingActivity payment) {
        click(payment, R.id.img_edit);
        idle();
        // The dialog is reached through the fragment added under the tag "get_appointment_price",
        // after idle() has let the click's transaction commit.
        return ((EditAppointmentPriceFragment) payment.getSupportFragmentManager().findFragmentByTag("get_appointment_price")).getDialog();
    }
}
