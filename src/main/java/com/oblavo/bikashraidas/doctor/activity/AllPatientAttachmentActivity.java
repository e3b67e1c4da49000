/*
 * Shows one patient's attachments in a list. onCreate reads the patient and appointment IDs from
 * the launching Intent, builds the views, then requests the attachment list from the API service
 * asynchronously. The callback fills the RecyclerView through AllAttachmentAdapter, shows the
 * no-data layout when the list is empty, or toasts the server's error message, and it always hides
 * the loading indicator. The returned list is kept in a field so that a tapped row's position maps
 * back to its attachment string, which is handed to PhotoFullPopupWindow.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.adapter.AllAttachmentAdapter;
import com.oblavo.bikashraidas.doctor.listener.AttachmentListener;
import com.oblavo.bikashraidas.doctor.response.AllAttachmentResponse;
import com.oblavo.bikashraidas.doctor.response.AllAttachmentResult;
import com.oblavo.bikashraidas.utils.PhotoFullPopupWindow;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
patient attachment list
 */
public class AllPatientAttachmentActivity extends AppCompatActivity implements InternetConnectionListener, AttachmentListener {

    private RecyclerView recyclerView;
    private RelativeLayout rlNoData;
    /**
     * Set only in the server callback and read by the click handler; positions from the adapter
     * index into this same list.
     */
    private List<AllAttachmentResult> attachmentResults;
    private AVLoadingIndicatorView customIndicator;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_patient_attachment);

        context = this;

        // Setup the support ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attachment List");

        // Both extras may be null when the launching Intent does not supply them.
        String strPatientId = getIntent().getStringExtra("strPatientId");
        String appointmentId = getIntent().getStringExtra("appointmentId");

        // listen for changes in the internet connection
        ((MyApp) getApplication()).setInternetConnectionListener(this);

        // Must run before the request below, because the request and its callback use the
        // indicator and the list views that this method finds.
        initMethod();

        // A missing appointment ID is sent as an empty string, so the request always receives a
        // non-null value; the patient ID is passed as it is.
        if (appointmentId != null) {
            getAllPatientAttachmentFromServer(strPatientId,appointmentId);
            // start animation
            customIndicator.smoothToShow();
        }else {
            getAllPatientAttachmentFromServer(strPatientId,"");
            // start animation
            customIndicator.smoothToShow();
        }

    }

    private void initMethod() {

        // avi
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide(); // hide the animation unused for time

        // no data
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);

        // initialize the recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_patient_attachment_list);
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llManager);

    }

    private void getAllPatientAttachmentFromServer(String patientId, String appointmentId) {

        Call<AllAttachmentResponse> call = ((MyApp)getApplicationContext()).getApiService().getPatientAttachmentList(patientId, appointmentId);
        call.enqueue(new Callback<AllAttachmentResponse>() {
            @Override
            public void onResponse(Call<AllAttachmentResponse> call, Response<AllAttachmentResponse> response) {

                // A null body or any other exception in this block is caught and logged, and
                // execution still reaches the indicator hide below.
                try {
                    if (!response.body().isError()) {

                        attachmentResults = response.body().getResult();

                        if (attachmentResults != null && !attachmentResults.isEmpty()) {
                            // instantiate the adapter
                            AllAttachmentAdapter attachmentAdapter = new AllAttachmentAdapter(context, attachmentResults);

                            // set adapter to recyclerView
                            recyclerView.setAdapter(attachmentAdapter);

                            // set on click listener
                            attachmentAdapter.setClickListener(AllPatientAttachmentActivity.this);

                        } else {
                            // A null or empty result hides the list and shows the no-data layout
                            // instead.
                            recyclerView.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // stop animation
                customIndicator.smoothToHide();
            }

            // A network or conversion failure only stops the indicator; no message is shown and
            // the list stays as it was.
            @Override
            public void onFailure(Call<AllAttachmentResponse> call, Throwable t) {
                // stop animation
                customIndicator.smoothToHide();
            }
        });
    }

    /**
     * Left empty: connection changes reported through MyApp cause no action on this screen.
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

    @Override
    public void onClickAttachmentItem(View view, int position) {

        // The position comes from the adapter built on attachmentResults, so it matches an index
        // in that list.
        String strAttachment = attachmentResults.get(position).getAttachment();
        // custom dialog
        new PhotoFullPopupWindow(context, R.layout.popup_photo_full, view, strAttachment, null);
    }

}
