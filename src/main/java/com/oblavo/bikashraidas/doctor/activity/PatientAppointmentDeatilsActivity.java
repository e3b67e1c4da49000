/*
 * Shows the appointments of one patient as a vertical list; the patient's id arrives in the
 * "userId" intent extra. onCreate reads the extra and then runs init, which wires the views and,
 * when online, starts one asynchronous fetch through the app's shared API service. The Retrofit
 * callback builds a PatientDetailsAppointmentAdapter from the returned results and from a
 * reschedule status kept in shared preferences. The loading indicator is visible only while that
 * request is pending.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.adapter.PatientDetailsAppointmentAdapter;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResponse;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientAppointmentDeatilsActivity extends AppCompatActivity implements InternetConnectionListener {
    private RecyclerView recycler_appointmentdetail;
    private String userId;
    private SharedPreferences sharedPreferences;
    private AVLoadingIndicatorView customIndicator;
    private Context context;
    private List<AppointmentDetailsResult> appointmentDetailsResults;
    private ImageView img_arrow_back;
    private String userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_appointment_deatils);
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Manage Appointments");

        // Must run before init, because init passes userId straight to the request.
        getDataFromIntent();
        init();
    }

    private void getDataFromIntent() {
        userId = getIntent().getStringExtra("userId");
    }

    private void init() {
        img_arrow_back = (ImageView) findViewById(R.id.img_arrow_back);
        recycler_appointmentdetail = (RecyclerView) findViewById(R.id.recycler_appointmentdetail);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Starts hidden so it appears only when a request is actually sent; offline it never
        // shows.
        customIndicator.smoothToHide();
        LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(context);
        recycler_appointmentdetail.setLayoutManager(layoutManagerVertical);
        // Offline, only a toast appears and no retry follows, so the list stays empty until the
        // screen is created again.
        if (AppUtils.isOnline(context)) {
            getAppointmentList(userId);
            // enqueue returns at once and Retrofit posts the callback to the main thread, so
            // showing the indicator after the call still comes before the callback can hide it.
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
        setListener();
    }

    private void setListener() {
        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getAppointmentList(String userId) {
        sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
        // The reschedule status is read once, before the request, and handed to the adapter; a
        // missing key yields an empty string.
        String mRescheduleAppointmentStatus = sharedPreferences.getString("mRescheduleAppointmentStatus", "");
        Call<AppointmentDetailsResponse> call = ((MyApp) getApplicationContext()).getApiService().getAppointmentList(userId);
        call.enqueue(new Callback<AppointmentDetailsResponse>() {
            @Override
            public void onResponse(Call<AppointmentDetailsResponse> call, Response<AppointmentDetailsResponse> response) {
                try {
                    // A null body, from an HTTP error status, throws here and the catch tells the
                    // user, leaving the list empty.
                    if (!response.body().getError()) {
                        appointmentDetailsResults = response.body().getAppointmentDetailsResults();
                        // A null or empty result leaves the RecyclerView with no adapter, so
                        // nothing is drawn and no message appears; the same holds when the error
                        // flag is true.
                        if (appointmentDetailsResults != null && !appointmentDetailsResults.isEmpty()) {
                            PatientDetailsAppointmentAdapter patientDetailsAppointmentAdapter = new PatientDetailsAppointmentAdapter(context, appointmentDetailsResults, userType, mRescheduleAppointmentStatus);
                            recycler_appointmentdetail.setAdapter(patientDetailsAppointmentAdapter);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Reached on success, on an error flag and after a caught exception alike, so
                // the indicator never stays visible after a response.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<AppointmentDetailsResponse> call, Throwable t) {
                // A transport failure only hides the indicator; no message is shown.
                customIndicator.hide();
            }
        });
    }


    /**
     * Left empty, so connectivity notifications from MyApp change nothing on this screen.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
