/*
 * Shows the logged-in user's online payment records in a vertical list. init sets up the list and,
 * only when online, requests the records for the user id read from the local SQLite store; the
 * response callback builds an adapter from the returned results. Offline there is no request and
 * no message, so the list stays empty. Server errors appear as toasts, and the spinner is hidden
 * on every outcome.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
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
import com.oblavo.bikashraidas.common.adapter.PaymentDetailsAdapter;
import com.oblavo.bikashraidas.common.response.PaymentDetailResponse;
import com.oblavo.bikashraidas.common.response.PaymentDetailResult;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDetailsActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {

    private ImageView img_arrow_back;
    private Context context;
    private SqliteHandler sqliteHandler;
    private RecyclerView recycler_payment;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Holds the results of the latest response; it is null until one arrives.
     */
    private List<PaymentDetailResult> paymentDetailResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        // The up arrow enabled here is handled by onSupportNavigateUp, which goes back like the
        // layout's own arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Manage Online Payment");

        sqliteHandler = new SqliteHandler(getApplicationContext());
        ((MyApp) this.getApplication()).setInternetConnectionListener(this);

        context = this;
        init();
    }

    private void init() {
        recycler_payment = (RecyclerView) findViewById(R.id.recycler_payment);
        img_arrow_back = (ImageView) findViewById(R.id.img_arrow_back);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycler_payment.setLayoutManager(linearLayoutManager);
        setListener();
        // The online check comes before the spinner is shown, so when offline the spinner stays
        // hidden and the list stays blank.
        if (AppUtils.isOnline(context)) {
            getPaymentDetails(getLoggedInUserId());
            customIndicator.smoothToShow();
        }
    }

    /**
     * Loads payment records for strId. An adapter is set only when the server returns a non-empty
     * list, so an empty or null result leaves the list as it was, which on first load is blank.
     */
    private void getPaymentDetails(String strId) {
        ((MyApp) getApplicationContext()).getApiService().getPaymentDetail(strId).enqueue(new Callback<PaymentDetailResponse>() {
            @Override
            public void onResponse(Call<PaymentDetailResponse> call, Response<PaymentDetailResponse> response) {
                try {
                    // A null body, such as on an HTTP error status, throws and is caught, which
                    // tells the user and still hides the spinner.
                    if (!response.body().getError()) {
                        paymentDetailResults = response.body().getPaymentDetailResults();
                        if (paymentDetailResults != null && !paymentDetailResults.isEmpty()) {
                            PaymentDetailsAdapter paymentDetailsAdapter = new PaymentDetailsAdapter(context, paymentDetailResults);
                            recycler_payment.setAdapter(paymentDetailsAdapter);
                        }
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
            public void onFailure(Call<PaymentDetailResponse> call, Throwable t) {
                // A transport failure hides the spinner with no message, leaving the list empty.
                customIndicator.hide();
            }
        });
    }

    /**
     * Reads the id stored under "LoggedInUserID" from the map SqliteHandler returns. HashMap.get
     * gives null when the key is absent, and that null is passed on to the request.
     */
    private String getLoggedInUserId() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }

    private void setListener() {
        img_arrow_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The layout's back arrow and the action bar's up button both end in onBackPressed.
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

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
}
