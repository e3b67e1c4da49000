/*
 * Collects a username, mobile number and password for a new patient account, checks them, and
 * registers them with the API together with a push messaging token. The token is read from the
 * patient_app preferences under regId. If it is absent, Firebase is asked for one, which is stored
 * and then used for the same registration. A successful reply opens the OTP screen in a fresh task
 * with the mobile number, and this screen closes. The activity also registers itself with the
 * application as its internet connection listener.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.LoginActivity;
import com.oblavo.bikashraidas.common.activity.OtpActivity;
import com.oblavo.bikashraidas.patient.response.RegistrationResponse;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.oblavo.bikashraidas.utils.SharedPreferenceUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private TextView signup_txt_signin;
    private EditText edt_signup_username, edt_signup_mobile, edt_signup_pasword;
    private Context context;
    private Button signin_btn_signup;
    private AVLoadingIndicatorView customIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        context = this;
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        init();
    }

    private void init() {
        signup_txt_signin = findViewById(R.id.signup_txt_signin);
        edt_signup_username = findViewById(R.id.edt_signup_username);
        // This field is read as the mobile number everywhere below.
        edt_signup_mobile = findViewById(R.id.edt_signup_email);
        edt_signup_pasword = findViewById(R.id.edt_signup_pasword);
        signin_btn_signup = findViewById(R.id.signin_btn_signup);
        customIndicator = findViewById(R.id.avi);
        // Kept hidden until a registration request is queued.
        customIndicator.smoothToHide();

        setListener();
    }

    private void setListener() {
        signup_txt_signin.setOnClickListener(this);
        signin_btn_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the login screen without closing this one.
            case R.id.signup_txt_signin:
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.signin_btn_signup:
                boolean validation = validation();
                if (validation) {
                    // This is the same file and key that storeRegIdInPref writes, so after the
                    // first successful fetch later taps skip Firebase.
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("patient_app", MODE_PRIVATE);
                    String regId = pref.getString("regId", null);
                    if (regId != null) {
                        // When offline nothing is sent and no message is shown.
                        if (AppUtils.isOnline(context)) {
                            setRegisterData(edt_signup_username.getText().toString(), edt_signup_mobile.getText().toString(), edt_signup_pasword.getText().toString(), regId);
                            customIndicator.smoothToShow();
                        }
                    } else {

                        // Fetching the token is asynchronous, so the fetched token is used once
                        // onComplete has stored it, and this same tap registers.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(Task<InstanceIdResult> task) {
                                        // A failed token fetch ends the tap with no request and no
                                        // message.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }

                                        // Get new Instance ID token
                                        String token = task.getResult().getToken();
                                        storeRegIdInPref(token);
                                        // validation is the local captured from the enclosing
                                        // branch, so it is true here; a null token skips
                                        // registration.
                                        if (token != null && validation) {
                                            if (AppUtils.isOnline(context)) {
                                                setRegisterData(edt_signup_username.getText().toString(), edt_signup_mobile.getText().toString(), edt_signup_pasword.getText().toString(), token);
                                                customIndicator.smoothToShow();
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;
        }

    }

    /**
     * strmobile is passed on to OtpActivity on success, and the indicator is hidden after either
     * reply.
     */
    private void setRegisterData(String strusername, String strmobile, String strpassword, String regId) {
        Call<RegistrationResponse> call = ((MyApp)getApplication()).getApiService().getRegister(strusername, strmobile, strpassword, regId);
        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                try {
                    if (response.body().getError() == false) {
                        Intent intent = new Intent(context, OtpActivity.class);
                        // The number the request registered, whatever the field shows now.
                        intent.putExtra("mobile", strmobile);
                        // Clearing the task means back from the OTP screen does not return to
                        // sign-up.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A rejection from the server shows its message longer than the other
                        // toasts.
                        Toast.makeText(getApplicationContext(),
                                response.body().getMessage(), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                // A network failure shows the generic error and hides the indicator.
                Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                customIndicator.hide();
            }
        });
    }

    /**
     * validating form
     */
    private Boolean validation() {
        // Checks run in order and stop at the first failure, which shows a toast and focuses that
        // field. The username needs at least 3 characters, so ab fails and abc passes. The mobile
        // check is left to AppUtils.isMobileValid, and the password needs at least 8 characters.
        Boolean isValid = false;
        if (edt_signup_username.getText().toString().equalsIgnoreCase("") || edt_signup_username.getText().toString() == null) {
            Toast.makeText(context, "Username is required", Toast.LENGTH_SHORT).show();
            requestFocus(edt_signup_username);
        } else if (edt_signup_username.getText().toString().length() < 3) {
            Toast.makeText(context, "Username more then 3 letters", Toast.LENGTH_SHORT).show();
            requestFocus(edt_signup_username);
        } else if (!AppUtils.isMobileValid(edt_signup_mobile.getText().toString())) {
            Toast.makeText(context, "Mobile number is required", Toast.LENGTH_SHORT).show();
            requestFocus(edt_signup_mobile);
        } else if (edt_signup_pasword.getText().toString().equalsIgnoreCase("") || edt_signup_pasword.getText().toString() == null) {
            Toast.makeText(context, "Password is required", Toast.LENGTH_SHORT).show();
            requestFocus(edt_signup_pasword);
        } else if (edt_signup_pasword.getText().toString().length() < 8) {
            Toast.makeText(context, "Password shoulde be  atleast 8 letters", Toast.LENGTH_SHORT).show();
            requestFocus(edt_signup_pasword);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard open only when the field actually took focus, so the user can
        // correct the entry.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    private void storeRegIdInPref(String token) {
        // The token is written twice: under registration_token through SharedPreferenceUtils, and
        // under regId in patient_app, the key the sign-up tap reads; apply saves in the
        // background.
        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("registration_token", token);

        //storing the firebase id in shared preferences
        SharedPreferences pref = getApplicationContext().getSharedPreferences("patient_app", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }

    /**
     * Both connection callbacks from the application do nothing on this screen.
     */
    @Override
    public void onInternetUnavailable() {
    }

    @Override
    public void onCacheUnavailable() {
    }
}
