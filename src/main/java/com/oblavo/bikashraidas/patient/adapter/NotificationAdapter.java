/*
 * Shows a fixed list of notification rows. getItemCount always reports five rows, each inflated
 * from raw_notification, and onBindViewHolder sets nothing, so every row shows the layout exactly
 * as defined there. No data source is passed in; only the context used for inflation is held.
 */
package com.oblavo.bikashraidas.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_notification, parent, false);
        return new CustomNotificationAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant and does not come from any data.
        return 5;
    }

    class CustomNotificationAdapter extends RecyclerView.ViewHolder {

        private TextView tv_description;

        public CustomNotificationAdapter(View view) {
            super(view);

            tv_description = (TextView) view.findViewById(R.id.tv_description);

        }
    }

}
