/*
 * Lists the logged-in user's appointments under a horizontal strip of dates, and narrows the list
 * to one date picked from the strip or from a date picker in the action bar. The user id and
 * access type are read once from the local SQLite user details before the first load. The first
 * load fills both the date strip and the appointment list, while each later date choice reloads
 * only the appointment list. Tapping an appointment looks it up by position in
 * appointmentDetailsResults and opens the details screen with its fields as extras. A reschedule
 * status flag read from shared preferences is passed to every adapter.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.AppointmentDetailsActivity;
import com.oblavo.bikashraidas.doctor.adapter.DateFilterAdapter;
import com.oblavo.bikashraidas.patient.Listener.AppointmentDateListener;
import com.oblavo.bikashraidas.patient.Listener.AppointmentDetailListener;
import com.oblavo.bikashraidas.patient.adapter.DoctorAppointmentAdapter;
import com.oblavo.bikashraidas.patient.fragment.CancelInfoFragment;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResponse;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;
import com.oblavo.bikashraidas.patient.response.DateModel;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Item taps come from the appointment adapter, date taps from the date strip adapter, and the
 * cancel dialog's answer from CancelInfoFragment, all through the interfaces listed here.
 */
public class ManageAppointmentActivity extends AppCompatActivity implements InternetConnectionListener, AppointmentDetailListener, CancelInfoFragment.OnCancelAppointmentlListner, AppointmentDateListener {

    private Context context;
    private RecyclerView recyclerAppointmentdetail;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Set once in getUserDetail before init; either is null if the stored details lack its key.
     */
    private String userId,userType;

    /**
     * Replaced by each successful reply and indexed by adapter position in
     * onClickAppointmentDetailItem.
     */
    private List<AppointmentDetailsResult> appointmentDetailsResults;
    /**
     * Filled only by the first load; filtering never replaces it, so positions in the date strip
     * keep matching it.
     */
    private List<DateModel> dateModel;
    private String mAppointmentId;

    private RelativeLayout rlNoData;

    private SqliteHandler sqliteHandler;
    private SharedPreferences sharedPreferences;

    RecyclerView recyclerViewCurrentDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_appointment);

        // The caller supplies the screen title under "txtTitle"; if the extra is missing the value
        // is null.
        String title= getIntent().getStringExtra( "txtTitle" );
        sqliteHandler = new SqliteHandler(getApplicationContext());
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        context = this;

        // Must run before init, because init starts the first load with userId.
        getUserDetail();
        init();

    }


    private void init() {

        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide();

        recyclerAppointmentdetail = (RecyclerView) findViewById(R.id.recycler_appointmentdetail);
        recyclerViewCurrentDate=(RecyclerView)findViewById( R.id.rv_current_date );
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerAppointmentdetail.setLayoutManager(layoutManager);


        // The date strip scrolls sideways and the appointment list scrolls down.
        LinearLayoutManager dateLayoutManager = new LinearLayoutManager( context,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewCurrentDate.setLayoutManager( dateLayoutManager );



        // Offline, no request is made and only a toast appears.
        if (AppUtils.isOnline(context)) {
            getAppointmentList( userId );
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }

    }


    private void getUserDetail(){
        final HashMap<String, String> user = sqliteHandler.getUserDetails();
        userId = user.get("LoggedInUserID");
        userType=user.get( "user_access_type" );
    }
    private void getAppointmentList(String userId) {

        // The reschedule flag is read again on each load, so a change stored elsewhere reaches the
        // next adapter; a missing key gives an empty string.
        sharedPreferences = getSharedPreferences("bikash_raidas",MODE_PRIVATE);
        String rescheduleAppointmentStatus =sharedPreferences.getString("mRescheduleAppointmentStatus","");

        Call<AppointmentDetailsResponse> listCall = ((MyApp) getApplicationContext()).getApiService().getAppointmentList(userId);
        listCall.enqueue(new Callback<AppointmentDetailsResponse>() {
            @Override
            public void onResponse(Call<AppointmentDetailsResponse> call, Response<AppointmentDetailsResponse> response) {
                try {
                    if (!response.body().getError()) {
                        // The empty list is replaced at once by the list from the body, which can
                        // be null; the null check below covers that.
                        appointmentDetailsResults = new ArrayList<>();
                        appointmentDetailsResults = response.body().getAppointmentDetailsResults();

                        dateModel = new ArrayList<>();
                        dateModel = response.body().getDateModel();

                        // The date strip adapter is built only here, from the first load's dates.
                        DateFilterAdapter dateFilterAdapter=new DateFilterAdapter(context,dateModel,userType,rescheduleAppointmentStatus);
                        recyclerViewCurrentDate.setAdapter( dateFilterAdapter );
                        dateFilterAdapter.setClickListener( ManageAppointmentActivity.this );


                        if (appointmentDetailsResults != null && !appointmentDetailsResults.isEmpty()) {
                            DoctorAppointmentAdapter doctorAppointmentAdapter = new DoctorAppointmentAdapter(context, appointmentDetailsResults,userType,rescheduleAppointmentStatus);
                            recyclerAppointmentdetail.setAdapter(doctorAppointmentAdapter);
                            doctorAppointmentAdapter.setClickListener(ManageAppointmentActivity.this);
                        } else {
                            // No appointments hides the list and shows the no-data layout.
                            recyclerAppointmentdetail.setVisibility( View.GONE );
                            rlNoData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A server-reported error shows the no-data layout rather than a message.
                        recyclerAppointmentdetail.setVisibility( View.GONE  );
                        rlNoData.setVisibility( View.VISIBLE );
                    }

                } catch (Exception ex) {
                    // A null body, for example on a non-2xx reply, throws and lands here; the
                    // indicator is still hidden below.
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();

            }

            @Override
            public void onFailure(Call<AppointmentDetailsResponse> call, Throwable t) {
                // A network failure hides the indicator without any message.
                customIndicator.hide();
            }
        });
    }

    /**
     * Asks the server for appointments on one date; the request carries only the date string, not
     * userId.
     */
    private void filterAppointment(String date){

        sharedPreferences = getSharedPreferences("bikash_raidas",MODE_PRIVATE);
        String rescheduleAppointmentStatus =sharedPreferences.getString("mRescheduleAppointmentStatus","");

        Call<AppointmentDetailsResponse> listCall = ((MyApp) getApplicationContext()).getApiService().filterAppointmentList(date);
        listCall.enqueue(new Callback<AppointmentDetailsResponse>() {
            @Override
            public void onResponse(Call<AppointmentDetailsResponse> call, Response<AppointmentDetailsResponse> response) {
                try {
                    if (!response.body().getError()) {
                        appointmentDetailsResults = new ArrayList<>();
                        appointmentDetailsResults = response.body().getAppointmentDetailsResults();

                        if (appointmentDetailsResults != null && !appointmentDetailsResults.isEmpty()) {
                            // This path makes the list visible and hides no-data again, so picking
                            // a date with appointments after an empty result shows the list again.
                            rlNoData.setVisibility(View.GONE);
                            recyclerAppointmentdetail.setVisibility(View.VISIBLE);
                            DoctorAppointmentAdapter doctorAppointmentAdapter = new DoctorAppointmentAdapter(context, appointmentDetailsResults,userType,rescheduleAppointmentStatus);
                            recyclerAppointmentdetail.setAdapter(doctorAppointmentAdapter);
                            doctorAppointmentAdapter.setClickListener(ManageAppointmentActivity.this);
                        } else {
                            recyclerAppointmentdetail.setVisibility( View.GONE );
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A server-reported error shows the no-data layout, as in the first load.
                        recyclerAppointmentdetail.setVisibility(View.GONE);
                        rlNoData.setVisibility( View.VISIBLE );
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();

            }

            @Override
            public void onFailure(Call<AppointmentDetailsResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });


    }

    @Override
    public void onClickAppointmentDetailItem(View view, int position, String type) {
        Intent intent = new Intent(context, AppointmentDetailsActivity.class);
        // The position indexes the list the current adapter was built from, since each reply sets
        // both together.
        intent.putExtra("appointmentId", appointmentDetailsResults.get(position).getAppointmentId());
        intent.putExtra("patientName", appointmentDetailsResults.get(position).getName());
        intent.putExtra("patientPick", appointmentDetailsResults.get(position).getStrPic());
        intent.putExtra("patientNumber", appointmentDetailsResults.get(position).getPhoneNumber());
        intent.putExtra("patientProblem", appointmentDetailsResults.get(position).getProblem());
        intent.putExtra("patientDate", appointmentDetailsResults.get(position).getUserAppointmentDate());
        intent.putExtra("patientTime", appointmentDetailsResults.get(position).getTimeSlot());
        intent.putExtra("patientPaymentId", appointmentDetailsResults.get(position).getPaymentId());
        intent.putExtra("patientAttachmentCounter", appointmentDetailsResults.get(position).getAttachment());
        intent.putExtra("patientPaymentStatus", appointmentDetailsResults.get(position).getPaymentStatus());
        intent.putExtra("patientAppointmentStatus", appointmentDetailsResults.get(position).getAppointmentStatus());
        intent.putExtra("patientId", appointmentDetailsResults.get(position).getUserId());
        // The viewer's own id and access type are passed along with the patient's id from the
        // appointment.
        intent.putExtra("userId",userId);
        intent.putExtra("userType",userType);
        startActivity(intent);

    }

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public void onCancelAppointmentClick(String isCancel) {
        // Only an "ok" answer is handled, and only by a toast when offline; no request is made
        // here.
        if (isCancel.equalsIgnoreCase("ok")) {
            if (!AppUtils.isOnline(context)) {
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_date, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        //For Date picker
        if (id == R.id.menu_date) {
            // The picker opens on today's date.
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                    // DatePicker months count from 0, so 1 is added, and no field is zero-padded:
                    // month index 0 and day 5 give "...-1-5".
                    String selectedDate = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                    if (AppUtils.isOnline(context)) {
                        filterAppointment(selectedDate);
                        customIndicator.smoothToShow();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }

                }
            }, mYear, mMonth, mDay );
            mDatePicker.show();
            return true;

        }
        // Other items go to the default handling; the up arrow is handled in onSupportNavigateUp.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClickAppointmentDateItem(View view, int position) {
        // Uses the date string exactly as the server sent it, so its format may differ from the
        // string the picker builds.
        String selectedDate = dateModel.get(position).getDate();
        if (AppUtils.isOnline(context)) {
            filterAppointment(selectedDate);
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

}
