/*
 * Shows bookable time slots as rows and lets the user highlight one, with booked slots shown in
 * yellow and disabled. Selection lives only in row_index, which starts at -1 so nothing is
 * highlighted at first. A tap stores the row's position and calls notifyDataSetChanged, which
 * rebinds every row so the old highlight reverts and the new one turns green. Slot colour
 * therefore depends on both the status code and whether the row index equals row_index.
 */
package com.oblavo.bikashraidas.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.patient.response.BookingMorningTimeResult;

import java.util.List;

public class CurrentTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BookingMorningTimeResult> bookingTimes;

    /**
     * Position of the highlighted slot, or -1 for none.
     */
    private int row_index = -1;

    public CurrentTimeAdapter(Context context, List<BookingMorningTimeResult> bookingTimes) {
        this.context = context;
        this.bookingTimes = bookingTimes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_currenttime, parent, false);
        return new CustomCurrentTime(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // String.valueOf turns a null value into the text "null", so the status comparisons below
        // cannot throw and such a slot is treated as free.
        final String time = String.valueOf(bookingTimes.get(position).getTime());
        final String status = String.valueOf(bookingTimes.get(position).getStatus());
        CustomCurrentTime customCurrentTime = (CustomCurrentTime) holder;

        customCurrentTime.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // position is captured when the row is bound; notifyDataSetChanged rebinds all
                    // rows, so the captured value is refreshed before the next tap.
                    row_index = position;
                    notifyDataSetChanged();
                }
            }
        });

        // A recycled view may have held a booked slot, so each row starts enabled and only a
        // booked slot is disabled below.
        customCurrentTime.relativeLayout.setEnabled(true);
        // A booked slot ("1") looks the same whether or not it is selected, and a disabled view
        // does not deliver clicks, so touch cannot select it.
        if (row_index == position) {
            if (status.equalsIgnoreCase("1")) {
                customCurrentTime.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_yellow_bg));
                customCurrentTime.textViewTime.setText(time);
                customCurrentTime.relativeLayout.setEnabled(false);
                customCurrentTime.textViewTime.setTextColor((Color.WHITE));
            } else {
                // The gray background and black text are immediately replaced by green and white,
                // so a selected free slot ends up green with white text.
                customCurrentTime.relativeLayout.setBackgroundResource(R.drawable.rounded_gray_background);
                customCurrentTime.textViewTime.setText(time);
                customCurrentTime.textViewTime.setTextColor((Color.BLACK));
                customCurrentTime.relativeLayout.setBackgroundResource(R.drawable.rounded_green_backgroun);
                customCurrentTime.textViewTime.setTextColor((Color.WHITE));
            }
        } else {
            if (status.equalsIgnoreCase("1")) {
                customCurrentTime.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_yellow_bg));
                customCurrentTime.textViewTime.setText(time);
                customCurrentTime.relativeLayout.setEnabled(false);
                customCurrentTime.textViewTime.setTextColor((Color.WHITE));
            } else {
                customCurrentTime.relativeLayout.setBackgroundResource(R.drawable.rounded_gray_background);
                customCurrentTime.textViewTime.setText(time);
                customCurrentTime.textViewTime.setTextColor((Color.BLACK));
                // An unselected free slot is gray with black text.
                customCurrentTime.relativeLayout.setBackgroundResource(R.drawable.rounded_gray_background);
                customCurrentTime.textViewTime.setTextColor((Color.BLACK));
            }
        }

    }

    @Override
    public int getItemCount() {
        return bookingTimes.size();
    }


    /**
     * Holds the time text and the clickable container whose background marks the slot's state.
     */
    class CustomCurrentTime extends RecyclerView.ViewHolder {

        public TextView textViewTime;
        RelativeLayout relativeLayout;

        public CustomCurrentTime(View view) {
            super(view);

            textViewTime = (TextView) view.findViewById(R.id.txt_time);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.cardview);
        }

    }


}
