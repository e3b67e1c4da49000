/*
 * Shows a payment confirmation screen with the amount and payment id taken from the launching
 * Intent. onCreate sets up the action bar, reads the extras and then binds the views. The extras
 * must be read first because init copies those fields straight into the text views. The help
 * button opens HomeActivity and closes this screen, while the arrow image and the action bar up
 * button both behave like back.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.activity.HomeActivity;

public class SuccessPaymentActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private TextView txt_ammount;
    private TextView txt_payment_id;
    private ImageView img_arrow_back;

    String amount;
    String razorPaymentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_payment);
        context=this;
        // These calls assume the activity's theme supplies an AppCompat action bar; without one
        // getSupportActionBar() returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment Success");
        getDataFromIntent();
        init();
    }

    private void getDataFromIntent()
    {
        // The extra keys must match the ones the launching code puts; a missing extra leaves the
        // field null.
        razorPaymentID=getIntent().getStringExtra("mPaymentId");
        amount = getIntent().getStringExtra("amount");
    }

    private void init()
    {
        txt_ammount=findViewById(R.id.txt_ammount);
        txt_payment_id=findViewById(R.id.txt_payment_id);
        img_arrow_back=findViewById(R.id.img_arrow_back);
        Button btn_need_help=findViewById(R.id.btn_need_help);
        txt_payment_id.setText(razorPaymentID);
        txt_ammount.setText(amount);
        btn_need_help.setOnClickListener(this);
        img_arrow_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_need_help:
                // finish() removes this screen from the back stack, so pressing back from home
                // does not return to the receipt.
                startActivity(new Intent(context,HomeActivity.class));
                finish();
                break;
            case R.id.img_arrow_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells AppCompat the up navigation was handled here.
        onBackPressed();
        return true;
    }
}
