/*
 * Lists appointments from the API, either for a patient id passed in the intent or, if none is
 * given, for the logged-in user. The list is fetched again in every onResume, so coming back from
 * a detail screen refreshes it. The results are kept in appointmentDetailsResults, and adapter
 * item clicks use that list by position to fill the extras for AppointmentDetailsActivity. Call
 * and chat actions from TreatmentDetailFragment, and the cancel answer from CancelInfoFragment,
 * also come back here.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.AppointmentDetailsActivity;
import com.oblavo.bikashraidas.patient.Listener.AppointmentDetailListener;
import com.oblavo.bikashraidas.patient.adapter.AppointmentDetailAdapter;
import com.oblavo.bikashraidas.patient.fragment.CancelInfoFragment;
import com.oblavo.bikashraidas.patient.fragment.TreatmentDetailFragment;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResponse;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentListActivity extends AppCompatActivity implements InternetConnectionListener, AppointmentDetailListener, TreatmentDetailFragment.OnTreatmentDetailListner, CancelInfoFragment.OnCancelAppointmentlListner {
    private RecyclerView recycler_appointmentdetail;
    private String strTitle, userId, userType, strPatientId;
    private Context context;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;
    private RelativeLayout rlNoData;
    private List<AppointmentDetailsResult> appointmentDetailsResults;
    private ImageView img_arrow_back;
    private TextView txtTitle;
    private SharedPreferences sharedPreferences;
    private String mAppointmentId;
    private AVLoadingIndicatorView customIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        // The intent's "txtTitle" extra names both the action bar and the in-layout title view,
        // and "strPatientId", when present, selects whose appointments to load.
        strTitle = getIntent().getStringExtra("txtTitle");
        strPatientId = getIntent().getStringExtra("strPatientId");
        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(strTitle);
        context = this;

        // userId and userType must be read before onResume, which uses userId as the fallback
        // patient id and passes userType to the adapter.
        getUserDetail();
        init();
    }

    private void init() {
        customIndicator = findViewById(R.id.avi);
        customIndicator.smoothToHide();
        img_arrow_back = findViewById(R.id.img_arrow_back);
        recycler_appointmentdetail = findViewById(R.id.recycler_appointmentdetail);
        txtTitle = findViewById(R.id.txt_home_title);
        rlNoData = findViewById(R.id.rl_no_data);
        txtTitle.setText(strTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_appointmentdetail.setLayoutManager(layoutManager);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, only a toast is shown and the views keep whatever an earlier load left.
        if (AppUtils.isOnline(context)) {
            // An id passed in the intent takes priority over the logged-in user's own id.
            if (strPatientId != null) {
                getAppointmentList(strPatientId);
                customIndicator.smoothToShow();
            } else {
                getAppointmentList(userId);
                customIndicator.smoothToShow();

            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getUserDetail() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        userId = user.get("LoggedInUserID");
        userType = user.get("user_access_type");

    }

    private void getAppointmentList(String patientId) {
        sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
        // The status is read from shared preferences on each load, with "" as the default, so a
        // change made on another screen shows up on the next resume.
        String mRescheduleStatus = sharedPreferences.getString("mRescheduleAppointmentStatus", "");
        ((MyApp) getApplicationContext()).getApiService().getAppointmentList(patientId).enqueue(new Callback<AppointmentDetailsResponse>() {
            @Override
            public void onResponse(Call<AppointmentDetailsResponse> call, Response<AppointmentDetailsResponse> response) {
                try {
                    if (!response.body().getError()) {
                        appointmentDetailsResults = new ArrayList<>();

                        // The field is replaced by the response list, which may be null; the check
                        // below covers both null and empty.
                        appointmentDetailsResults = response.body().getAppointmentDetailsResults();
                        if (appointmentDetailsResults != null && !appointmentDetailsResults.isEmpty()) {
                            // The adapter is only set when results exist, and the list is shown
                            // again in case an earlier refresh showed the no-data view.
                            recycler_appointmentdetail.setVisibility(View.VISIBLE);
                            rlNoData.setVisibility(View.GONE);
                            AppointmentDetailAdapter adapter = new AppointmentDetailAdapter(context, appointmentDetailsResults, userType, mRescheduleStatus);
                            recycler_appointmentdetail.setAdapter(adapter);
                            // Item clicks come back to onClickAppointmentDetailItem with the
                            // position in this list.
                            adapter.setClickListener(AppointmentListActivity.this);
                        } else {
                            // An empty list or an error flag shows the no-data layout instead of
                            // the list.
                            recycler_appointmentdetail.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recycler_appointmentdetail.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // The indicator is hidden on every path through onResponse, including after an
                // exception.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<AppointmentDetailsResponse> call, Throwable t) {
                // On failure the views are left as they were, so an earlier list stays on screen
                // with no message.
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


    @Override
    public void onClickAppointmentDetailItem(View view, int position, String tag) {
        // position is used as an index into appointmentDetailsResults, the list given to the
        // adapter in the latest successful load.
        Intent intent = new Intent(context, AppointmentDetailsActivity.class);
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
        // "patientId" is the appointment owner's id, while "userId" and "userType" describe the
        // logged-in user.
        intent.putExtra("patientId", appointmentDetailsResults.get(position).getUserId());
        intent.putExtra("userId", userId);
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onTreatmentDetailClick(String from, String number) {
        // "call" opens the dialer with the number filled in rather than placing the call. "chat"
        // opens ChatActivity with no extras, and any other value does nothing.
        if (from.equalsIgnoreCase("call")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } else if (from.equalsIgnoreCase("chat")) {
            Intent intent = new Intent(context, ChatActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCancelAppointmentClick(String from) {
        // Only the "ok" answer while offline gives feedback; in every other case this method does
        // nothing.
        if (from.equalsIgnoreCase("ok") && !AppUtils.isOnline(context)) {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }
}
