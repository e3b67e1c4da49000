/*
 * Lists day entries taken from TimeSlotResult objects as circles labelled with the day, and lets
 * one day be selected at a time. A tap on a circle stores its position in row_index and rebinds
 * every row, which paints that circle green and all the others gray. The selection is kept only
 * inside the adapter, and no listener is told about it.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.doctor.response.TimeSlotResult;

import java.util.List;

public class DayAdappter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    /**
     * -1 means no day is selected, so every circle starts gray.
     */
    private int row_index=-1;
    private List<TimeSlotResult> days;


    public DayAdappter(Context context, List<TimeSlotResult> days) {
        this.context=context;
        this.days = days;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_day, parent, false);
        return new CustomDayAdapter(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CustomDayAdapter customViewHolder = ((CustomDayAdapter) holder);
        customViewHolder.txt_day.setText(days.get(position).getDay());



        customViewHolder.rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                // notifyDataSetChanged rebinds all rows, so the circle selected before turns back
                // to gray.
                notifyDataSetChanged();

            }
        });

        // A background is set in both branches, so a recycled holder never shows a stale
        // selection.
        if(row_index==position){
            customViewHolder.rl_circle.setBackgroundResource(R.drawable.circle_green);
        }
        else
        {
            customViewHolder.rl_circle.setBackgroundResource(R.drawable.circle_gray);
        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    class CustomDayAdapter extends RecyclerView.ViewHolder{
        private TextView txt_day;
        private RelativeLayout rl_circle;

        public CustomDayAdapter(View view) {
            super(view);

            txt_day= (TextView) view.findViewById(R.id.txt_day);
            rl_circle= (RelativeLayout) view.findViewById(R.id.rl_circle);

        }
    }
}
