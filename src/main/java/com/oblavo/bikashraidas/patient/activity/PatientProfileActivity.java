/*
 * Shows a patient's profile. On creation it reads a user id from the launching intent, binds the
 * views and, when a connection is available, asks the app's API service for that profile. The
 * asynchronous callback copies email, phone, address, date of birth, sex, name and picture URL
 * into the views, and loads the picture twice: as a background and as a round avatar. The loading
 * indicator is shown while the request is outstanding and is hidden on every callback path. The
 * arrow image and the action bar up button both lead to onBackPressed.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;

    /**
     * Taken from the 'userId' intent extra; it is null when the extra is absent and is then passed
     * to the API as it is.
     */
    private String userId;
    private ImageView img_arrow_back, img_mobile, image_background;
    private CircleImageView circle_img_patient_profile;
    private TextView txt_patientprofile_name, txt_age, txt_gender, txt_address, txt_mobile, txt_email;
    private RelativeLayout rlEmail, rlMobile, rlAddress;
    private AVLoadingIndicatorView customIndicator;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // getSupportActionBar() is used without a null check, so the activity's theme must supply
        // an action bar or these calls throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Profile");
        context = this;

        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        // The id must be read before init(), because init() may start the request with it straight
        // away.
        getDatafromIntent();
        init();
    }

    private void getDatafromIntent(){
        userId = getIntent().getStringExtra("userId");
    }

    private void init() {
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Starts hidden and is shown only once a profile request has been enqueued.
        customIndicator.smoothToHide();
        image_background = (ImageView) findViewById(R.id.image_background);
        img_mobile = (ImageView) findViewById(R.id.img_mobile);
        img_arrow_back = (ImageView) findViewById(R.id.img_arrow_back);
        circle_img_patient_profile = (CircleImageView) findViewById(R.id.circle_img_patient_profile);
        txt_patientprofile_name = (TextView) findViewById(R.id.txt_patientprofile_name);
        txt_age = (TextView) findViewById(R.id.txt_age);
        rlEmail = (RelativeLayout) findViewById(R.id.rly_email);
        rlMobile = (RelativeLayout) findViewById(R.id.rly_mobile);
        rlAddress = (RelativeLayout) findViewById(R.id.rly_address);
        txt_gender = (TextView) findViewById(R.id.txt_gender);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_email = (TextView) findViewById(R.id.txt_email);
        img_arrow_back.setOnClickListener(this);
        // When offline no request is made, so the views keep their layout defaults and the
        // indicator stays hidden.
        if (AppUtils.isOnline(context)) {
            getProfile(userId);
            // Showing the indicator after enqueue still comes before the callback, because
            // Retrofit on Android delivers callbacks on the main thread after this method returns.
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The parameters are all positional strings, so callers must keep this exact order; dob is
     * written into txt_age as given, and no age is worked out from it.
     */
    private void setText(String email, String phoneNumber, String address, String dob, String sex, String name, String pic) {
        // The same picture URL feeds both image views, and Glide loads each one asynchronously.
        Glide.with(this).load(pic).into(image_background);
        Glide.with(this).load(pic).into(circle_img_patient_profile);
        txt_patientprofile_name.setText(name);
        txt_email.setText(email);
        txt_mobile.setText(phoneNumber);
        txt_address.setText(address);
        txt_age.setText(dob);
        txt_gender.setText(sex);
    }

    private void getProfile(String userId) {
        ((MyApp) getApplicationContext()).getApiService()
                .getPatientProfile(userId).enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                try {
                    // A null body, as on an HTTP error status, makes these calls throw, and the
                    // flow falls through to the generic error toast in the catch.
                    if (!response.body().getError()) {
                        String email = response.body().getPatientProfileResult().getEmail();
                        String phoneNumber = response.body().getPatientProfileResult().getPhoneNumber();
                        String address = response.body().getPatientProfileResult().getAddress();
                        String dob = response.body().getPatientProfileResult().getDob();
                        String gender = response.body().getPatientProfileResult().getSex();
                        String profileName = response.body().getPatientProfileResult().getName();
                        String profilePick = response.body().getPatientProfileResult().getPic();
                        setText(email, phoneNumber, address, dob, gender, profileName, profilePick);
                    } else {
                        Toast.makeText(PatientProfileActivity.this.context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Runs after the success branch, the error branch and a caught exception alike.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                // A network failure only hides the indicator and shows no message, so the fields
                // stay at their defaults.
                customIndicator.hide();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // init() registers only the back arrow with this listener.
        switch (v.getId()) {
            case R.id.img_arrow_back:
                onBackPressed();
                break;
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
