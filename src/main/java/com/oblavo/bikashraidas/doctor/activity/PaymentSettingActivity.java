/*
 * Lets a doctor switch an automatic-payment setting on or off and change the appointment price.
 * Local copies are kept in the "bikash_raidas" shared preferences, and each change is also sent to
 * the server through the app's API service. On start, the stored status and ID are read first and
 * used to set the switch, and only then are listeners attached. Toggling the switch saves the new
 * status locally, then, if the device is online, sends it with the stored ID and shows a loading
 * indicator that every callback hides. A new price arrives through
 * onAppointmentPriceSaveButtonClick, which shows it, saves it and posts it with the logged-in
 * user's ID from SqliteHandler.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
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
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.DoctorSettingUpdateResponse;
import com.oblavo.bikashraidas.doctor.fragment.EditAppointmentPriceFragment;
import com.oblavo.bikashraidas.doctor.response.AppointmentPriceUpdateResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSettingActivity extends AppCompatActivity implements EditAppointmentPriceFragment.OnAppointmentPriceListner {

    private TextView tv_current_appointment_price;
    private ImageView img_arrow_back, img_edit;
    private Switch switch_payment;
    private AVLoadingIndicatorView customIndicator;
    private Context context;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Holds "1" when auto payment is on and "0" when it is off; init and the switch listener both
     * rely on this string form.
     */
    private String mAutoPaymentStatus = "0";
    /**
     * Setting ID read from preferences (default "0") and sent unchanged with every status update;
     * nothing in this class writes it back.
     */
    private String mAutoPaymentID;
    private String amount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_setting);

        context = this;

        //Set custom toolbar title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment Setting");

        //Get an instance of shared preferences
        sharedPreferences = getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
        // The editor is created once here and reused by saveSettingStatusToPreferences for every
        // write.
        editor = sharedPreferences.edit();

        //Get setting value from shared preferences
        getDataFromSharedPreferences();

        init();

    }

    private void getDataFromSharedPreferences() {
        // Missing keys fall back to "0", so on a first run the switch is shown off.
        mAutoPaymentStatus = sharedPreferences.getString("mAutoPaymentStatus", "0");
        mAutoPaymentID = sharedPreferences.getString("mAutoPaymentID", "0");
        amount = sharedPreferences.getString("mAppointmentPrice", "0");
    }

    private void init(){

        customIndicator = findViewById(R.id.avi);
        // Hidden at start and shown only while a request is in flight.
        customIndicator.smoothToHide();
        switch_payment = findViewById(R.id.switch_payment);
        img_arrow_back = findViewById(R.id.img_arrow_back);
        img_edit = findViewById(R.id.img_edit);
        tv_current_appointment_price = findViewById(R.id.tv_current_appointment_price);
        tv_current_appointment_price.setText("\u20b9"+amount);

        // Any stored value other than "0" is treated as on.
        if(mAutoPaymentStatus.equals("0")){
            switch_payment.setChecked(false);
        }else {
            switch_payment.setChecked(true);
        }

        //Set Listener On Views
        setListener();
    }

    private void setListener() {


        switch_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAutoPaymentStatus = "1";
                }else{
                    mAutoPaymentStatus = "0";
                }

                // Save On Shared Preferences
                saveSettingStatusToPreferences("mAutoPaymentStatus", mAutoPaymentStatus);

                // Update same on server
                if(AppUtils.isOnline(context)){
                    updateSettingOnServer(mAutoPaymentID, mAutoPaymentStatus);

                    //Show Progress Indicator
                    customIndicator.smoothToShow();
                }else{
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }



            }
        });

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is shown on each tap; the entered amount comes back through
                // onAppointmentPriceSaveButtonClick.
                EditAppointmentPriceFragment fragment = new EditAppointmentPriceFragment();
                fragment.show(getSupportFragmentManager(), "get_appointment_price");
            }
        });


        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The listener passes the current field values.
     */
    private void updateSettingOnServer(String settingID, String settingStatus) {

            Call<DoctorSettingUpdateResponse> call = ((MyApp) getApplicationContext()).getApiService().
                    getDoctorSettingUpdate(settingID, settingStatus);
            call.enqueue(new Callback<DoctorSettingUpdateResponse>() {
                @Override
                public void onResponse(Call<DoctorSettingUpdateResponse> call, Response<DoctorSettingUpdateResponse> response) {
                    try {
                        // Only a body without an error flag changes anything. A returned status of
                        // "1" is applied only when the returned setting ID is also "1", and any
                        // other status turns the switch off. Example: status "0" with ID "5" turns
                        // the switch off, saves "0" and shows the message; status "1" with ID "5"
                        // changes nothing except hiding the indicator.
                        if(!response.body().getError()){
                            if(response.body().getDoctorSettingUpdateResult().getSettingStatus().equals("1")){
                                if(response.body().getDoctorSettingUpdateResult().getSettingId().equals("1")){
                                    // setChecked calls the checked-change listener only when the
                                    // state actually changes, so echoing the state that was just
                                    // sent does not start another request.
                                    switch_payment.setChecked(true);

                                    saveSettingStatusToPreferences("mAutoPaymentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                                    Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                                }
                            }else {
                                switch_payment.setChecked(false);
                                saveSettingStatusToPreferences("mAutoPaymentStatus", response.body().getDoctorSettingUpdateResult().getSettingStatus());
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body is printed and skipped, so the
                        // indicator below is still hidden.
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }

                    //Hide progress indicator
                    customIndicator.hide();
                }

                // On a network failure only the indicator is hidden; the switch and the stored
                // status keep the locally chosen value.
                @Override
                public void onFailure(Call<DoctorSettingUpdateResponse> call, Throwable t) {
                    //Hide progress indicator
                    customIndicator.hide();
                }
            });



    }

    private void saveSettingStatusToPreferences(String key, String status) {

          if(status.equals(null))
              status = "0";
          else
              status = status;

        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putString(key, status);
        editor.apply();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onAppointmentPriceSaveButtonClick(int amount) {
        // Zero or negative amounts are ignored entirely: nothing is displayed, saved or sent.
        if(amount > 0){
            // Prefixes the rupee sign, so an amount of 250 shows as "₹250".
            tv_current_appointment_price.setText("\u20b9"+amount);

                // Stored under "mAppointmentPrice" before the network check, so the local price
                // changes even when offline.
                saveSettingStatusToPreferences("mAppointmentPrice", String.valueOf(amount));
            //Set amount on server
            if (AppUtils.isOnline(context)){
                getAppointmentPriceUpdate(getLoggedInUserId(), String.valueOf(amount));
                //Show Progress Indicator
                customIndicator.smoothToShow();

            }else{
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getAppointmentPriceUpdate(String LoggedInUserID, String Price) {

       Call<AppointmentPriceUpdateResponse> call = ((MyApp) getApplicationContext()).getApiService().
                getAppointmentPriceUpdate(LoggedInUserID, Price);
        call.enqueue(new Callback<AppointmentPriceUpdateResponse>() {
            @Override
            public void onResponse(Call<AppointmentPriceUpdateResponse> call, Response<AppointmentPriceUpdateResponse> response) {
                try {
                    // Success and error both only toast the server's message; nothing local is
                    // rolled back on error, so the price saved earlier stays.
                    if(!response.body().getError()){
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }

                //Hide progress indicator
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<AppointmentPriceUpdateResponse> call, Throwable t) {
                //Hide progress indicator
                customIndicator.hide();
            }
        });
    }

    private String getLoggedInUserId() {
        // User details are read from the local SQLite store on every call; the result is null if
        // the map has no "LoggedInUserID" key.
        SqliteHandler sqliteHandler = new SqliteHandler(context);
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }
}
