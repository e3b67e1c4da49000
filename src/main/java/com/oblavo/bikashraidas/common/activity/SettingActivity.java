/*
 * Shows a settings screen with two panels and a feedback switch, choosing the panel from the
 * access type stored in Sqlite: "1" gets the patient panel and any other value, or none, gets the
 * doctor panel. The switch state is read from a private SharedPreferences file, written back on
 * each toggle, and sent to the server with the stored feedback id when the device is online. The
 * server reply can set the switch and stored value again. Row taps go through one onClick that
 * starts other activities, passing the user id and mobile number read from Sqlite.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.DoctorSettingUpdateResponse;
import com.oblavo.bikashraidas.doctor.activity.AppointmentSettingActivity;
import com.oblavo.bikashraidas.doctor.activity.DoctorProileActivity;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;
import com.oblavo.bikashraidas.doctor.activity.PaymentSettingActivity;
import com.oblavo.bikashraidas.patient.activity.AddProfileActivity;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the application as its connection listener in onCreate, but both of its
 * callbacks do nothing here.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private Switch switch_feedback_setting;
    private View patient_setting;
    private View doctor_setting;
    private ImageView img_arrow_back;
    private Context context;
    /*
     * Patient setting
     * */
    private TextView txt_patientsetting_myprofile_setting;
    private TextView txt_patientsetting_change_password;
    private TextView txt_patientsetting_report_a_problem;
    private TextView txt_patientsetting_privacy_policy;
    /*
     * Doctor setting
     * */
    private TextView txt_doctorsetting_myprofile_setting;
    private TextView txt_doctorsetting_change_password;
    private TextView txt_doctorsetting_payment;
    private TextView txt_docotosetting_feedback;
    private TextView txt_doctorsetting_appointment;
    private TextView txt_doctorsetting_clinic;
    private String userId;
    private String mobile;
    private SessionManager sessionManager;
    private SqliteHandler sqliteHandler;
    private String userType;
    private Switch switch_push;
    /**
     * Read from the "mFeedbackID" preference and sent as the id of every update request; nothing
     * in this class writes it.
     */
    private String mFeedbackID;
    /**
     * Holds "0" for off and "1" for on; this initial value is replaced in onCreate by the stored
     * value, which also defaults to "0".
     */
    private String mFeedbackStatus = "0";
    /*Preference*/
    private SharedPreferences sharedPreferences;
    /**
     * A single editor created in onCreate and reused for every save; apply() writes in the
     * background without returning a result.
     */
    private SharedPreferences.Editor editor;
    private AVLoadingIndicatorView customIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Setting");
        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Must run before init(), because init() sets the switch from mFeedbackStatus.
        getDataFromSharedPreferences();
        // Must run before the branch below, because userType is only filled here; if no access
        // type is stored, userType stays null and the doctor panel is shown.
        getUserDetail();
        init();
        if ("1".equalsIgnoreCase(userType)) {
            patient_setting.setVisibility(View.VISIBLE);
            doctor_setting.setVisibility(View.GONE);
        } else {
            patient_setting.setVisibility(View.GONE);
            doctor_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Missing keys give "0" for both, so on a first run the switch starts off and updates are sent
     * with id "0".
     */
    private void getDataFromSharedPreferences() {
        mFeedbackID = sharedPreferences.getString("mFeedbackID", "0");
        mFeedbackStatus = sharedPreferences.getString("mFeedbackStatus", "0");

    }

    private void init() {
        patient_setting = findViewById(R.id.patient_setting);
        doctor_setting = findViewById(R.id.doctor_setting);
        img_arrow_back = findViewById(R.id.img_arrow_back);
        /**
         * Patient
         */
        txt_patientsetting_myprofile_setting = findViewById(R.id.txt_patientsetting_myprofile_setting);
        txt_patientsetting_change_password = findViewById(R.id.txt_patientsetting_change_password);
        txt_patientsetting_report_a_problem = findViewById(R.id.txt_patientsetting_report_a_problem);
        txt_patientsetting_privacy_policy = findViewById(R.id.txt_patientsetting_privacy_policy);
        /*
         * Doctor
         * */
        txt_doctorsetting_myprofile_setting = findViewById(R.id.txt_doctorsetting_myprofile_setting);
        txt_doctorsetting_change_password = findViewById(R.id.txt_doctorsetting_change_password);
        txt_doctorsetting_payment = findViewById(R.id.txt_doctorsetting_payment);
        txt_docotosetting_feedback = findViewById(R.id.txt_docotosetting_feedback);
        txt_doctorsetting_appointment = findViewById(R.id.txt_doctorsetting_appointment);
        txt_doctorsetting_clinic = findViewById(R.id.txt_doctorsetting_clinic);
        switch_feedback_setting = findViewById(R.id.switch_feedback_setting);
        customIndicator = findViewById(R.id.avi);
        // Hidden until a toggle sends a request; the server callbacks hide it again.
        customIndicator.smoothToHide();
        // The switch is set before setListener() attaches the change listener, so restoring the
        // stored state does not send an update to the server.
        if (mFeedbackStatus.equals("0")) {
            switch_feedback_setting.setChecked(false);
        } else {
            switch_feedback_setting.setChecked(true);
        }
        setListener();
    }

    private void setListener() {
        // A change listener fires for user taps and also for setChecked calls from code, but only
        // when the checked state actually changes.
        switch_feedback_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFeedbackStatus = "1";
                } else {
                    mFeedbackStatus = "0";

                }
                // Saved locally before the connection check, so an offline toggle is kept on the
                // device but never reaches the server. For example, turning the switch on with no
                // network stores "1" and shows only the no-connection toast.
                saveSettingStatusToPreferences("mFeedbackStatus", mFeedbackStatus);
                /*
                 * Check Internet connection update to server
                 * */
                if (AppUtils.isOnline(context)) {
                    // The call is only queued here. Retrofit delivers its callback later on the
                    // main thread, so the indicator is shown before either callback can hide it.
                    updateSettingOnServer(mFeedbackID, mFeedbackStatus);
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*
         * Patient Listener
         * */
        txt_patientsetting_myprofile_setting.setOnClickListener(this);
        txt_patientsetting_change_password.setOnClickListener(this);
        txt_patientsetting_report_a_problem.setOnClickListener(this);
        txt_patientsetting_privacy_policy.setOnClickListener(this);
        /*
         * Doctor Listener
         * */
        txt_doctorsetting_myprofile_setting.setOnClickListener(this);
        txt_doctorsetting_change_password.setOnClickListener(this);
        txt_doctorsetting_payment.setOnClickListener(this);
        txt_docotosetting_feedback.setOnClickListener(this);
        txt_doctorsetting_appointment.setOnClickListener(this);
        txt_doctorsetting_clinic.setOnClickListener(this);
        img_arrow_back.setOnClickListener(this);
    }

    //Get User Details from Sqlite
    private void getUserDetail() {
        // If "user_access_type" is absent, all three fields stay null. The profile and
        // change-password screens then receive null extras.
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        if (user.get("user_access_type") != null) {
            userType = user.get("user_access_type");
            userId = user.get("LoggedInUserID");
            mobile = user.get("phone_number");
        }

    }

    @Override
    public void onClick(View v) {
        // One handler serves every row in both panels and the back arrow; a view id with no
        // matching case does nothing.
        switch (v.getId()) {
            case R.id.img_arrow_back:
                onBackPressed();
                break;
            case R.id.txt_patientsetting_myprofile_setting:
                /*
                 *  patient profile
                 * */
                Intent intent = new Intent(context, AddProfileActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.txt_patientsetting_change_password:
                Intent intentChange = new Intent(context, ChangePassworActivity.class);
                // Both panels send the same two extras, the int 1 and the stored mobile number, so
                // they open the change-password screen the same way.
                intentChange.putExtra("ChangePassword", 1);
                intentChange.putExtra("mobile", mobile);
                startActivity(intentChange);
                break;
            case R.id.txt_patientsetting_report_a_problem:
                // The "message/rfc822" type limits the targets to mail apps, and the chooser lets
                // the user pick one. With no matching app, the chooser is shown with no targets.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"support@helpdesk.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report a problem");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Digi Doc"));
                break;

            case R.id.txt_patientsetting_privacy_policy:
                /*
                 * Open Privacy Policy
                 * */
                Intent privacyPolicy = new Intent(context, PrivacyPolicyActivity.class);
                startActivity(privacyPolicy);
                break;
            /*
             * Doctor setting
             * */
            case R.id.txt_doctorsetting_myprofile_setting:
                /*
                 *  doctor profile
                 * */
                Intent intentdoctor = new Intent(context, DoctorProileActivity.class);
                intentdoctor.putExtra("userId", userId);
                // Unlike the patient profile, the doctor profile also receives the access type.
                intentdoctor.putExtra("strUserType", userType);
                startActivity(intentdoctor);
                break;
            case R.id.txt_doctorsetting_change_password:
                Intent passwordChange = new Intent(context, ChangePassworActivity.class);
                passwordChange.putExtra("ChangePassword", 1);
                passwordChange.putExtra("mobile", mobile);
                startActivity(passwordChange);
                break;
            case R.id.txt_doctorsetting_payment:
                Intent intentPayment = new Intent(context, PaymentSettingActivity.class);
                startActivity(intentPayment);
                break;
            case R.id.txt_docotosetting_feedback:
                Intent intentFeedback = new Intent(context, FeedBackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.txt_doctorsetting_appointment:
                Intent intentAppoimtment = new Intent(context, AppointmentSettingActivity.class);
                startActivity(intentAppoimtment);
                break;

        }
    }

    /**
     * Stores a string value under the given key through the shared editor.
     */
    private void saveSettingStatusToPreferences(String key, String SettingStatus) {
        if (SettingStatus.equals(null)) {
            SettingStatus = "0";
        }
        editor.putString(key, SettingStatus);
        editor.apply();
    }


    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    /**
     * Sends the feedback id and the new status. The callbacks update views directly, which works
     * because Retrofit calls them on the main thread.
     */
    private void updateSettingOnServer(String id, String status) {
        ((MyApp) getApplicationContext()).getApiService().getDoctorSettingUpdate(id, status).enqueue(new Callback<DoctorSettingUpdateResponse>() {
            @Override
            public void onResponse(Call<DoctorSettingUpdateResponse> call, Response<DoctorSettingUpdateResponse> response) {
                try {
                    // A null body or result throws here; the catch below says so and the loading
                    // indicator is still hidden.
                    boolean error = response.body().getError();
                    // A reply to a toggle that the user has changed since is left alone, so that it
                    // neither flips the switch back nor fires its listener into another update.
                    if (!error && response.body().getDoctorSettingUpdateResult().getSettingStatus().equals(mFeedbackStatus)) {
                        /*
                         * Response is success and perform function
                         * */
                        String settingStatus = response.body().getDoctorSettingUpdateResult().getSettingStatus();
                        // Only a status of "1" goes through the setting-id check; any other
                        // returned status is treated as disabled. For example, a reply with status
                        // "0" unchecks the switch and stores "0".
                        if (settingStatus.equals("1")) {
                            // When the status is "1" and the id is anything but "5", nothing is
                            // changed or shown, though the indicator is still hidden below.
                            String settingId = response.body().getDoctorSettingUpdateResult().getSettingId();
                            /*
                             * Check which setting was updated
                             * */
                            if (settingId.equals("5")) {
                                /*
                                 * Feedback Status is enabled
                                 * */
                                switch_feedback_setting.setChecked(true);
                                saveSettingStatusToPreferences("mFeedbackStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                                // The toast shows the server's getErrorMsg text even though this
                                // is the success path.
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            /*
                             * Feedback Status is disabled
                             * */
                            switch_feedback_setting.setChecked(false);
                            saveSettingStatusToPreferences("mFeedbackStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                            Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Reached after both a normal reply and a caught exception; onFailure hides the
                // indicator for network failures, so it is hidden on every handled path.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<DoctorSettingUpdateResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the system back button and the in-layout back
        // arrow.
        onBackPressed();
        return true;
    }
}
