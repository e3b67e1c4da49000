/*
 * Shows a list of date cells, each with a day number, a day name and a counter badge that is
 * hidden when the count is "0". A tap on a cell's circle marks that cell as selected: its index is
 * stored in rowIndex and every row is rebound, so at most one cell gets the green background and
 * white date text. A tap on the cell's item view goes instead to an optional
 * AppointmentDateListener, together with the adapter position.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.patient.Listener.AppointmentDateListener;
import com.oblavo.bikashraidas.patient.response.DateModel;

import java.util.List;

public class DateFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DateModel> dates;
    private String userType;
    private String mRescheduleAppointmentStatus;
    private AppointmentDateListener appointmentDateListener;

    /**
     * Index of the selected cell, or -1 when none is selected. It lives in the adapter rather than
     * in the holders, so a recycled holder takes the right look when it is rebound.
     */
    int rowIndex = -1;

    public DateFilterAdapter(Context context, List<DateModel> listOfPost, String userType, String rescheduleAppointmentStatus) {
        this.context=context;
        this.dates=listOfPost;
        this.userType = userType;
        this.mRescheduleAppointmentStatus = rescheduleAppointmentStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.current_date_item, parent, false);
        return new CustomAppointmentDetailAdapter(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Takes the third part after splitting on "-", so a date written as year-month-day shows
        // only its day. A value with fewer than two dashes throws here.
        String strDate = dates.get(position).getDate().split("-")[2];
        ((CustomAppointmentDetailAdapter)holder).textViewDate.setText(strDate);
        ((CustomAppointmentDetailAdapter)holder).textViewDay.setText(dates.get(position).getStrDay());
        ((CustomAppointmentDetailAdapter)holder).txtCounter.setText(dates.get(position).getCount());

        // The count is compared as text, so only the exact string "0" hides the badge.
        if(dates.get(position).getCount().equals("0")){
            ((CustomAppointmentDetailAdapter)holder).rlCounter.setVisibility(View.GONE);
        }else {
            ((CustomAppointmentDetailAdapter)holder).rlCounter.setVisibility(View.VISIBLE);
        }

        ((CustomAppointmentDetailAdapter)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowIndex = position;
                // Rebinding every row is what clears the highlight from the cell that was selected
                // before.
                notifyDataSetChanged();
            }
        });

        // Both branches set the background and the text colour, so a recycled holder never keeps a
        // highlight from another position.
        if (rowIndex == position) {
            ((CustomAppointmentDetailAdapter)holder).relativeLayout.setBackgroundResource(R.drawable.gender_bg_green);
            ((CustomAppointmentDetailAdapter)holder).textViewDate.setTextColor(Color.WHITE);

        } else {
            ((CustomAppointmentDetailAdapter)holder).relativeLayout.setBackgroundResource(R.drawable.gender_bg_white);
            ((CustomAppointmentDetailAdapter)holder).textViewDate.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class CustomAppointmentDetailAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewDay,textViewDate;
        RelativeLayout relativeLayout;

        public TextView txtCounter;
        RelativeLayout rlCounter;

        public CustomAppointmentDetailAdapter(View view) {
            super(view);


            textViewDay= (TextView) view.findViewById(R.id.txt_day);
            textViewDate= (TextView) view.findViewById(R.id.txt_date);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_circle);

            txtCounter= (TextView) view.findViewById(R.id.txt_counter);
            rlCounter = (RelativeLayout) view.findViewById(R.id.rl_circle_yellow);
            // The whole cell view reports taps to the listener, while the circle inside it gets
            // its own click handler, set during binding, for selection.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until setClickListener has been called.
            if ( appointmentDateListener != null) {
                appointmentDateListener.onClickAppointmentDateItem(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener( AppointmentDateListener appointmentDateListener) {

        this.appointmentDateListener =  appointmentDateListener;
    }

}
