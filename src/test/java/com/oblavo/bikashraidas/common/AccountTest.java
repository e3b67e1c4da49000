package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.OtpActivity;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;
import com.oblavo.bikashraidas.patient.activity.SignUpActivity;

import org.junit.Test;

public class AccountTest extends ServerTestBase {

    @Test
    public void newUserSignsUpConfirmsTheOtpAndLogsIn() {
        SignUpActivity signUp = open(SignUpActivity.class);
        type(signUp, R.id.edt_signup_username, "Asha Patel");
        type(signUp, R.id.edt_signup_email, "9876543210");
        type(signUp, R.id.edt_signup_pasword, "password1");
        click(signUp, R.id.signin_btn_signup);
        idle();
        click(signUp, R.id.signin_btn_signup);
        Intent otpIntent = next(signUp);
        assertEquals(OtpActivity.class.getName(), otpIntent.getComponent().getClassName());

        OtpActivity otp = open(OtpActivity.class, otpIntent);
        type(otp, R.id.edt_otp, server.lastOtp("9876543210"));
        click(otp, R.id.otp_btn_submit);
        assertEquals(AddProfileActivity.class.getName(), next(otp).getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), login("9876543210", "password1").getComponent().getClassName());
    }
}
