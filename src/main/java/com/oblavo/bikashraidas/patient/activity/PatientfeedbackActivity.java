/*
 * Collects free-text feedback from a logged-in patient. On creation it registers itself as the
 * application's internet-connection listener, whose two callbacks are empty here, and binds the
 * submit button, the text field and the loading indicator. Pressing submit first checks that the
 * local SQLite user details hold a logged-in user id, then checks that the text is not empty, and
 * only then shows the indicator; each failed check gets its own toast.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class PatientfeedbackActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private AVLoadingIndicatorView customIndicator;
    private AppCompatEditText edtFeedback;
    private SqliteHandler sqliteHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientfeedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        ((MyApp)getApplication()).setInternetConnectionListener(this);
        sqliteHandler = new SqliteHandler(getApplicationContext());
        init();
    }

    private void init() {
        Button btnSubmit=(Button)findViewById(R.id.btn_submit);
        edtFeedback=(AppCompatEditText)findViewById(R.id.txt_feedback);
        customIndicator=(AVLoadingIndicatorView)findViewById(R.id.avi);
        // Hidden at start; it is shown only after both submit checks pass.
        customIndicator.smoothToHide();
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The id check runs first, so a missing login is reported even when the feedback
                // is also empty.
                if (getLoggedInUserId()!=null){
                    // Both tests look for an empty string, so text made only of spaces passes and
                    // counts as feedback.
                    if (!edtFeedback.getText().toString().equalsIgnoreCase("") && !edtFeedback.getText().toString().isEmpty()){
                        customIndicator.smoothToShow();
                    }else {
                        Toast.makeText(this, "FeedBack is required", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(this, "UserId is required", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_arrow_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns null when the user details map has no 'LoggedInUserID' entry, and onClick treats
     * that as nobody being logged in.
     */
    private String getLoggedInUserId() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
