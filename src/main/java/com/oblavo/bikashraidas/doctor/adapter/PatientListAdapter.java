/*
 * Shows patients in a RecyclerView with name, phone, photo and either a verified badge or a verify
 * button, and narrows the rows by name through its Filter. It keeps two list references:
 * contactList holds every patient and contactListFiltered holds what is on screen, and both start
 * as the same list passed to the constructor. Binding, getItem and getItemCount all read the
 * filtered list, so positions reported to PatientLisener index that list. Clicks on the photo, the
 * phone text and the verify button reach the listener with a type string naming the view.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.doctor.listener.PatientLisener;
import com.oblavo.bikashraidas.doctor.response.PatientListResult;

import java.util.ArrayList;
import java.util.List;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.MyViewHolder> implements Filterable {
    /**
     * Source for every filter run; the adapter assigns it only in the constructor.
     */
    private List<PatientListResult> contactList;
    /**
     * Rows currently shown; publishResults replaces it after each filter run.
     */
    private List<PatientListResult> contactListFiltered;
    /**
     * May be null or swapped through setClickListener; onClick checks for null before each call.
     */
    private PatientLisener patientLisener;

    /**
     * Passed to Glide so image loads follow this context's lifecycle.
     */
    private Context context;

    public PatientListAdapter(Context context, List<PatientListResult> contactList, PatientLisener patientLisener) {
        this.context = context;
        this.patientLisener = patientLisener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_patient_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PatientListResult patientListResult = contactListFiltered.get(position);

        // Html.fromHtml renders any markup in the name instead of showing the tags.
        holder.btnPatientsProfileName.setText(Html.fromHtml(patientListResult.getName()));
        // The concatenation turns the Spanned into plain text, so a number "12345" shows as "+91
        // 12345".
        holder.btnAppointmentDetails.setText("+91 " + Html.fromHtml(patientListResult.getPhoneNumber()));

        // Only the text "1", compared ignoring case, counts as verified: "1" hides the verify
        // button and shows the badge, while "0" or any other value shows the button. Both branches
        // set both views because a recycled row keeps the visibility left by its previous item.
        if (patientListResult.getVerifiedStatus().equalsIgnoreCase("1")) {
            holder.relativeLayoutVerify.setVisibility(View.GONE);
            holder.imgVerified.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayoutVerify.setVisibility(View.VISIBLE);
            holder.imgVerified.setVisibility(View.GONE);
        }

        // Glide cancels any earlier load into this ImageView, so a recycled row ends up with this
        // patient's picture.
        Glide.with(context).load(patientListResult.getImageLink()).into(holder.imgPatientsProfilePic);
    }

    /**
     * The patient shown at a position of the filtered view.
     */
    public PatientListResult getItem(int position) {
        return contactListFiltered.get(position);
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list; otherwise rows match on a
                // case-insensitive substring of the name.
                // This runs on a worker thread, so the result goes only into the FilterResults, and
                // publishResults puts it on screen on the main thread.
                String charString = charSequence.toString();
                List<PatientListResult> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList = contactList;
                } else {
                    for (PatientListResult row : contactList) {

                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The new list drives binding, counts and getItem, and notifyDataSetChanged
                // redraws every row because no per-item change is computed.
                contactListFiltered = (ArrayList<PatientListResult>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's views and turns their clicks into listener calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgPatientsProfilePic;
        private TextView btnPatientsProfileName;
        private RelativeLayout imgVerified;
        private TextView btnAppointmentDetails;
        private TextView relativeLayoutVerify;

        public MyViewHolder(View view) {
            super(view);
            imgPatientsProfilePic = (ImageView) itemView.findViewById(R.id.img_patientlist_profilepic);
            btnPatientsProfileName = (TextView) itemView.findViewById(R.id.txt_patientprofile_name);
            imgVerified = (RelativeLayout) itemView.findViewById(R.id.img_verified);
            btnAppointmentDetails = (TextView) itemView.findViewById(R.id.btn_appointment_detail);
            relativeLayoutVerify = (TextView) itemView.findViewById(R.id.rly_verify);

            // Only these three views get the click handler; the name text has none.
            relativeLayoutVerify.setOnClickListener(this);
            imgPatientsProfilePic.setOnClickListener(this);
            btnAppointmentDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The type string passed on is the id name of the clicked view, so the listener can
            // tell the three actions apart.
            switch (view.getId()) {
                case R.id.rly_verify:
                    if (patientLisener != null) {
                        // getAdapterPosition indexes the filtered list and is passed on unchanged.
                        patientLisener.OnClickPatientlistListener(view, getAdapterPosition(), "rly_verify");
                        // The badge appears at once without touching the data, so the next bind of
                        // this row shows whatever getVerifiedStatus returns then.
                        relativeLayoutVerify.setVisibility(View.GONE);
                        imgVerified.setVisibility(View.VISIBLE);

                    }
                    break;

                case R.id.img_patientlist_profilepic:
                    if (patientLisener != null)
                        patientLisener.OnClickPatientlistListener(view, getAdapterPosition(), "img_patientlist_profilepic");

                    break;

                case R.id.btn_appointment_detail:
                    if (patientLisener != null)
                        patientLisener.OnClickPatientlistListener(view, getAdapterPosition(), "btn_appointment_detail");

                    break;

            }

        }
    }

    /**
     * Replaces the listener given to the constructor; later clicks go to the new one.
     */
    public void setClickListener(PatientLisener itemClickListener) {
        this.patientLisener = itemClickListener;
    }
}
