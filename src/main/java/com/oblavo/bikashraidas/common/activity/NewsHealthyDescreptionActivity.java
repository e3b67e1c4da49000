/*
 * Shows one news post. Its id, title and the viewer's user type arrive as intent extras, and the
 * image, title and description are loaded from the blog-description API. Comments from that
 * response are kept and handed to CommentActivity on tap. The like icon sends a like/unlike
 * request with the stored user id and is tinted by the returned result. Share sends the
 * description text through a chooser. getDataFromIntent must run before the action bar title is
 * set and before init, which starts the fetch with bolgId.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.response.CommentResult;
import com.oblavo.bikashraidas.common.response.NewsHealthyDescreptionResponse;
import com.oblavo.bikashraidas.common.response.NewsHealthyLikeUnlikeResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsHealthyDescreptionActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private ImageView img_newshealthy_desc ,img_comment,  img_like, img_share;
    /**
     * Filled from intent extras; each is null when its extra is missing.
     */
    private String bolgId , strTitle , userType;
    private SqliteHandler sqliteHandler;
    /**
     * Taken from the stored user under "LoggedInUserID" and sent with each like request.
     */
    private String userId;
    private AVLoadingIndicatorView customIndicator;
    private TextView txt_newshealthy_desc_details, txt_news_healthy_desc_title;
    private RelativeLayout relativeLayoutBottom,relativeLayoutShare;
    /**
     * Null until the details response arrives, so a comment tap before then passes null.
     */
    private List<CommentResult> commentResults =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_healthy_descreption);
        context = this;
        // Must come before setTitle, which uses strTitle read here.
        getDataFromIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(strTitle);
        sqliteHandler = new SqliteHandler(getApplicationContext());
        // Fills userId, which is used only later, when the like icon is tapped.
        getUserDetail();
        init();

        // Both branches hide the bottom bar and the share bar, so the result is the same for every
        // user type, a missing "userType" extra included.
        if("2".equalsIgnoreCase(userType)){
            relativeLayoutBottom.setVisibility(View.GONE);
            relativeLayoutShare.setVisibility(View.GONE);

        }else{
            relativeLayoutBottom.setVisibility(View.GONE);
            relativeLayoutShare.setVisibility(View.GONE);
        }
    }

    private void getDataFromIntent() {
       bolgId = getIntent().getStringExtra("bolgId");
       strTitle = getIntent().getStringExtra("strTitle");
       userType = getIntent().getStringExtra("userType");
    }

    private void init() {
        img_newshealthy_desc = findViewById(R.id.img_newshealthy_desc);
        img_comment = findViewById(R.id.img_comment);
        img_like = findViewById(R.id.img_like);
        img_share = findViewById(R.id.img_share);

        relativeLayoutBottom = findViewById(R.id.rly_bottom);
        relativeLayoutShare = findViewById(R.id.rly_share);
        txt_newshealthy_desc_details = findViewById(R.id.txt_newshealthy_desc_details);
        txt_news_healthy_desc_title = findViewById(R.id.txt_news_healthy_desc_title);
        customIndicator = findViewById(R.id.avi);
        customIndicator.smoothToHide();
        setListener();
        // The fetch starts only after every view is found, because the response callback writes
        // into them.
        if (AppUtils.isOnline(context)) {
            getNewsHealthyDetails(bolgId);
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        img_comment.setOnClickListener(this);
        img_like.setOnClickListener(this);
        img_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_comment:

                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, CommentActivity.class);
                // The cast needs the list object to implement Serializable; a null list is passed
                // as null. "commentResults" and "blogId" are the keys the comment screen receives.
                bundle.putSerializable("commentResults", (Serializable) commentResults);
                bundle.putString("blogId", bolgId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_like:
                if (AppUtils.isOnline(context)) {
                    // The server decides whether this is a like or an unlike; the icon tint is set
                    // from its reply.
                    getNewsHealthyLikeUnLike(userId, bolgId);
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
                break;

            // The last case, so it needs no break.
            case R.id.img_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares whatever description text is currently shown, which is empty if the
                // details have not loaded.
                String shareContent = txt_newshealthy_desc_details.getText().toString();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check Out : Digi Doc");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }

    private void getNewsHealthyDetails(String bolgId) {
        ((MyApp)getApplicationContext()).getApiService().getNewsHealthyBlogDesc(bolgId).enqueue(new Callback<NewsHealthyDescreptionResponse>() {
            @Override
            public void onResponse(Call<NewsHealthyDescreptionResponse> call, Response<NewsHealthyDescreptionResponse> response) {
                try{
                    if(!response.body().getError()){
                        // These fields are read from the response; a null result object throws and
                        // is caught, which says so and leaves the views empty.
                        commentResults = response.body().getNewsHealthyDescreptionResult().getCommentResults();
                        // Glide loads the image asynchronously, so it may appear after the text
                        // fields are set.
                        Glide.with(context).load(response.body().getNewsHealthyDescreptionResult().getImage()).into(img_newshealthy_desc);
                        txt_news_healthy_desc_title.setText(response.body().getNewsHealthyDescreptionResult().getTitle());
                        txt_newshealthy_desc_details.setText(response.body().getNewsHealthyDescreptionResult().getDescription());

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
            public void onFailure(Call<NewsHealthyDescreptionResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    private void getNewsHealthyLikeUnLike(String userId, String bolgId) {
        ((MyApp)getApplicationContext()).getApiService().getNewsHealthyBlogLike(userId, bolgId).enqueue(new Callback<NewsHealthyLikeUnlikeResponse>() {
            @Override
            public void onResponse(Call<NewsHealthyLikeUnlikeResponse> call, Response<NewsHealthyLikeUnlikeResponse> response) {
                try{
                    if(!response.body().getError()){
                       // A result of "0" gives the inactive tint, and any other value gives
                       // colorPrimary; for example "1" tints primary. A null result throws and is
                       // caught below.
                       if(!response.body().getResult().equalsIgnoreCase("0"))
                       {
                           img_like.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary));
                       }
                       else
                       {
                           img_like.setColorFilter(ContextCompat.getColor(context,R.color.patientseting_view_unactive_color));
                       }
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Here failures are only logged; unlike the details call, no toast is shown.
                    e.printStackTrace();
                }
                customIndicator.hide();
            }
            @Override
            public void onFailure(Call<NewsHealthyLikeUnlikeResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    private void getUserDetail() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        // Null when the stored user has no such key, and then sent as null with like requests.
        userId = user.get("LoggedInUserID");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like Back.
        onBackPressed();
        return true;
    }
}
