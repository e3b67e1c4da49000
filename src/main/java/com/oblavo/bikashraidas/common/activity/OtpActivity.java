/*
 * Verifies a one-time code sent by SMS to the mobile number passed in the launching intent, then
 * stores the returned user locally and opens the next screen. onCreate reads the extras, wires the
 * views and starts the SMS Retriever. When that start succeeds, a short countdown hides the resend
 * option and the broadcast receiver gets a listener that fills in the code or brings resend back
 * on timeout. Submit validates the code and, if online, calls one of two verification endpoints
 * chosen by the "changepasswordactivity" extra. The countDownTimer field is shared by the
 * countdown and the listener, which act only once it exists.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.OtpResponse;
import com.oblavo.bikashraidas.common.response.ReSendOTPResponse;
import com.oblavo.bikashraidas.common.response.reUserOtpResponse;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;
import com.oblavo.bikashraidas.receiver.MySMSBroadcastReceiver;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {

    private Context context;
    private EditText edtOTP;
    private TextView txtResendOTP;
    private Button btnSubmit;
    private TextView txtLogin;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Both values come from the intent extras and may be null; strChangePass equal to "1",
     * ignoring case, selects the password-reset verification path.
     */
    String strMobile, strChangePass;
    Handler handlers;
    /**
     * Set by disablingResendButton; the OTP listener checks it for null and cancels it when a code
     * arrives or the retriever times out.
     */
    CountDownTimer countDownTimer;
    String strCode;

    MySMSBroadcastReceiver smsBroadcastReceiver;
    /**
     * Makes repeated retriever starts after a resend register the receiver only once, and tells
     * onDestroy whether there is anything to unregister.
     */
    boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = this;
        ((MyApp) this.getApplication()).setInternetConnectionListener(this);
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(getApplicationContext());

        // Extras are read before init because init uses strMobile to build the subheading. The
        // retriever starts last, once the views it updates exist.
        getDataFromIntent();
        init();
        retrivedOTPFromDevice();
    }


    private void getDataFromIntent() {
        strMobile = getIntent().getStringExtra("mobile");
        strChangePass = getIntent().getStringExtra("changepasswordactivity");
    }

    private void init() {
        smsBroadcastReceiver = new MySMSBroadcastReceiver();
        btnSubmit = (Button) findViewById(R.id.otp_btn_submit);
        edtOTP = (EditText) findViewById(R.id.edt_otp);
        btnSubmit = (Button) findViewById(R.id.otp_btn_submit);
        txtResendOTP = (TextView) findViewById(R.id.resend_otp);
        TextView subheadMsg = (TextView) findViewById(R.id.otp_subhead_msg);
        txtLogin = (TextView) findViewById(R.id.signin_txt_signup);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The spinner starts hidden and is shown only while a network request is in flight.
        customIndicator.smoothToHide();
        setListener();
        if (strMobile != null) {
            // Example: with mobile 9000000000 the subheading gets a second line
            // "Mobile:+91-9000000000"; without the extra the layout's own text is kept.
            subheadMsg.setText(getResources().getString(R.string.otp_subhead_msg) + "\n" + "Mobile:+91-" + strMobile);
        }
    }

    private void setListener() {
        btnSubmit.setOnClickListener(this);
        txtResendOTP.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        edtOTP.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_otp:
                // The cursor is hidden when a code is filled in automatically, so tapping the
                // field brings it back for manual editing.
                edtOTP.setCursorVisible(true);
                break;
            case R.id.otp_btn_submit:
                // Validation runs first and shows its own message; when offline the user gets a
                // no-connection toast instead of a request.
                if (getValidation()) {
                    if (AppUtils.isOnline(context)) {
                        // A missing extra and any value other than "1" both take the normal
                        // verification path, which leads to AddProfileActivity; "1" uses the other
                        // endpoint and leads to HomeActivity.
                        if (strChangePass != null) {
                            if (strChangePass.equalsIgnoreCase("1")) {
                                mResecurePassword(strMobile, edtOTP.getText().toString());
                                // The spinner can be shown after enqueue because Retrofit on
                                // Android posts the callback to the main thread, so the callback's
                                // hide runs after this show.
                                customIndicator.smoothToShow();

                            } else {
                                verificationOtp();
                                customIndicator.smoothToShow();
                            }
                        } else {
                            verificationOtp();
                            customIndicator.smoothToShow();
                        }
                    } else {
                        Toast.makeText(context, R.string.nointernetconnection, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.resend_otp:
                // Resend does nothing when offline and shows no message; the link is also disabled
                // while the countdown runs.
                if (AppUtils.isOnline(context)) {
                    getOtp();
                    customIndicator.smoothToShow();
                }
                break;
            case R.id.signin_txt_signup:
                // Finishing here means back from the login screen does not return to this one.
                startActivity(new Intent(OtpActivity.this, LoginActivity.class));
                finish();

                break;
        }
    }

    /**
     * Asks the server to send a new code for strMobile and shows the server's message whether it
     * reports success or an error.
     */
    private void getOtp() {
        ((MyApp) getApplicationContext()).getApiService().getResendOtp(strMobile).enqueue(new Callback<ReSendOTPResponse>() {
            @Override
            public void onResponse(Call<ReSendOTPResponse> call, Response<ReSendOTPResponse> response) {
                try {
                    // A null body, as happens for HTTP error responses, throws here and is caught
                    // below, which tells the user and still hides the spinner.
                    if (!response.body().getError()) {
                        // A successful resend starts the SMS retriever again; the receiver stays
                        // registered from the first start.
                        retrivedOTPFromDevice();
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<ReSendOTPResponse> call, Throwable t) {
                // A transport failure only hides the spinner; no message is shown.
                customIndicator.hide();
            }
        });
    }

    /**
     * Starts the Play services SMS Retriever, which waits for a single matching SMS and delivers
     * it through the SMS_RETRIEVED_ACTION broadcast. The countdown, listener and receiver
     * registration happen only after the start succeeds.
     */
    private void retrivedOTPFromDevice() {

        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Hidden here; the posted countdown runnable makes it visible again, disabled, to
                // show the timer.
                txtResendOTP.setVisibility(View.GONE);
                disablingResendButton();
                MySMSBroadcastReceiver.OTPListener otpListener=new MySMSBroadcastReceiver.OTPListener() {
                    @Override
                    public void onOTPReceived(String code) {
                        if(countDownTimer!=null){
                            countDownTimer.cancel();
                            // The received code is written into the field and submit is shown, but
                            // nothing is sent until the user taps submit.
                            edtOTP.setText(code);
                            edtOTP.setCursorVisible(false);
                            btnSubmit.setVisibility(View.VISIBLE);
                            txtResendOTP.setVisibility(View.GONE);
                            strCode=code;
                        }
                    }

                    @Override
                    public void onOTPTimeOut() {
                        if(countDownTimer!=null){
                            countDownTimer.cancel();
                            // On retriever timeout the countdown stops and the resend link is
                            // enabled at once, so the user can request a new SMS without waiting.
                            txtResendOTP.setVisibility(View.VISIBLE);
                            txtResendOTP.setText(getResources().getString(R.string.otp_resend_button));
                            txtResendOTP.setEnabled(true);
                        }
                    }
                };

                // A new listener is created and passed to the receiver on each successful start,
                // including the starts that follow a resend.
                smsBroadcastReceiver.initOTPListener(otpListener);
                if (!receiverRegistered) {
                    registerReceiver(smsBroadcastReceiver,new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
                    receiverRegistered = true;
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // When the retriever cannot start, no countdown or listener is set up, so the code
                // has to be typed by hand.
                Toast.makeText(context, "Problem to read otp", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The no-argument Handler uses the calling thread's looper, here the main thread where Task
     * listeners run. The countdown is therefore created on the UI thread after the current
     * callback returns.
     */
    public void disablingResendButton(){
        handlers=new  Handler();
        handlers.post(new Runnable() {
            @Override
            public void run() {

                txtResendOTP.setEnabled(false);
                txtResendOTP.setVisibility(View.VISIBLE);

                // Counts down 6000 ms, calling onTick about once a second and onFinish at the end.
                countDownTimer=  new CountDownTimer(6000, 1000) {

                    // Callback function, fired on regular interval
                    public void onTick(long millisUntilFinished) {

                        // Worked example: millisUntilFinished 4980 gives sec 4, ss 4 and mm 0,
                        // shown as "TIMER:  0: 4" because %2d pads with a space, not a zero.
                        long sec = millisUntilFinished/1000;
                        int ss = (int) sec % 60;
                        int mm = (int) (millisUntilFinished/60000) % 60;

                        if(Long.toString(sec).length()==1){
                            txtResendOTP.setText(String.format("TIMER: %2d:%2d", mm, ss));
                        }else {
                            txtResendOTP.setText(String.format("TIMER: %2d:%2d", mm, ss));
                        }
                    }
                    // Callback function, fired
                    // when the time is up
                    public void onFinish() {
                        // When time is up the link becomes clickable with the resend label, and
                        // tapping it calls getOtp.
                        txtResendOTP.setVisibility(View.VISIBLE);
                        txtResendOTP.setEnabled(true);
                        txtResendOTP.setText(getResources().getString(R.string.otp_resend_button));
                    }
                };
                countDownTimer.start();

            }
        });



    }
    /**
     * Sends strMobile and the typed code for verification. On success the server's user fields
     * replace the stored user and the app moves to AddProfileActivity.
     */
    public void verificationOtp() {
        ((MyApp) getApplicationContext()).getApiService().getOtpVerification(strMobile, edtOTP.getText().toString()).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                try {
                    // The same null-body rule applies as for resend: the exception is caught, the
                    // user is told and the spinner still hides.
                    if (!response.body().getError()) {

                        String strID = response.body().getId();
                        String strName = response.body().getName();
                        String strPhone = response.body().getPhoneNumber();
                        String useraccess = response.body().getUserAccessType();
                        String strEmail = response.body().getEmail();
                        String strAge = response.body().getAge();
                        String strSex = response.body().getSex();
                        String imgUrl = response.body().getImageLink();
                        String strSpeciality = response.body().getSpeciality();

                        sqliteHandler.deleteUsers();
                        sqliteHandler.addUser(strName, strPhone, strID, strEmail, strAge, strSex, useraccess, strSpeciality);
                        sqliteHandler.addImage(imgUrl);
                        // The session is marked logged in only once the user row is written.
                        sessionManager.setLogin(true);
                        Intent intent = new Intent(context, AddProfileActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the next
                        // screen cannot reach this OTP screen or anything before it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // A rejected code shows the server's message and leaves the user here to
                        // try again.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                // A network failure hides the spinner without a message; the code stays in the
                // field so submit can be tapped again.
                customIndicator.hide();
            }
        });
    }

    /**
     * Follows the same flow as verificationOtp but uses the reUserOtpVerification endpoint and
     * ends at HomeActivity; it runs only when the intent flag is "1".
     */
    private void mResecurePassword(String strMobile, String otp) {
        ((MyApp) getApplicationContext()).getApiService().reUserOtpVerification(strMobile, otp).enqueue(new Callback<reUserOtpResponse>() {
            @Override
            public void onResponse(Call<reUserOtpResponse> call, Response<reUserOtpResponse> response) {
                try {
                    // A null body throws here and lands in the catch, as in the other callbacks.
                    if (!response.body().getError()) {

                        String strID = response.body().getId();
                        String strName = response.body().getName();
                        String strPhone = response.body().getPhoneNumber();
                        String useraccess = response.body().getUserAccessType();
                        String strEmail = response.body().getEmail();
                        String strAge = response.body().getAge();
                        String strSex = response.body().getSex();
                        String imgUrl = response.body().getImageLink();
                        String strSpeciality = response.body().getSpeciality();

                        sqliteHandler.deleteUsers();
                        sqliteHandler.addUser(strName, strPhone, strID, strEmail, strAge, strSex, useraccess, strSpeciality);
                        sqliteHandler.addImage(imgUrl);
                        // As in verificationOtp, login is set only after the user row and image
                        // are saved.
                        sessionManager.setLogin(true);
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<reUserOtpResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    /**
     * Returns false and shows "Wrong OTP" when AppUtils.isOTPValid rejects the typed text; in that
     * case onClick makes no request.
     */
    private Boolean getValidation() {
        boolean valid = true;
        if (!AppUtils.isOTPValid(edtOTP.getText().toString())) {
            Toast.makeText(context, "Wrong OTP", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        // The SMS receiver goes with the screen, so no broadcast reaches a finished screen.
        if (receiverRegistered) {
            unregisterReceiver(smsBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Required by InternetConnectionListener; this screen takes no action on either callback.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
}
