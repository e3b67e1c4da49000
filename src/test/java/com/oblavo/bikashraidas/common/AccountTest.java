/*
 * Drives the account screens against the test server: sign-up confirmed by OTP, login, the toasts
 * for empty fields, a wrong OTP and resend, a forgotten-password reset, and a password change from
 * settings. Each test types into a screen, taps its button, takes the screen it starts with
 * next(), and opens that screen with the same intent, so extras set by one screen reach the next.
 * What the screens sent is checked by reading the server back through api() or server.lastOtp, and
 * by SessionManager's logged-in flag.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.ChangePassworActivity;
import com.oblavo.bikashraidas.common.activity.ForgetPasswordActivity;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.LoginActivity;
import com.oblavo.bikashraidas.common.activity.OtpActivity;
import com.oblavo.bikashraidas.common.activity.SettingActivity;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;
import com.oblavo.bikashraidas.patient.activity.SignUpActivity;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AccountTest extends ServerTestBase {

    @Test
    public void newUserSignsUpConfirmsTheOtpAndLogsIn() {
        SignUpActivity signUp = open(SignUpActivity.class);
        type(signUp, R.id.edt_signup_username, "Asha Patel");
        // The mobile number goes into the field with the email id; the OTP is later looked up on
        // the server by this same number.
        type(signUp, R.id.edt_signup_email, "9876543210");
        type(signUp, R.id.edt_signup_pasword, "password1");
        click(signUp, R.id.signin_btn_signup);
        Intent otpIntent = next(signUp);
        assertEquals(OtpActivity.class.getName(), otpIntent.getComponent().getClassName());

        // Opening the OTP screen with the intent sign-up started hands it whatever extras sign-up
        // put there.
        OtpActivity otp = open(OtpActivity.class, otpIntent);
        type(otp, R.id.edt_otp, server.lastOtp("9876543210"));
        click(otp, R.id.otp_btn_submit);
        // A confirmed sign-up leads to AddProfileActivity rather than Home; the login after it
        // must still reach Home.
        assertEquals(AddProfileActivity.class.getName(), next(otp).getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), login("9876543210", "password1").getComponent().getClassName());
    }

    @Test
    public void loginFirstTapFetchesTheTokenAndLogsInThenWrongPasswordShowsTheServerMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_username, DOCTOR);
        type(login, R.id.edt_login_pasword, "wrong-password");
        // The spinner is looked up before the taps so its visibility can be read right after the
        // second tap, before anything idles the looper.
        View spinner = login.findViewById(R.id.avi);
        click(login, R.id.signin_btn_signin);
        // see() waits for the server's rejection; by then the first tap has also fetched and
        // stored the token under regId.
        see("Invalid mobile or password");
        assertNotNull(prefs().getString("regId", null));

        type(login, R.id.edt_login_pasword, DOCTOR_PASSWORD);
        click(login, R.id.signin_btn_signin);
        // Nothing has idled the looper since the tap, so the request is still pending and the
        // loading indicator must still be showing.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    /**
     * Each check reads toast() right after the tap with no waiting, so these messages must come
     * from the screens' own checks before any request is made.
     */
    @Test
    public void emptyFieldsOnLoginSignUpForgotAndOtpShowTheirToasts() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.signin_btn_signin);
        assertEquals("Mobile number is required", toast());
        type(login, R.id.edt_login_username, DOCTOR);
        click(login, R.id.signin_btn_signin);
        assertEquals("Password is required", toast());

        SignUpActivity signUp = open(SignUpActivity.class);
        click(signUp, R.id.signin_btn_signup);
        assertEquals("Username is required", toast());
        type(signUp, R.id.edt_signup_username, "Asha Patel");
        click(signUp, R.id.signin_btn_signup);
        assertEquals("Mobile number is required", toast());
        type(signUp, R.id.edt_signup_email, "9876543210");
        click(signUp, R.id.signin_btn_signup);
        assertEquals("Password is required", toast());

        ForgetPasswordActivity forgot = open(ForgetPasswordActivity.class);
        click(forgot, R.id.forget_btn_send);
        assertEquals("Mobile number is required", toast());

        OtpActivity otp = open(OtpActivity.class, new Intent().putExtra("mobile", DOCTOR));
        click(otp, R.id.otp_btn_submit);
        // An empty code gets the local "Wrong OTP", which differs from the server's "Invalid OTP"
        // in the next test.
        assertEquals("Wrong OTP", toast());
    }

    @Test
    public void wrongOtpShowsTheServerMessageAndResendWorksAfterTheCountdown() throws Exception {
        // Registering through the API makes the server issue an OTP for the number without going
        // through the sign-up screen.
        api().getRegister("Asha Patel", "9876543210", "password1", "token").execute();
        OtpActivity otp = open(OtpActivity.class, new Intent().putExtra("mobile", "9876543210"));
        // The SMS retriever needs Play services, which fail here, and says so in its own toast.
        see("Problem to read otp");
        String first = server.lastOtp("9876543210");
        // Picks a code sure to be wrong: if the server's code is 123456 the test types 654321,
        // otherwise it types 123456.
        type(otp, R.id.edt_otp, first.equals("123456") ? "654321" : "123456");
        click(otp, R.id.otp_btn_submit);
        see("Invalid OTP");

        // The retriever's success callback starts the countdown.
        otp.disablingResendButton();
        // Runs the work the countdown posted, so the resend button is disabled before it is
        // checked.
        idle();
        TextView resend = otp.findViewById(R.id.resend_otp);
        assertFalse(resend.isEnabled());
        // Moves the main looper's clock six seconds on; the countdown must end within that,
        // enabling the button again with its original text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(resend.isEnabled());
        assertEquals(otp.getString(R.string.otp_resend_button), resend.getText().toString());
        resend.performClick();
        // Resend makes the server issue a new code, so the test waits until lastOtp differs from
        // the first one before typing it.
        idleUntil(() -> !first.equals(server.lastOtp("9876543210")));
        type(otp, R.id.edt_otp, server.lastOtp("9876543210"));
        click(otp, R.id.otp_btn_submit);
        assertEquals(AddProfileActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheOtpAndTheNewOneLogsIn() throws Exception {
        String mobile = newPatient("Asha Patel", "9876543210");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txt_login_forget);
        ForgetPasswordActivity forgot = open(ForgetPasswordActivity.class, next(login));
        type(forgot, R.id.edt_forget_mobile, mobile);
        click(forgot, R.id.forget_btn_send);
        Intent changeIntent = next(forgot);
        assertEquals(ChangePassworActivity.class.getName(), changeIntent.getComponent().getClassName());

        ChangePassworActivity change = open(ChangePassworActivity.class, changeIntent);
        // Reached from forgot-password, the screen hides the old-password field, so only the new
        // password is typed.
        assertEquals(View.GONE, change.findViewById(R.id.txtinput_changepassword_oldpassword).getVisibility());
        type(change, R.id.edt_changepassword_newpasword, "newpassword2");
        click(change, R.id.changepassword_btn_submit);
        // The new password is not taken yet; it is confirmed through the OTP screen.
        Intent otpIntent = next(change);
        assertEquals(OtpActivity.class.getName(), otpIntent.getComponent().getClassName());

        OtpActivity otp = open(OtpActivity.class, otpIntent);
        type(otp, R.id.edt_otp, server.lastOtp(mobile));
        click(otp, R.id.otp_btn_submit);
        assertEquals(HomeActivity.class.getName(), next(otp).getComponent().getClassName());

        // getError() true means the server now refuses the old password, so the reset replaced it.
        assertTrue(api().getLogin(mobile, "password1", "token").execute().body().getError());
        assertEquals(HomeActivity.class.getName(), login(mobile, "newpassword2").getComponent().getClassName());
    }

    @Test
    public void changingThePasswordFromSettingsNeedsTheOldOneAndLogsOut() throws Exception {
        String mobile = newPatient("Asha Patel", "9876543210");
        login(mobile, "password1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.txt_patientsetting_change_password);
        ChangePassworActivity change = open(ChangePassworActivity.class, next(settings));
        // Reached from settings, the old-password field is shown and must be filled.
        assertEquals(View.VISIBLE, change.findViewById(R.id.txtinput_changepassword_oldpassword).getVisibility());

        type(change, R.id.edt_changepassword_oldpasword, "not-my-password");
        type(change, R.id.edt_changepassword_newpasword, "newpassword2");
        click(change, R.id.changepassword_btn_submit);
        // A wrong old password shows the server's message and leaves the user on the same screen
        // to retry.
        see("Old password is incorrect");

        type(change, R.id.edt_changepassword_oldpasword, "password1");
        click(change, R.id.changepassword_btn_submit);
        assertEquals(LoginActivity.class.getName(), next(change).getComponent().getClassName());
        // A successful change logs the user out and sends them to login; the server then refuses
        // the old password and accepts the new one.
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertTrue(api().getLogin(mobile, "password1", "token").execute().body().getError());
        assertFalse(api().getLogin(mobile, "newpassword2", "token").execute().body().getError());
    }

    /**
     * The same preferences file that SharedPreferenceUtils writes and the screens read.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
    }
}
