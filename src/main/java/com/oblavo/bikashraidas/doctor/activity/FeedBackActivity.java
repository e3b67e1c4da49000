/*
 * Shows the logged-in user's feedback entries in a list, lets the user switch each entry's status
 * on or off, and lets the user write a new rated entry in a dialog. Each action reads the user id
 * from the local SQLite user details, checks the connection, shows the loading indicator and
 * starts an asynchronous Retrofit call, and each callback hides the indicator again. The list in
 * feedBackListingResults is shared between the list load and the switch handler, which looks
 * entries up by adapter position. A status change that is refused or fails reloads the list from
 * the server so the screen can match the server's state.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.adapter.FeedBackAdapter;
import com.oblavo.bikashraidas.doctor.listener.FeedBackListener;
import com.oblavo.bikashraidas.doctor.response.FEeedBackListingResponse;
import com.oblavo.bikashraidas.doctor.response.FeedBackListingResult;
import com.oblavo.bikashraidas.doctor.response.FeedBackStatusResponse;
import com.oblavo.bikashraidas.doctor.response.FeedBackSubmitResponse;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the add button and as the adapter's switch listener, so switch
 * changes from the list arrive in OnClickFeedBackListener.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener, FeedBackListener{

    private Context context;

    private FloatingActionButton float_add;
    private RecyclerView recycler_feedback;
    private Button btn_submit;
    /**
     * Filled only by getFeedBackList and indexed by adapter position in OnClickFeedBackListener;
     * it stays null until a list reply has been read.
     */
    private List<FeedBackListingResult> feedBackListingResults;
    private String userId,userName,userReviewDesc;
    private AVLoadingIndicatorView customIndicator;

    private AppCompatEditText txt_feedback;

    /**
     * Every lookup of the user id and access type reads the user details map through this handler.
     */
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;
    private RelativeLayout rlNoData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Feedback");
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        // Must exist before init runs, because init reads the access type and the user id from it.
        sqliteHandler = new SqliteHandler(getApplicationContext());
        init();
    }

    private void init(){

        customIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi);
        // Starts hidden; it is shown only after a request has been started, and each callback path
        // hides it.
        customIndicator.smoothToHide();

        txt_feedback=(AppCompatEditText)findViewById(R.id.txt_feedback);
        float_add=(FloatingActionButton)findViewById(R.id.float_add);
        recycler_feedback=(RecyclerView)findViewById(R.id.recycler_feedback);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        rlNoData=(RelativeLayout)findViewById(R.id.rl_no_data);

        setListener();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_feedback.setLayoutManager(layoutManager);

        // Access type "2" hides the add button. If the stored user details lack this key, the
        // value is null and the button shows.
        if ("2".equalsIgnoreCase(getUserAccessType())){
            float_add.setVisibility(View.GONE);
        }else {
            float_add.setVisibility(View.VISIBLE);
        }

        // Offline, no request is made and only a toast appears, so the list gets no adapter.
        if (AppUtils.isOnline(context)) {
            getFeedBackList(getLoggedInUserId());
            // Showing the indicator after enqueue is fine because the callback runs later on the
            // main thread.
            customIndicator.smoothToShow();
        }else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }

    }

    private void setListener(){
        float_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is registered with this listener, so this is the only case that can
        // arrive.
        switch (view.getId()){
            case R.id.float_add:
                showFeedbackDialog();
                break;
        }
    }
    /**
     * Reads the whole user details map on each call; HashMap.get returns null if the key is
     * absent.
     */
    private String getLoggedInUserId() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }

    private String getUserAccessType() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("user_access_type");
    }
    /**
     * On each successful reply with entries, a new adapter is built from the received list with
     * the access type and this activity as its switch listener.
     */
    private void getFeedBackList(String userId){
        Call<FEeedBackListingResponse> listCall =((MyApp) getApplicationContext()).getApiService().getFeedBackList(userId);
        listCall.enqueue(new Callback<FEeedBackListingResponse>() {
            @Override
            public void onResponse(Call<FEeedBackListingResponse> call, Response<FEeedBackListingResponse> response) {
                try {
                    // A null body (non-2xx reply) throws here; the catch tells the user and the
                    // indicator is still hidden below.
                    if (!response.body().getError()){
                        feedBackListingResults = response.body().getFeedBackListingResults();
                        if (feedBackListingResults != null && !feedBackListingResults.isEmpty()){
                            FeedBackAdapter feedBackAdapter=new FeedBackAdapter(context,feedBackListingResults,getUserAccessType());
                            feedBackAdapter.setClickListener(FeedBackActivity.this);
                            recycler_feedback.setAdapter(feedBackAdapter);

                        }else {
                            recycler_feedback.setVisibility( View.GONE );
                            rlNoData.setVisibility( View.VISIBLE );
                        }

                    }else {
                        // A server-reported error only shows the body's message; any adapter set
                        // by an earlier load stays in place.
                        Toast.makeText( context, response.body().getErrorMsg(), Toast.LENGTH_SHORT ).show();
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();

            }

            @Override
            public void onFailure(Call<FEeedBackListingResponse> call, Throwable t) {
                // A network failure hides the indicator without any message.
                customIndicator.hide();
            }
        });
    }

    @Override
    public void OnClickFeedBackListener(CompoundButton compoundButton, int position, String type,boolean checked) {

        // The position must fall within the last loaded list, because the adapter showing the
        // switch was built from that same list.
        String feedbackId = feedBackListingResults.get(position).getId();
        if(checked)
        {
            // The switch is set to the requested state at once, before the server answers. Offline
            // it goes back at once; a failed or refused request reloads the list from the server.
            compoundButton.setChecked(true);
            if (AppUtils.isOnline(context)) {
                // The server receives "1" for switched on and "0" for switched off.
                getFeedBackStaus( getLoggedInUserId(),feedbackId,"1" );
                customIndicator.smoothToShow();
            }else {
                compoundButton.setChecked(false);
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            compoundButton.setChecked( false );
            if (AppUtils.isOnline(context)) {
                getFeedBackStaus( getLoggedInUserId(),feedbackId,"0" );
                customIndicator.smoothToShow();
            }else {
                compoundButton.setChecked(true);
                Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Sends one entry's new status. On success the switch already shows the new state, so only the
     * server's message is toasted.
     */
    private void getFeedBackStaus(String userId, String feedbackId, String status){
        Call<FeedBackStatusResponse> call =((MyApp) getApplicationContext()).getApiService().getFeedBackLStatus(userId,feedbackId,status);
        call.enqueue(new Callback<FeedBackStatusResponse>() {
            @Override
            public void onResponse(Call<FeedBackStatusResponse> call, Response<FeedBackStatusResponse> response) {
                try {
                    if (!response.body().getError()){
                        // The success text is read from the same getErrorMsg field that carries
                        // the error text.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText( context, response.body().getErrorMsg(), Toast.LENGTH_SHORT ).show();
                        // getFeedBackList does not show the indicator, and the hide below runs
                        // right after the reload starts, so the reload runs with no indicator.
                        getFeedBackList(getLoggedInUserId());
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    getFeedBackList(getLoggedInUserId());
                }
                customIndicator.hide();

            }

            @Override
            public void onFailure(Call<FeedBackStatusResponse> call, Throwable t) {
                Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                getFeedBackList(getLoggedInUserId());
                customIndicator.hide();
            }
        });
    }

    /**
     * Written by the submit handler from RatingBar.getRating, whose float widens to double, for
     * example 3.5f becomes 3.5, and is passed on as the Double rating.
     */
    double userRating=0.0;
    private void showFeedbackDialog() {
        // The content view is given as parent only so the inflated layout parameters resolve;
        // attachToRoot false keeps the view out of the activity so the dialog can take it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.user_rating_dialog, viewGroup, false);
        // These views are found in the dialog's view, so they are separate from the activity's own
        // views with the same ids.
        AppCompatEditText userDescription=(AppCompatEditText)dialogView.findViewById(R.id.txt_feedback);
        RatingBar ratingBarReviews=(RatingBar)dialogView.findViewById(R.id.ratingBarReviews);
        Button submitReview=(Button) dialogView.findViewById(R.id.btn_submit);
        ImageView imgArrowBack=(ImageView) dialogView.findViewById(R.id.img_arrow_back);


        //The following code is to build the dialog
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
        builder.setView(dialogView);

        // Listeners set after show still work, because they only fire on later taps.
        final AlertDialog alertDialog = builder.create();
        //finally creating the alert dialog and displaying it
        alertDialog.show();

        imgArrowBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        } );

        // The listener is empty; the rating is read only when submit is tapped.
        ratingBarReviews.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

            }
        });

        submitReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userReviewDesc=userDescription.getText().toString();
                userRating=ratingBarReviews.getRating();
                // A rating of 0 is refused first, then an empty description. For example, 4 stars
                // with empty text shows "Write your feedback!" and keeps the dialog open. Text
                // made only of spaces passes the check. Only when both checks pass is the request
                // sent and the dialog dismissed.
                if (userRating>0){
                    if (!userDescription.getText().toString().equalsIgnoreCase("")){
                        getSubmitFeedback(getLoggedInUserId(),userDescription.getText().toString(),userRating);
                        customIndicator.smoothToShow();
                        alertDialog.dismiss();
                    }else {
                        Toast.makeText(getApplicationContext(),"Write your feedback!",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(),"Give rating first!",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Both server outcomes only toast the body's message, and the list is not reloaded, so a new
     * entry shows up only on a later list load.
     */
    private void getSubmitFeedback(String userId, String description, Double rating){
        Call<FeedBackSubmitResponse> call =((MyApp) getApplicationContext()).getApiService().getFeedBackSubmit(userId,description,rating);
        call.enqueue(new Callback<FeedBackSubmitResponse>() {
            @Override
            public void onResponse(Call<FeedBackSubmitResponse> call, Response<FeedBackSubmitResponse> response) {
                try {
                    if (!response.body().getError()){
                        Toast.makeText(FeedBackActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(FeedBackActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception ex){
                    // A null body, for example on a non-2xx reply, lands here.
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();

            }

            @Override
            public void onFailure(Call<FeedBackSubmitResponse> call, Throwable t) {
                Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                customIndicator.hide();
            }
        });
    }


    /**
     * Does nothing; requests depend on the AppUtils.isOnline check made before each call.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    /**
     * The toolbar's up arrow acts like the back button and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
