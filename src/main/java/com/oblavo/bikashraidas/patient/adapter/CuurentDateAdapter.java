/*
 * Shows a horizontal strip of dates built from dash-separated strings and lets the user highlight
 * one. Each string is split on "-" and fields 0 and 1 are shown as day and date. row_index starts
 * at -1 (nothing highlighted); a tap stores the position and notifyDataSetChanged rebinds all rows
 * so only that row turns green.
 */
package com.oblavo.bikashraidas.patient.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;

import java.util.List;

public class CuurentDateAdapter extends RecyclerView.Adapter<CuurentDateAdapter.MyView> {

    private List<String> list;
    /**
     * Position of the highlighted date, or -1 for none.
     */
    int row_index = -1;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textViewDay, textViewDate;
        RelativeLayout relativeLayout;

        public MyView(View view) {
            super(view);
            textViewDay = (TextView) view.findViewById(R.id.txt_day);
            textViewDate = (TextView) view.findViewById(R.id.txt_date);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_circle);
        }
    }

    public CuurentDateAdapter(List<String> horizontalList) {
        this.list = horizontalList;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        //The view is created from the horizontal_item layout using the parent's context.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Each entry needs at least four dash-separated fields, read in the order day, date,
        // month, year; a string with fewer fields throws ArrayIndexOutOfBoundsException at the
        // indexing below.
        String[] parts = list.get(position).split("-");
        String day = parts[0];
        String mothe = parts[2];
        String date = parts[1];
        String year = parts[3];
        holder.textViewDay.setText(day);
        holder.textViewDate.setText(date);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                notifyDataSetChanged();

            }
        });

        // Only the date text changes colour with selection; the day text keeps its layout colour.
        if (row_index == position) {
            holder.relativeLayout.setBackgroundResource(R.drawable.gender_bg_green);
            holder.textViewDate.setTextColor(Color.WHITE);
        } else {
            holder.relativeLayout.setBackgroundResource(R.drawable.gender_bg_white);
            holder.textViewDate.setTextColor(Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
