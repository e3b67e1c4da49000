/*
 * Takes a payment through the Razorpay checkout and reports the outcome. The amount field is
 * filled from the 'mAppointmentPrice' shared preference. The 'home' intent extra decides whether
 * that field can be edited and what follows a successful payment. From home, the result is posted
 * to the API service, which opens SuccessPaymentActivity when the server confirms it; otherwise
 * the payment id and amount are returned to the calling activity. A failed payment is posted to
 * the API with a failure status when the device is online. The user's name, picture, email and
 * phone come from the local SQLite store.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.patient.response.PaymentResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayMyDocActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener, InternetConnectionListener {
    private EditText edtAmount;
    private Context context;
    private Button btnPayNow;
    SharedPreferences sharedPreferences;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Holds the 'home' extra; getDataFromIntent() turns null into "", so the equalsIgnoreCase
     * checks cannot throw.
     */
    private String home= "";
    SqliteHandler sqliteHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_my_doc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Pay My DOC");
        context = this;
        sharedPreferences = getSharedPreferences("bikash_raidas",MODE_PRIVATE);
        sqliteHandler=new SqliteHandler(getApplicationContext());

        ((MyApp)getApplication()).setInternetConnectionListener(this);
        // Must run before init(), which reads home to decide whether the amount can be edited.
        getDataFromIntent();
        init();
    }

    private void getDataFromIntent(){
        home = getIntent().getStringExtra("home");
        if(home==null){
            home="";
        }
    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public void onInternetUnavailable() {

    }



    private void init() {
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide();
        btnPayNow = (Button) findViewById(R.id.pay_mydoc_btn_now);
        edtAmount = (EditText) findViewById(R.id.edt_paymydoc_amount);
        EditText edtMessage = (EditText) findViewById(R.id.edt_paymydoc_message);
        CircleImageView profile_image = (CircleImageView) findViewById(R.id.add_profile);
        TextView txt_pay_mydoc_user = (TextView) findViewById(R.id.txt_pay_mydoc_user);
        // Filled with the stored appointment price, or "0" when none was saved; when the field is
        // disabled, this is the amount that will be charged.
        edtAmount.setText(sharedPreferences.getString("mAppointmentPrice", "0"));
        setListener();
        Glide.with(context).load(getUserImage()).into(profile_image);
        txt_pay_mydoc_user.setText(getUserName());
        // The amount is editable only when the screen was opened from home
        if(home.equalsIgnoreCase("home")) {
            edtAmount.setEnabled(true);
        }else{
            edtAmount.setEnabled(false);
        }
    }

    private void setListener() {
        btnPayNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_mydoc_btn_now:
                // Amount is passed to the checkout in paise; a price with a decimal part is taken
                // as it is, and an amount that is not a number is asked for again.
                try {
                    // For example, "250" gives 25000 paise and "12.5" gives 1250; an empty field
                    // also throws NumberFormatException and gets the toast.
                    int amount = (int) Math.round(Double.parseDouble(edtAmount.getText().toString()) * 100);
                    customIndicator.smoothToShow();
                    // The indicator stays visible through checkout and is hidden by getPayment's
                    // callbacks or by the catch in startPayment.
                    startPayment(amount);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Enter a valid amount", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void startPayment(int amount) {
        final Activity activity = this;
        // Checkout opens the gateway's own screen, and the outcome comes back to this activity
        // through onPaymentSuccess or onPaymentError, since it implements PaymentResultListener.
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            options.put("currency", "INR");
            // Given in the smallest currency unit, as computed in onClick.
            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            // Email and phone come from the local user details and are null if those keys are
            // missing.
            preFill.put("email", getEmail());
            preFill.put("contact", getUserPhoneNumber());

            options.put("prefill", preFill);
            co.setImage(R.drawable.ic_launcher_background);
            // A failure while building the options or opening checkout lands in the catch, which
            // hides the indicator that the click had shown.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(PayMyDocActivity.this, "Error in payment: ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            customIndicator.hide();
        }
    }

    private String getUserPhoneNumber() {
        HashMap<String, String> user = new SqliteHandler(context).getUserDetails();
        return user.get("phone_number");
    }

    /**
     * Reads the picture URL from the map returned by getImageUrl, not from the user details map.
     */
    private String getUserImage() {
        HashMap<String, String> profileImage = new SqliteHandler(context).getImageUrl();
        return profileImage.get("imageUrl");
    }

    private String getUserName() {
        HashMap<String, String> user = new SqliteHandler(context).getUserDetails();
        return user.get("name");

    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        if(home.equalsIgnoreCase("home")){
            // The gateway has taken the payment, so it is reported even while the connection looks
            // down; a report that fails is told to the user.
            getPayment(getLoggedInUserId(),paymentId,edtAmount.getText().toString(),"1","SUCCESS");
            if (!AppUtils.isOnline(context)) {
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }
        }else {
            // When not opened from home, the result goes back to the caller with result code 111
            // and the extras 'mPaymentStaus', 'mPaymentId' and 'amount', which the caller must
            // read under these exact keys.
            Intent intent = new Intent();
            intent.putExtra("mPaymentStaus", true);
            intent.putExtra("mPaymentId", paymentId);
            intent.putExtra("amount", edtAmount.getText().toString());
            setResult(111, intent);
            finish();
        }
    }

    @Override
    public void onPaymentError(int code, String description) {
        if (AppUtils.isOnline(context)) {
            // The gateway's error description is sent in the payment-id slot, with wallet flag "0"
            // and status "FAILURE"; the numeric error code is not sent.
            getPayment(getLoggedInUserId(),description,edtAmount.getText().toString(),"0","FAILURE");
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private String getLoggedInUserId() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }
    /**
     * Both flags are sent as strings, "1" with "SUCCESS" or "0" with "FAILURE" from the two
     * callers; amount is the field's raw text, not the paise value.
     */
    private void getPayment(String userId, String razorPaymentId, final String amount, String WalletFlag, String OrderStatus) {
        ((MyApp) getApplicationContext()).getApiService()
                .getPayment(userId, razorPaymentId, amount, WalletFlag, OrderStatus).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                try {
                    // A null body throws here and is reported by the catch as a generic error.
                    if (!response.body().getError()) {
                        String msg = response.body().getErrorMsg();
                        // Only this exact message, ignoring case, counts as confirmed; any other
                        // message with the error flag false shows the failure toast.
                        if(msg.equalsIgnoreCase("Payment Successful")){
                            Intent intent = new Intent(context, SuccessPaymentActivity.class);
                            intent.putExtra("mPaymentStaus", true);
                            intent.putExtra("mPaymentId", razorPaymentId);
                            intent.putExtra("amount", edtAmount.getText().toString());
                            // This activity is not finished here, so going back from the success
                            // screen returns to it.
                            startActivity(intent);
                        }
                        else{
                            Toast.makeText(context, "Payment failed. Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }

                // Runs on every onResponse path, including after a caught exception.
                customIndicator.hide();


            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                customIndicator.hide();

            }
        });
    }


    private String getEmail() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("email");
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
