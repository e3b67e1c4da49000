/*
 * Shows the comments passed in by the launching intent and lets a user post a new comment on a
 * blog. The list and the blog id come from intent extras, while the user id and access type come
 * from the local user record read through SqliteHandler. Users with access type "2" see only the
 * list; everyone else also gets the text box and submit button. A successful submit shows the
 * server message and closes the screen without changing the displayed list.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.adapter.CommentAdapter;
import com.oblavo.bikashraidas.common.response.CommentResult;
import com.oblavo.bikashraidas.common.response.CommentSubmitResponse;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener {
    private Context context;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;
    private RecyclerView recycler_comment;
    private AppCompatEditText txt_comment;
    private Button btn_submit;
    private ImageView img_arrow_back;
    /**
     * Stays null when the intent has no such extra; in that case no adapter is attached and the
     * list stays empty.
     */
    private List<CommentResult> commentResults = null;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Blog id from the intent, sent unchanged with each submitted comment.
     */
    private String blogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);
        context = CommentActivity.this;
        // Enables the action-bar up arrow, which is handled by onSupportNavigateUp alongside the
        // layout's own back image.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Comments");
        // Created before init, because init reads the access type through it; getUserID also reads
        // through it at submit time.
        sqliteHandler = new SqliteHandler(getApplicationContext());
        getDataFromIntent();
        init();
    }

    private void getDataFromIntent() {
        // Unchecked cast of a Serializable extra. It only works if the caller stored a
        // serializable list of CommentResult under this key.
        commentResults = (List<CommentResult>) getIntent().getSerializableExtra("commentResults");
        blogId = getIntent().getStringExtra("blogId");
    }

    private String getUserID() {
        // Reads the stored user map on each call. The result is null when the map has no
        // LoggedInUserID entry.
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("LoggedInUserID");
    }

    private void init() {
        recycler_comment = findViewById(R.id.recycler_comment);
        txt_comment = findViewById(R.id.txt_comment);
        btn_submit = findViewById(R.id.btn_submit);
        img_arrow_back = findViewById(R.id.img_arrow_back);
        customIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        customIndicator.smoothToHide();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_comment.setLayoutManager(layoutManager);
        if (commentResults != null) {
            CommentAdapter commentAdapter = new CommentAdapter(context, commentResults);
            recycler_comment.setAdapter(commentAdapter);
        }

        // access type "2" may only read comments
        if("2".equalsIgnoreCase(getUserAccessType()))
        {
            txt_comment.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }else {
            txt_comment.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
        }
        setListener();
    }


    /**
     * Compared case-insensitively in init. A null value does not equal "2" there, so a missing
     * access type leaves the input visible.
     */
    private String getUserAccessType() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        return user.get("user_access_type");
    }

    private void setListener() {
        btn_submit.setOnClickListener(this);
        img_arrow_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_arrow_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                if (AppUtils.isOnline(context)) {
                    // Sends the text in the box as it is at click time, together with the stored
                    // user id and the intent's blog id.
                    getSubmitComment(getUserID(), blogId, txt_comment.getText().toString());
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the comment asynchronously. A false error flag shows the server message and finishes
     * the screen. A true flag shows the message and keeps the typed text for another try. A null
     * body or any other exception falls into the catch and shows the generic error. Every path
     * hides the indicator.
     */
    private void getSubmitComment(String userId, String blogId, String blogComment) {
        ((MyApp) getApplicationContext()).getApiService().getCommentSubmit(userId, blogId, blogComment).
                enqueue(new Callback<CommentSubmitResponse>() {
                    @Override
                    public void onResponse(Call<CommentSubmitResponse> call, Response<CommentSubmitResponse> response) {
                        try {
                            if (!response.body().getError()) {
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                        customIndicator.hide();
                    }

                    @Override
                    public void onFailure(Call<CommentSubmitResponse> call, Throwable t) {
                        // Unlike the change-password and forget-password screens, a network
                        // failure here also shows the generic error toast.
                        Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        customIndicator.hide();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up navigation as handled once the back action has run.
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
