/*
 * Runs a two-page intro slider and then sends the user to LoginActivity. The drawable array img
 * and the two string arrays built in init are passed together to PhotosAdapter. A page listener
 * swaps the tab dots for the get-started button on the last page, and the button clears the task
 * before opening login.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.adapter.PhotosAdapter;

public class GetStartedActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private Button btn_getstarted;
    private TabLayout tab_layout;
    private ViewPager get_started_viewpager;
    /**
     * Two images, matching the two headings and two subheadings in init. Position 1 in the page
     * listener is the last page only while this array has two entries.
     */
    private int[] img = {R.drawable.doctor, R.drawable.apointmen};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        context = GetStartedActivity.this;
        init();
    }

    private void init() {
        // Uses the slider1 and slider3 strings; the order of each array here is the order handed
        // to the adapter.
        String[] img_heading = {getResources().getString(R.string.getstarted_slider1_heading),
                getResources().getString(R.string.getstarted_slider3_heading)};
        String[] img_subheading = {getResources().getString(R.string.getstarted_slider1_subheading),
                getResources().getString(R.string.getstarted_slider3_subheading)};
        btn_getstarted = findViewById(R.id.btn_getstarted);
        tab_layout = findViewById(R.id.tab_layout);
        get_started_viewpager = findViewById(R.id.get_started_viewpager);

        PhotosAdapter photosAdapter = new PhotosAdapter(context, img, img_heading, img_subheading);
        get_started_viewpager.setAdapter(photosAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The second argument, true, makes the tab layout refresh itself if the pager's adapter
        // content changes.
        tabLayout.setupWithViewPager(get_started_viewpager, true);
        get_started_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // on the last page the tab indicator is replaced by the get-started button
            @Override
            public void onPageSelected(int position) {
                // The listener fires only on a page change, so on first display page 0 relies on
                // the layout's initial visibility of the tabs and the button.
                if (position == 1) {
                    tab_layout.setVisibility(View.GONE);
                    btn_getstarted.setVisibility(View.VISIBLE);
                } else {
                    tab_layout.setVisibility(View.VISIBLE);
                    btn_getstarted.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_getstarted.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getstarted:
                Intent intent = new Intent(GetStartedActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes the intro from the back stack, so pressing back
                // on login leaves the app instead of returning here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
