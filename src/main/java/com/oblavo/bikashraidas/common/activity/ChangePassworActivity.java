/*
 * Lets a user set a new password in one of two modes, chosen by the integer "ChangePassword"
 * intent extra. With the value 1, the old-password field is shown and both fields are validated.
 * The update call then sends the mobile number, the old password and the new password, and success
 * logs the session out and restarts at LoginActivity on a fresh task. With any other value, only
 * the new password is checked and is sent with the mobile number, and success moves on to
 * OtpActivity, carrying the number and a "changepasswordactivity" marker. getDataFromIntent must
 * run before init, because init and every later branch read intChangePass.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.ChangePasswordResponse;
import com.oblavo.bikashraidas.common.response.UpdatePassword;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassworActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private Context context;
    private SessionManager sessionManager;
    /**
     * Mobile number from the launching intent. It is null when that intent has no "mobile" extra,
     * and it is sent unchanged in both requests.
     */
    private String mobile;
    private EditText edtNewPass, edtOldPass;
    private ImageView imgBackArrow;
    private TextView txtLogin;
    private Button btnSubmit;
    private AVLoadingIndicatorView customIndicator;
    // 1 = update an existing password (old password required), otherwise reset via OTP
    private int intChangePass = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = ChangePassworActivity.this;
        sessionManager = new SessionManager(getApplicationContext());
        ((MyApp) getApplicationContext()).setInternetConnectionListener(this);
        // Must run before init, which reads intChangePass to decide whether the old-password field
        // is shown.
        getDataFromIntent();
        init();
    }

    private void getDataFromIntent() {
        mobile = getIntent().getStringExtra("mobile");
        // Defaults to 0 when the extra is absent, so a caller that passes only the mobile number,
        // such as the forget-password screen, gets the reset mode.
        intChangePass = getIntent().getIntExtra("ChangePassword",0);
    }

    private void init()
    {
        edtNewPass = findViewById(R.id.edt_changepassword_newpasword);
        edtOldPass = findViewById(R.id.edt_changepassword_oldpasword);

        imgBackArrow = findViewById(R.id.img_arrow_back);
        TextInputLayout oldPasword = findViewById(R.id.txtinput_changepassword_oldpassword);
        btnSubmit = findViewById(R.id.changepassword_btn_submit);
        txtLogin = findViewById(R.id.signin_txt_signup);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The indicator starts hidden and is shown only while a request is in flight.
        customIndicator.smoothToHide();

        // Only exactly 1 shows the field. The values 0, 2 or any other value hide it and also take
        // the reset path in onClick and getValidation.
        if(intChangePass == 1)
        {
            oldPasword.setVisibility(View.VISIBLE);
        }else
        {
            oldPasword.setVisibility(View.GONE);
        }
        setListener();
    }

    private void setListener() {
        btnSubmit.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_arrow_back:
                onBackPressed();
                break;
            case R.id.changepassword_btn_submit:
                // Validation runs before the connectivity check, so an offline user still sees
                // field errors first. A failed check returns without sending any request.
                if (getValidation()) {
                    String oldPassword = edtOldPass.getText().toString();
                    String newPassword = edtNewPass.getText().toString();
                    if(intChangePass == 1)
                    {
                        if (AppUtils.isOnline(context)) {
                            // The new password fills both the new and the confirm arguments, since
                            // this screen reads no separate confirm field.
                            setUpdatePassword(mobile, oldPassword,newPassword, newPassword);
                            // Shown after enqueue. Retrofit delivers the callback on the main
                            // thread, so the callback cannot hide the indicator before this line
                            // has run.
                            customIndicator.smoothToShow();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {


                        if (AppUtils.isOnline(context)) {
                            setChangePassword(mobile, newPassword);
                            customIndicator.smoothToShow();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.signin_txt_signup:
                // Opens the login screen and finishes this one, so pressing back does not return
                // here.
                startActivity(new Intent(ChangePassworActivity.this, LoginActivity.class));
                finish();
                break;
            default:
        }
    }


    /**
     * Sends the update asynchronously. When the body's error flag is false, the server message is
     * shown, the session is marked logged out, and LoginActivity starts with NEW_TASK and
     * CLEAR_TASK, which removes every earlier activity from the back stack.
     */
    private void setUpdatePassword(String mobile, String oldpassword, String newpassword, String confirmpassword) {
        ((MyApp) getApplicationContext()).getApiService().mUpdatePassword(mobile, oldpassword, newpassword, confirmpassword).
                enqueue(new Callback<UpdatePassword>() {
                    @Override
                    public void onResponse(Call<UpdatePassword> call, Response<UpdatePassword> response) {
                        try {
                            // A null body, such as on an HTTP error status, throws here and is
                            // caught below, which tells the user and still hides the indicator.
                            if (!response.body().getError()) {
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                                sessionManager.setLogin(false);
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after the success branch, the error branch and the caught-exception
                        // path alike.
                        customIndicator.hide();
                    }

                    @Override
                    public void onFailure(Call<UpdatePassword> call, Throwable t) {
                        // A network failure only hides the indicator. No message is shown, and the
                        // user can tap submit again.
                        customIndicator.hide();
                    }
                });
    }

    /**
     * Requests a reset for the mobile number with the new password. On success it opens
     * OtpActivity with the number and the string "1" under "changepasswordactivity", then finishes
     * so that back skips this screen. As in setUpdatePassword, a null body throws and lands in the
     * catch block.
     */
    private void setChangePassword(String mobile ,String confirmPassword)
    {
        ((MyApp) getApplicationContext()).getApiService().setChangePassword(mobile, confirmPassword).
              enqueue(new Callback<ChangePasswordResponse>() {
                  @Override
                  public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                      try {
                          if (!response.body().getError()) {
                              Intent intent = new Intent(context, OtpActivity.class);
                              intent.putExtra("mobile", mobile);
                              intent.putExtra("changepasswordactivity", "1");
                              startActivity(intent);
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
                  public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                      customIndicator.hide();
                  }
              });

    }
    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast and
     * focusing that field. In update mode the order is: old password empty, new password empty,
     * new password shorter than 8 characters; reset mode runs only the last two checks. For
     * example, "abc1234" (7 characters) fails the length rule, while "abc12345" passes.
     */
    private Boolean getValidation()
    {
        boolean isValid = false;
        if(intChangePass == 1)
        {
            if (edtOldPass.getText().toString().equalsIgnoreCase("") || edtOldPass.getText().toString() == null)
            {
                Toast.makeText(context, "Old Password is required", Toast.LENGTH_SHORT).show();
                requestFocus(edtOldPass);
            }
            else if (edtNewPass.getText().toString().equalsIgnoreCase("") || edtNewPass.getText().toString() == null)
            {
                Toast.makeText(context, "Password is required", Toast.LENGTH_SHORT).show();
                requestFocus(edtNewPass);
            }
            else if (edtNewPass.getText().toString().length() < 8) {
                Toast.makeText(context, "Password should be  at least 8 letters", Toast.LENGTH_SHORT).show();
                requestFocus(edtNewPass);
            }
            else
                isValid = true;
        }else {
            if (edtNewPass.getText().toString().equalsIgnoreCase("") || edtNewPass.getText().toString() == null) {
                Toast.makeText(context, "Password is required", Toast.LENGTH_SHORT).show();
                requestFocus(edtNewPass);
            } else if (edtNewPass.getText().toString().length() < 8) {
                Toast.makeText(context, "Password should be  at least 8 letters", Toast.LENGTH_SHORT).show();
                requestFocus(edtNewPass);
            } else
            isValid = true;
        }

        return isValid;
    }

    /**
     * Raises the soft keyboard only when the view actually accepted focus, and skips it when the
     * input service is unavailable.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }


}
