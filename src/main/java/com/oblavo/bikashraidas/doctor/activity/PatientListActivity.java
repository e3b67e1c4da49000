/*
 * Lists the patients linked to the logged-in user's phone number, lets the list be filtered from a
 * search box, and reacts to taps on rows. onCreate first loads the phone number from the local
 * SQLite user record and only then runs init, which creates the adapter over a list owned by this
 * activity and, when online, fetches the patients. Row taps arrive through the PatientLisener
 * callback with a view name that picks one of three actions: opening the patient's appointments,
 * sending a verify request, or fetching a profile summary shown in a dialog. Each network call
 * shows the shared loading indicator and hides it when its callback ends.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.adapter.PatientListAdapter;
import com.oblavo.bikashraidas.doctor.listener.PatientLisener;
import com.oblavo.bikashraidas.doctor.response.PatientListResponse;
import com.oblavo.bikashraidas.doctor.response.PatientListResult;
import com.oblavo.bikashraidas.doctor.response.PatientVerifyStatusResponse;
import com.oblavo.bikashraidas.patient.activity.AppointmentListActivity;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.oblavo.bikashraidas.utils.SharedPreferenceUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientListActivity extends AppCompatActivity implements InternetConnectionListener, PatientLisener {
    private ImageView img_arrow_back;
    private RecyclerView recycler_patient_list;
    private String phone_number, userId;
    private AVLoadingIndicatorView customIndicator;
    private Context context;
    private List<PatientListResult> patientListResult;
    private PatientListAdapter patientListAdapter;
    private RelativeLayout rlNoData;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Manage Patients");
        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        // Must run before init, which sends phone_number as the key of the patient list request.
        getUserDetail();
        init();
    }

    private void init() {
        img_arrow_back = (ImageView) findViewById(R.id.img_arrow_back);
        recycler_patient_list = (RecyclerView) findViewById(R.id.recycler_patient_list);
        rlNoData = findViewById(R.id.rl_no_data);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide();
        LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(context);
        recycler_patient_list.setLayoutManager(layoutManagerVertical);
        // The adapter is built over an empty list before any request, so the screen has an adapter
        // while loading; later results are copied into this same list object.
        patientListResult = new ArrayList<>();
        // This activity is passed both as the context and as the third argument; setClickListener
        // registers it again as the click listener after each non-empty load.
        patientListAdapter = new PatientListAdapter(this, patientListResult, this);
        recycler_patient_list.setAdapter(patientListAdapter);
        if (AppUtils.isOnline(context)) {
            getPatientList(phone_number);
            // Shown after enqueue returns; the callback is posted to the main thread, so it cannot
            // hide the indicator before this line runs.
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

    private void getPatientList(String phone_number) {
        // The list is looked up by the user's phone number, not by the user id.
        Call<PatientListResponse> call = ((MyApp) getApplicationContext()).getApiService().getPatientList(phone_number);
        call.enqueue(new Callback<PatientListResponse>() {
            @Override
            public void onResponse(Call<PatientListResponse> call, Response<PatientListResponse> response) {
                try {
                    if (!response.body().getError()) {
                        List<PatientListResult> patientListResults = response.body().getPatientListResult();
                        // Results replace the list contents in place and notifyDataSetChanged
                        // redraws the rows.
                        if (patientListResults != null && !patientListResults.isEmpty()) {
                            patientListResult.clear();
                            patientListResult.addAll(patientListResults);
                            patientListAdapter.notifyDataSetChanged();
                            patientListAdapter.setClickListener(PatientListActivity.this);

                        } else {
                            // An empty or null list swaps the RecyclerView for the no-data layout;
                            // nothing switches them back, since getPatientList runs only once,
                            // from init.
                            rlNoData.setVisibility(View.VISIBLE);
                            recycler_patient_list.setVisibility(View.GONE);
                        }

                    } else {
                        // With the error flag set, the server's own message is shown instead of
                        // the generic one.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the body is null, as with an HTTP error status, or when any
                    // accessor throws.
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<PatientListResponse> call, Throwable t) {
                // A transport failure hides the indicator with an animation and shows no message.
                customIndicator.smoothToHide();
            }
        });
    }

    private void getUserDetail() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        // Keys of the map returned by SqliteHandler; a missing key gives null.
        phone_number = user.get("phone_number");
        userId = user.get("LoggedInUserID");
    }

    /**
     * position is in the adapter's filtered view, so the patient is taken from the adapter.
     */
    @Override
    public void OnClickPatientlistListener(View view, int position, String viewName) {
        // viewName is compared ignoring case, and a name matching none of the three branches does
        // nothing. For example "rly_verify" sends status "1" for the tapped patient and passes the
        // tapped view along so it can be hidden on success.
        if (viewName.equalsIgnoreCase("btn_appointment_detail")) {
            Intent intent = new Intent(context, PatientAppointmentDeatilsActivity.class);
            // The patient's id goes into the "userId" extra, which
            // PatientAppointmentDeatilsActivity reads to load that patient's appointments.
            intent.putExtra("userId", patientListAdapter.getItem(position).getId());
            startActivity(intent);
        } else if (viewName.equalsIgnoreCase("rly_verify")) {
            if (AppUtils.isOnline(context)) {
                getPatientVerifyStatus(patientListAdapter.getItem(position).getId(), "1", view);
                customIndicator.smoothToShow();
            } else {
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }
        } else if (viewName.equalsIgnoreCase("img_patientlist_profilepic")) {
            if (AppUtils.isOnline(context)) {
                // The profile is fetched first; the dialog is built only once the response
                // arrives.
                getProfile(patientListAdapter.getItem(position).getId());
                customIndicator.smoothToShow();
            } else {
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }
        }

    }



    private void getProfile(String userId) {
        // Calls getPatientProfileDetails, whose result supplies the appointment, attachment and
        // rejected strings shown in the dialog; PatientsDetailActivity calls getPatientProfile
        // instead.
        Call<PatientProfileResponse> call = ((MyApp) getApplicationContext()).getApiService().getPatientProfileDetails(userId);
        call.enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                try {
                    if (!response.body().getError()) {
                        // A null profile result throws on the first accessor and lands in the
                        // catch, so no dialog opens.
                        String strAppointment = response.body().getPatientProfileResult().getStrAppointment();
                        String phone_number = response.body().getPatientProfileResult().getPhoneNumber();
                        String name = response.body().getPatientProfileResult().getName();
                        String pic = response.body().getPatientProfileResult().getPic();
                        String strattachment = response.body().getPatientProfileResult().getStrAttachment();
                        String strRejected = response.body().getPatientProfileResult().getStrRejected();
                        // This id from the response, not the tapped row's id, is what the dialog
                        // forwards to the attachment and appointment screens.
                        String userId = response.body().getPatientProfileResult().getUserId();
                        showUserProfileDialog(phone_number, name, pic, strAppointment, strattachment, strRejected,userId);
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }


            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }


    private void showUserProfileDialog(String phone_number, String name, String pic, String strAppointment, String strattachment, String strRejected,String userId) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false gives the layout proper
        // parameters without adding it to the activity; the dialog then holds it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.user_profile_dialog, viewGroup, false);
        TextView txt_patientprofile_name = dialogView.findViewById(R.id.txt_patientprofile_name);
        TextView txt_mobile = dialogView.findViewById(R.id.txt_mobile);
        TextView txt_total_appointment = dialogView.findViewById(R.id.txt_total_appointment);
        TextView txt_total_attachment = dialogView.findViewById(R.id.txt_total_attachment);
        TextView txt_rejected = dialogView.findViewById(R.id.txt_rejected);
        CircleImageView circle_img_patient_profile = dialogView.findViewById(R.id.circle_img_patient_profile);
        ImageView img_arrow_back = dialogView.findViewById(R.id.img_arrow_back);

        txt_patientprofile_name.setText(name);
        // The number gets a fixed "+91 " prefix, so a stored value of 12345 displays as "+91
        // 12345".
        txt_mobile.setText("+91 " + phone_number);
        txt_total_appointment.setText(strAppointment);
        txt_total_attachment.setText(strattachment);
        txt_rejected.setText(strRejected);

        // Glide loads the picture asynchronously, so the image may appear after the dialog is
        // already visible.
        Glide.with(this).load(pic).into(circle_img_patient_profile);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(dialogView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog is shown before the listeners below are set; each listener captures
        // alertDialog so its action can dismiss it.
        alertDialog.show();
        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The attachment count text acts as the button: a tap opens that patient's attachments and
        // closes the dialog.
        txt_total_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientListActivity.this.getApplicationContext(), AllPatientAttachmentActivity.class);
                intent.putExtra("strPatientId", userId);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        txt_total_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientListActivity.this.getApplicationContext(), AppointmentListActivity.class);
                intent.putExtra("strPatientId", userId);
                // The patient's name becomes the title of the appointment list screen.
                intent.putExtra("txtTitle", name);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }



    private void getPatientVerifyStatus(String id, String status, View view) {
        // status is always "1" from the only caller in this class.
        Call<PatientVerifyStatusResponse> call = ((MyApp) getApplicationContext()).getApiService().getPatientVerifyStatus(id, status);
        call.enqueue(new Callback<PatientVerifyStatusResponse>() {
            @Override
            public void onResponse(Call<PatientVerifyStatusResponse> call, Response<PatientVerifyStatusResponse> response) {
                try {
                    if (!response.body().getError()) {
                        final String verifyStatus = response.body().getVerifiedStatus();
                        // The status is saved under the single key "verifyStaus", so each
                        // verification overwrites the value stored for the previous patient.
                        saveSettingStatusToPreferences("verifyStaus", verifyStatus);
                        // The tapped view is hidden and then shown again only if its id is
                        // img_verified; a tap from any other view leaves it hidden.
                        view.setVisibility(View.GONE);
                        if (view.getId() == R.id.img_verified)
                            view.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<PatientVerifyStatusResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    private void saveSettingStatusToPreferences(String key, String verifiedStatus) {
        // A missing status is stored as "0", so the preference never holds null.
        if (verifiedStatus == null) {
            verifiedStatus = "0";
        }
        SharedPreferenceUtils.getInstance(context).setValue(key, verifiedStatus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_patients, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // The adapter's Filter runs on every keystroke and again on submit; row positions reported
        // to OnClickPatientlistListener then refer to the filtered rows.
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                patientListAdapter.getFilter().filter(query);
                // Returning false lets the SearchView perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                patientListAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here because its action view handles input; other items go
        // to the superclass.
        if (id == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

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
