/*
 * Shows one patient's picture, name and phone number, fetched by the id passed in the "userId"
 * intent extra. onCreate reads the extra before init, because init sends it straight to the
 * profile request when online. The Retrofit callback hands the fields to setText, and the loading
 * indicator is visible only while that request is pending. The activity itself is the click
 * listener for its back arrow.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private ImageView imgArrowBack;
    private TextView txtName;
    private TextView txtMobile;
    private CircleImageView imgProfilePick;
    private String userId;
    private com.wang.avi.AVLoadingIndicatorView customIndicator;
    private SqliteHandler sqliteHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);
        context = this;
        sqliteHandler = new SqliteHandler(getApplicationContext());
        getDatafromIntent();
        init();
    }

    private void getDatafromIntent() {
        // No default applies: a missing extra leaves userId null, and getProfile receives it as it
        // stands.
        userId = getIntent().getStringExtra("userId");
    }

    private void init() {
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Hidden at first so that offline it never appears; only the toast is shown then.
        customIndicator.smoothToHide();
        imgArrowBack = (ImageView) findViewById(R.id.img_arrow_back);
        imgProfilePick = (CircleImageView) findViewById(R.id.circle_img_patient_profile);
        txtName = (TextView) findViewById(R.id.txt_patientprofile_name);
        txtMobile = (TextView) findViewById(R.id.txt_mobile);
        imgArrowBack.setOnClickListener(this);
        if (AppUtils.isOnline(context)) {
            getProfile(userId);
            // Shown after enqueue; the callback is posted to the main thread and so runs after
            // this line.
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setText(String email, String phone_number, String name, String pic) {
        // Glide loads the picture asynchronously, while the two text fields are set at once.
        Glide.with(this).load(pic).into(imgProfilePick);
        txtName.setText(name);
        txtMobile.setText(phone_number);
    }

    private void getProfile(String userId) {
        // Uses getPatientProfile rather than the getPatientProfileDetails call of the patient list
        // screen, and reads only the email, phone, name and picture.
        Call<PatientProfileResponse> call = ((MyApp) getApplicationContext()).getApiService().getPatientProfile(userId);
        call.enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                try {
                    if (!response.body().getError()) {
                        String email = response.body().getPatientProfileResult().getEmail();
                        String phone_number = response.body().getPatientProfileResult().getPhoneNumber();
                        String name = response.body().getPatientProfileResult().getName();
                        String pic = response.body().getPatientProfileResult().getPic();

                        setText(email, phone_number, name, pic);
                    } else {
                        // With the error flag set, the server's message is shown and the fields
                        // keep their layout defaults.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Runs after success, an error flag or a caught exception, including a null
                // body.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                // A transport failure only hides the indicator, with no message.
                customIndicator.hide();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.img_arrow_back) {
            onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
