/*
 * Collects a mobile number, checks it with AppUtils.isMobileValid and asks the server to start a
 * password reset for it. When the body's error flag is false, it opens ChangePassworActivity with
 * only the "mobile" extra and finishes itself; that screen then falls back to its reset-by-OTP
 * mode. The sign-in link goes back to LoginActivity instead.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.ForgetPasswordResponse;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private Context context;
    private EditText edtMobile;
    private Button btnSend;
    private TextView txtLogin;
    private AVLoadingIndicatorView customIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context =  ForgetPasswordActivity.this;
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        init();
    }

    private void init()
    {
        btnSend  =findViewById(R.id.forget_btn_send);
        edtMobile = findViewById(R.id.edt_forget_mobile);
        txtLogin = findViewById(R.id.signin_txt_signup);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Hidden until onClick enqueues a request.
        customIndicator.smoothToHide();
        setListener();
    }

    private void setListener()
    {
        btnSend.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.forget_btn_send:

                // Validation comes first; only a number that passes is checked for connectivity
                // and then sent.
                if(getValidation())
                {

                    if (AppUtils.isOnline(context)) {
                        mForgetPassword(edtMobile.getText().toString());
                        // Shown after enqueue. The callback arrives on the main thread, so it
                        // cannot hide the indicator before this line runs.
                        customIndicator.smoothToShow();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.signin_txt_signup:
                startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Any number that fails isMobileValid, whether empty or malformed, gets the same "required"
     * message and focus, and no request is made.
     */
    private Boolean getValidation()
    {
        boolean isValid = false;
        if (!AppUtils.isMobileValid(edtMobile.getText().toString())) {
            Toast.makeText(context, "Mobile number is required", Toast.LENGTH_SHORT).show();
            requestFocus(edtMobile);
        } else
            isValid = true;

        return isValid;
    }

    /**
     * Raises the keyboard only if the field accepted focus and the input service exists.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * A null body, as on an HTTP error status, throws inside the try and ends with the generic
     * error toast. Every response path then hides the indicator, while a network failure hides it
     * without any message.
     */
    private void mForgetPassword(String mobile){
        ((MyApp) getApplicationContext()).getApiService().mForgetPassword(mobile).enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                try {
                    if (!response.body().getError()) {
                        Intent intent = new Intent(context, ChangePassworActivity.class);
                        // The number the OTP was sent to is passed on, whatever the field shows now.
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                        // Finishes so that pressing back on the change-password screen does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });

    }
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
}
