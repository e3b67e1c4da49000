/*
 * Shows a sign-in screen that checks the mobile number and password, then posts them to the login
 * API with a push-notification token. The token is read from private preferences under "regId". If
 * it is absent, it is fetched from Firebase Instance ID, stored, and the login is sent from that
 * fetch's completion callback. A successful response replaces the stored user data in
 * SqliteHandler, marks the session logged in, opens HomeActivity in a cleared task and finishes
 * this screen. The loading indicator is shown after a request is queued and hidden in both
 * response and failure callbacks.
 */
package com.oblavo.bikashraidas.common.activity;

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
import com.oblavo.bikashraidas.common.response.LoginResponse;
import com.oblavo.bikashraidas.patient.activity.SignUpActivity;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.oblavo.bikashraidas.utils.SharedPreferenceUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {

    /**
     * The sign-in tap reads these fields each time, and their text goes to the API untrimmed.
     */
    private EditText edt_login_username, edt_login_pasword;
    private Context context;
    private TextView signin_txt_signup,txt_login_forget;
    private Button signin_btn_signin,signin_btn_gmail;
    /**
     * Both are built in onCreate from the application context and are written only after a
     * successful login.
     */
    private SessionManager sessionManager;
    private SqliteHandler sqliteHandler;
    /**
     * Visible only while a login request is in flight.
     */
    private AVLoadingIndicatorView customIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        ((MyApp)getApplication()).setInternetConnectionListener(this);
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(getApplicationContext());
        // Must follow setContentView, because init looks up views from that layout.
        init();
    }

    private void init() {
        signin_txt_signup = findViewById(R.id.signin_txt_signup);
        txt_login_forget = findViewById(R.id.txt_login_forget);


        edt_login_pasword = findViewById(R.id.edt_login_pasword);
        edt_login_username = findViewById(R.id.edt_login_username);

        signin_btn_signin = findViewById(R.id.signin_btn_signin);
        signin_btn_gmail = findViewById(R.id.signin_btn_gmail);
        customIndicator = findViewById(R.id.avi);
        // Starts hidden so it appears only once a request is sent.
        customIndicator.smoothToHide();
        setListener();
    }

    private void setListener() {
        signin_txt_signup.setOnClickListener(this);
        txt_login_forget.setOnClickListener(this);
        signin_btn_signin.setOnClickListener(this);
        signin_btn_gmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Sign-up and forgot-password open their screens directly; sign-in validates the fields
        // before any token lookup or network call.
        switch (view.getId()){
            case R.id.signin_txt_signup:
                startActivity(new Intent(context, SignUpActivity.class));
                break;
            case R.id.txt_login_forget:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            case R.id.signin_btn_signin:
                boolean isValid = getValidation();
                if(isValid){
                    // Same preferences file and key that storeRegIdInPref writes, so a token
                    // fetched on an earlier tap is reused here.
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
                    String receiveToken = sharedPreferences.getString("regId", null);
                    // A cached token sends the login at once; otherwise the token is fetched
                    // asynchronously and the login happens in the callback below.
                    if (receiveToken != null) {
                        if(AppUtils.isOnline(context)){
                            // The call is queued before the indicator is shown; Retrofit runs its
                            // callbacks later on the main thread, so the indicator is visible
                            // before onResponse can hide it.
                            getLogin(edt_login_username.getText().toString(),edt_login_pasword.getText().toString() , receiveToken);
                            customIndicator.smoothToShow();
                        }else{
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                    } else{
                        // The fetch runs asynchronously, so this tap returns at once and the
                        // indicator stays hidden until the token arrives.
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                // A failed fetch stores nothing and shows nothing, so the next
                                // sign-in tap repeats the fetch.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                String token = task.getResult().getToken();
                                // Saved before logging in, so later taps take the cached-token
                                // path.
                                storeRegIdInPref(token);
                                // The fetched token is used once the fetch has completed, so this
                                // same tap logs in.
                                if (token != null && isValid != false) {
                                    if(AppUtils.isOnline(context)){
                                        // The field text is read again here, so edits made while
                                        // the token was loading are what get sent.
                                        getLogin(edt_login_username.getText().toString(),edt_login_pasword.getText().toString() , token);
                                        customIndicator.smoothToShow();
                                    }else{
                                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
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
     * Queues one asynchronous login call with the mobile number, password and token; all handling
     * of the outcome happens in the callback.
     */
    private void getLogin(String strMobile, String strPassword, String strTokenId) {
        ((MyApp)getApplicationContext()).getApiService().getLogin(strMobile , strPassword,strTokenId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try{
                    // If the body is null, this line throws and the catch below tells the user;
                    // the indicator is still hidden.
                    if(!response.body().getError()){
                        String id = response.body().getId();
                        String name = response.body().getName();
                        String phone = response.body().getPhoneNumber();
                        String userAccessType = response.body().getUserAccessType();
                        String email = response.body().getEmail();
                        String age = response.body().getAge();
                        String sex = response.body().getSex();
                        String imageLink = response.body().getImageLink();
                        String speciality = response.body().getSpeciality();
                        // Earlier stored user data is deleted before the new user fields and image
                        // link are added.
                        sqliteHandler.deleteUsers();
                        sqliteHandler.addUser(name, phone, id, email, age ,sex, userAccessType, speciality);
                        sqliteHandler.addImage(imageLink);
                        // The session flag is set only once the user row is written.
                        sessionManager.setLogin(true);

                        // A non-numeric access type throws NumberFormatException, which the catch
                        // reports, so no screen opens. Both branches currently start the same
                        // HomeActivity.
                        if(Integer.parseInt(userAccessType)==1){
                            Intent intent = new Intent(context, HomeActivity.class);
                            // Clearing the task removes this screen from the back stack, so Back
                            // from the home screen does not return to login; finish ends this
                            // activity as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // The toast uses the server's errorMsg field, which carries the
                            // message text on success as well as on failure.
                            Toast.makeText(context,response.body().getErrorMsg(),Toast.LENGTH_SHORT).show();
                            finish();

                        }else{
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Toast.makeText(context,response.body().getErrorMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }else{
                        // On a server-reported failure the fields keep their text, so the user can
                        // correct and retry.
                        Toast.makeText(context,response.body().getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }

                // Placed after the try/catch so it runs for success, server error and thrown
                // exception alike.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A network failure only hides the indicator; no message is shown.
                customIndicator.hide();
            }
        });
    }

    /**
     * Returns true only when AppUtils.isMobileValid accepts the mobile text and the password is
     * non-empty. Only the first failing field gets a toast and focus. Nothing is trimmed, so a
     * valid number with a password of two spaces returns true.
     */
    private Boolean getValidation() {
        if(!AppUtils.isMobileValid(edt_login_username.getText().toString())){
            Toast.makeText(context,"Mobile number is required",Toast.LENGTH_SHORT).show();
            requestFocus(edt_login_username);
        }else{
            if(edt_login_pasword.getText().toString().equalsIgnoreCase("") || edt_login_pasword.getText().toString()== null){
                Toast.makeText(context,"Password is required",Toast.LENGTH_SHORT).show();
                requestFocus(edt_login_pasword);
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public void onInternetUnavailable() {

    }

    // focusing on the field
    private void requestFocus(View view) {
        // The keyboard is shown only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    //store firebase token
    private void storeRegIdInPref(String token) {
        // The token is written to two stores: SharedPreferenceUtils under "registration_token",
        // and the "bikash_raidas" file under "regId", which onClick reads. Because apply updates
        // the in-memory preferences at once, the next read sees the token even before the disk
        // write finishes.
        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("registration_token", token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }
}
