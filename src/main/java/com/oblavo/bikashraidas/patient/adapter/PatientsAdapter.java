/*
 * Shows a list of patient type labels and lets the user highlight one. row_index starts at -1, so
 * nothing is highlighted at first. A tap stores the row's position and calls notifyDataSetChanged,
 * which rebinds every row so the previous choice turns white with black text and the tapped one
 * turns green with white text.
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

public class PatientsAdapter extends RecyclerView.Adapter<PatientsAdapter.MyView> {

    private List<String> list;
    /**
     * Position of the highlighted label, or -1 for none.
     */
    int row_index = -1;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txtPatientType;
        RelativeLayout relativeLayout;

        public MyView(View view) {
            super(view);
            txtPatientType = (TextView) view.findViewById(R.id.txt_patient_type);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_circle);
        }
    }

    public PatientsAdapter(List<String> horizontalList) {
        this.list = horizontalList;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patients_item, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.txtPatientType.setText(list.get(position));

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; the full rebind that notifyDataSetChanged
                // triggers refreshes every row's listener with its current position.
                row_index = position;
                notifyDataSetChanged();

            }
        });

        if (row_index == position) {
            holder.relativeLayout.setBackgroundResource(R.drawable.patient_bg_green);
            holder.txtPatientType.setTextColor(Color.WHITE);
        } else {
            holder.relativeLayout.setBackgroundResource(R.drawable.patient_bg_white);
            holder.txtPatientType.setTextColor(Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
