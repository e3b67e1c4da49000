/*
 * Lists health news posts from the blog-list API in a RecyclerView, or shows a no-data view when
 * there are none. The user's access type is read from SqliteHandler before the views are set up,
 * because init uses it to hide the add button for type "1", and the adapter receives it too.
 * Tapping an item opens NewsHealthyDescreptionActivity with that post's id, title and the user
 * type. The add button opens UploadNewsHealthyActivity. The list is fetched once, in onCreate, and
 * only when online.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.adapter.NewsHealthyAdapter;
import com.oblavo.bikashraidas.common.listener.NewsHealthyListener;
import com.oblavo.bikashraidas.common.response.BlogListResponse;
import com.oblavo.bikashraidas.common.response.BlogListResult;
import com.oblavo.bikashraidas.doctor.activity.UploadNewsHealthyActivity;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsHealthyActivity extends AppCompatActivity implements InternetConnectionListener, View.OnClickListener, NewsHealthyListener {


    private RecyclerView recycler_news_healthy;
    private Context context;
    /**
     * Set from each successful response; item taps index into it, so it must be the same list the
     * adapter was built from.
     */
    private List<BlogListResult> blogList;
    private RelativeLayout rlNoData;
    /**
     * Stays null unless getUserDetail finds a stored access type.
     */
    private String userType;
    private FloatingActionButton float_add;
    private AVLoadingIndicatorView customIndicator;
    private SessionManager sessionManager;
    private SqliteHandler sqliteHandler;
    private ImageView img_arrow_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_healthy);
        // Requires a theme that supplies an action bar; otherwise getSupportActionBar returns null
        // and these calls throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("News & Updates");
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        context = this;
        // Must run before init, which reads userType to set the add button's visibility.
        getUserDetail();
        init();

        // Offline, only a toast is shown; the list stays empty and this screen does not retry.
        if (AppUtils.isOnline(context)) {
            getNewsHealthy();
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        customIndicator = findViewById(R.id.avi);
        customIndicator.smoothToHide();

        recycler_news_healthy = findViewById(R.id.recycler_news_healthy);
        rlNoData = findViewById(R.id.rl_no_data);
        float_add = findViewById(R.id.float_add);

        // Vertical list of posts.
        LinearLayoutManager layoutManager =new LinearLayoutManager(context);
        recycler_news_healthy.setLayoutManager(layoutManager);
        // A stored user without an access type leaves userType null, which shows the add button.
        if("1".equalsIgnoreCase(userType))
        {
            float_add.setVisibility(View.GONE);
        }
        else
        {
            float_add.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    private void setListener() {
        float_add.setOnClickListener(this);
    }

    private void getNewsHealthy() {
        ((MyApp)getApplicationContext()).getApiService().getNewsHealthy().enqueue(new Callback<BlogListResponse>() {
            @Override
            public void onResponse(Call<BlogListResponse> call, Response<BlogListResponse> response) {
                try{
                    // A server error and an empty or null list both show the no-data view; a null
                    // body is caught below, which says so and leaves the list blank.
                    if(!response.body().getError()){
                        blogList = response.body().getBlogList();
                        if(blogList==null || blogList.isEmpty()){
                            recycler_news_healthy.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }else{
                            // The adapter gets the same list object stored in blogList, so the
                            // positions it reports match blogList indexes in
                            // newsHealthyClickListener.
                            NewsHealthyAdapter adapter = new NewsHealthyAdapter(context , blogList,  userType);
                            recycler_news_healthy.setAdapter(adapter);
                            adapter.setClickListener(NewsHealthyActivity.this);
                        }
                    }else{
                        recycler_news_healthy.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<BlogListResponse> call, Throwable t) {
                // On a network failure the no-data view is not shown and no message appears.
                customIndicator.hide();
            }
        });
    }

    private void getUserDetail() {
        // Reads the stored user map; a missing access type leaves userType unchanged.
        HashMap<String, String > user = sqliteHandler.getUserDetails();
        if(user.get("user_access_type") != null){
            userType = user.get("user_access_type");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.float_add:
                startActivity(new Intent(context, UploadNewsHealthyActivity.class));
                break;

        }
    }

    @Override
    public void newsHealthyClickListener(View view, int position) {
        // The position comes from the adapter, which was built from this same list.
        String bolgId = blogList.get(position).getBlogId();
        String strTitle = blogList.get(position).getTitle();

        Intent intent = new Intent(context, NewsHealthyDescreptionActivity.class);
        // The keys "bolgId", "strTitle" and "userType" are the ones NewsHealthyDescreptionActivity
        // reads in getDataFromIntent, so they must stay in step.
        intent.putExtra("bolgId", bolgId);
        intent.putExtra("strTitle", strTitle);
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like Back and returns to whichever screen opened this one.
        onBackPressed();
        return true;
    }
}
