/*
 * Lets a doctor toggle two appointment settings with switches, mirroring each choice into
 * SharedPreferences and sending it to the server. onCreate loads the stored statuses and setting
 * IDs, and then init finds the views, attaches listeners and sets the switches from the stored
 * statuses. Each switch change saves "1" or "0" locally and, when online, calls
 * updateSettingOnServer with that switch's setting ID. The reply's setting ID then picks which
 * switch and preference to overwrite with the server's status. The time-slot row opens
 * UpdateTimeSlotActivity.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.DoctorSettingUpdateResponse;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentSettingActivity extends AppCompatActivity implements InternetConnectionListener {

    private Context context;
    private ImageView img_arrow_back;
    private LinearLayout ll_set_appointment_price, ll_set_appointment_time_slots;
    private Switch switch_appointment, switch_re_schedule;
    private AVLoadingIndicatorView customIndicator;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Statuses are the strings "1" for on and "0" for off; these defaults hold only until
     * getDataFromSharedPreferences overwrites them.
     */
    private String mAutoAppointmentStatus = "0";
    private String mRescheduleAppointmentStatus = "0";
    /**
     * Setting IDs sent with each update; they are filled from preferences and never changed on
     * this screen.
     */
    private String mAutoAppointmentID;
    private String mRescheduleAppointmentID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_setting);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Appointment Setting");

        // One editor is created here and reused by every save, and each save calls apply.
        sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // listen for changes in the internet connection
        ((MyApp) getApplicationContext()).setInternetConnectionListener(this);

        // Must precede init, because init sets the switches from the loaded statuses.
        getDataFromSharedPreferences();

        init();
    }

    private void getDataFromSharedPreferences() {
        mAutoAppointmentStatus = sharedPreferences.getString("mAutoAppointmentStatus", "0");
        mRescheduleAppointmentStatus = sharedPreferences.getString("mRescheduleAppointmentStatus", "0");

        // Missing IDs default to the string "0", which is then sent to the server as the setting
        // ID.
        mAutoAppointmentID = sharedPreferences.getString("mAutoAppointmentID", "0");
        mRescheduleAppointmentID = sharedPreferences.getString("mRescheduleAppointmentID", "0");

    }

    private void init() {
        img_arrow_back = (ImageView) findViewById(R.id.img_arrow_back);
        switch_appointment = (Switch) findViewById(R.id.switch_appointment);
        switch_re_schedule = (Switch) findViewById(R.id.switch_re_schedule);
        ll_set_appointment_price = (LinearLayout) findViewById(R.id.ll_set_appointment_price);
        ll_set_appointment_time_slots = (LinearLayout) findViewById(R.id.ll_set_appointment_time_slots);

        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide(); // hide the animation unused for time

        // Any stored value other than "0" turns the switch on.
        if (mAutoAppointmentStatus.equals("0")) {
            switch_appointment.setChecked(false);
        } else {
            switch_appointment.setChecked(true);
        }

        if (mRescheduleAppointmentStatus.equals("0")) {
            switch_re_schedule.setChecked(false);
        } else {
            switch_re_schedule.setChecked(true);
        }

        // Listeners are attached after the switches are restored, so restoring the stored state
        // neither re-saves it nor sends it to the server.
        setListener();
    }

    private void setListener() {


        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        switch_appointment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mAutoAppointmentStatus = "1";
                } else {
                    mAutoAppointmentStatus = "0";
                }
                // The preference is saved before the network check, so the choice persists even
                // offline, while the server is updated only when AppUtils.isOnline returns true.
                saveSettingStatusToPreferences("mAutoAppointmentStatus", mAutoAppointmentStatus);
                if (AppUtils.isOnline(context)) {
                    updateSettingOnServer(mAutoAppointmentID, mAutoAppointmentStatus);

                    // start animation
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Same flow as the auto-appointment switch, using the reschedule status key and ID.
        switch_re_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mRescheduleAppointmentStatus = "1";
                } else {
                    mRescheduleAppointmentStatus = "0";
                }
                saveSettingStatusToPreferences("mRescheduleAppointmentStatus", mRescheduleAppointmentStatus);
                if (AppUtils.isOnline(context)) {
                    updateSettingOnServer(mRescheduleAppointmentID, mRescheduleAppointmentStatus);
                    // start animation
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }

            }
        });


        ll_set_appointment_time_slots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UpdateTimeSlotActivity.class));
            }
        });

    }

    private void updateSettingOnServer(String settingID, String settingStatus) {

        // Sends the setting ID and its new status; the reply, not the switch, decides the final
        // stored state.
        Call<DoctorSettingUpdateResponse> call = ((MyApp) getApplicationContext()).getApiService().
                getDoctorSettingUpdate(settingID, settingStatus);
        call.enqueue(new Callback<DoctorSettingUpdateResponse>() {
            @Override
            public void onResponse(Call<DoctorSettingUpdateResponse> call, Response<DoctorSettingUpdateResponse> response) {
                // A null body or result throws inside this block and the user is told; the
                // indicator is hidden in every outcome.
                try {
                    // When error is true nothing changes locally, so the switch and the preference
                    // keep the user's choice.
                    if (!response.body().getError()) {
                        if (response.body().getDoctorSettingUpdateResult().getSettingStatus().equals("1")) {
                            // Reply ID "3" maps to the reschedule switch and key, and "2" maps to
                            // the auto-appointment ones; any other ID changes neither.
                            if (response.body().getDoctorSettingUpdateResult().getSettingId().equals("3")) {
                                // setChecked fires the change listener only when the state
                                // actually differs. Confirming the current state sends no further
                                // request, while a differing server status triggers another save
                                // and update.
                                switch_re_schedule.setChecked(true);
                                saveSettingStatusToPreferences("mRescheduleAppointmentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                            } else if (response.body().getDoctorSettingUpdateResult().getSettingId().equals("2")) {
                                switch_appointment.setChecked(true);
                                saveSettingStatusToPreferences("mAutoAppointmentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                            }

                        } else {
                            // Any status other than "1" turns the matching switch off and stores
                            // the server's value as returned.
                            if (response.body().getDoctorSettingUpdateResult().getSettingId().equals("3")) {
                                switch_re_schedule.setChecked(false);
                                saveSettingStatusToPreferences("mRescheduleAppointmentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                            } else if (response.body().getDoctorSettingUpdateResult().getSettingId().equals("2")) {
                                switch_appointment.setChecked(false);
                                saveSettingStatusToPreferences("mAutoAppointmentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());

                            }
                            // The error message is toasted only on this off path, after the switch
                            // is updated.
                            Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                //stop animation
                customIndicator.hide();
            }

            // A failure only hides the indicator, leaving the switch and the preference at the
            // user's choice.
            @Override
            public void onFailure(Call<DoctorSettingUpdateResponse> call, Throwable t) {
                //stop animation
                customIndicator.hide();
            }
        });

    }

    /**
     * Writes one status string under the given key via apply, which saves in the background; the
     * keys are the same ones getDataFromSharedPreferences reads.
     */
    private void saveSettingStatusToPreferences(String prefString, String strStatus) {
        if (strStatus.equals(null)) {
            strStatus = "0";
        } else {
            strStatus = strStatus;
        }

        // save setting status to SharedPreference
        editor.putString(prefString, strStatus);
        editor.apply();
    }


    /**
     * Left empty: connection changes cause no action here, because each switch change checks
     * connectivity itself.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    // Handles the press of the ActionBar back button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
