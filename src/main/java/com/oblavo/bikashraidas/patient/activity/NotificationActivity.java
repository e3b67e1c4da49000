/*
 * Shows a notification list whose adapter is built from the context alone. Both the arrow image
 * and the action bar's up button call onBackPressed().
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.patient.adapter.NotificationAdapter;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler_notification;
    private Context context;
    private ImageView img_arrow_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        context=this;
        init();

    }

    private void init() {
        img_arrow_back=findViewById(R.id.img_arrow_back);
        recycler_notification=findViewById(R.id.recycler_notification);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recycler_notification.setLayoutManager(layoutManager);
        // No data is passed in here; the adapter gets only the context.
        NotificationAdapter adapter=new NotificationAdapter(context);
        recycler_notification.setAdapter(adapter);
        setListner();
    }

    private void setListner() {
        img_arrow_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId())
        {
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
}
