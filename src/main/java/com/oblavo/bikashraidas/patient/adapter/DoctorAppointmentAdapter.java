/*
 * Binds appointment results to rows showing name, appointment date, profile picture and a single
 * status panel. Binding first hides all five panels and then shows the one matching the status
 * code, compared without case. The caller can attach an AppointmentDetailListener through
 * setClickListener, and row taps are forwarded to it with the tapped position. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.oblavo.bikashraidas.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.patient.Listener.AppointmentDetailListener;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppointmentDetailsResult> appointmentDetailsResults;
    /**
     * Stays null until setClickListener is called; taps before then are ignored.
     */
    private AppointmentDetailListener appointmentDetailListener;
    private int row_index;
    private String userType;
    private String mRescheduleAppointmentStatus;

    public DoctorAppointmentAdapter(Context context, List<AppointmentDetailsResult> appointmentDetailsResults, String userType, String mRescheduleAppointmentStatus) {
        this.context = context;
        this.appointmentDetailsResults = appointmentDetailsResults;
        this.userType = userType;
        this.mRescheduleAppointmentStatus = mRescheduleAppointmentStatus;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_item_appointmentdetails, parent, false);
        return new CustomDoctorAppointmentAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The cast cannot fail because onCreateViewHolder only ever creates this holder type.
        CustomDoctorAppointmentAdapter customDoctorAppointmentAdapter = (CustomDoctorAppointmentAdapter) holder;
        customDoctorAppointmentAdapter.txtPatientName.setText(appointmentDetailsResults.get(position).getName());
        customDoctorAppointmentAdapter.txtDates.setText(appointmentDetailsResults.get(position).getUserAppointmentDate());

        // Recycled holders may still show a previous item's status
        customDoctorAppointmentAdapter.rlPending.setVisibility(View.GONE);
        customDoctorAppointmentAdapter.rlConfirmed.setVisibility(View.GONE);
        customDoctorAppointmentAdapter.rlRejected.setVisibility(View.GONE);
        customDoctorAppointmentAdapter.rlExpire.setVisibility(View.GONE);
        customDoctorAppointmentAdapter.rlSuccess.setVisibility(View.GONE);

        // "1" shows pending, "2" confirmed, "3" rejected, "4" expired, and any other value shows
        // the done panel. For example, status "5" or "" falls through to the done panel.
        if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("1")) {
            customDoctorAppointmentAdapter.rlPending.setVisibility(View.VISIBLE);
        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("2")) {
            customDoctorAppointmentAdapter.rlConfirmed.setVisibility(View.VISIBLE);
        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("3")) {
            customDoctorAppointmentAdapter.rlRejected.setVisibility(View.VISIBLE);
        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("4")) {
            customDoctorAppointmentAdapter.rlExpire.setVisibility(View.VISIBLE);
        } else {
            customDoctorAppointmentAdapter.rlSuccess.setVisibility(View.VISIBLE);
        }

        // Glide loads the picture asynchronously and ties the request to the adapter's context.
        Glide.with(context).load(appointmentDetailsResults.get(position).getStrPic()).into(customDoctorAppointmentAdapter.imgProfile);



    }

    @Override
    public int getItemCount() {
        return appointmentDetailsResults.size();
    }

    /**
     * Caches the row's views once per holder. Note that rlConfirmed is bound to the rl_success id
     * and rlSuccess to rl_done.
     */
    class CustomDoctorAppointmentAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView imgProfile;
        private TextView txtPatientName;
        private TextView txtDates;
        private RelativeLayout rlConfirmed,rlPending,rlRejected,rlSuccess,rlExpire ;

        public CustomDoctorAppointmentAdapter(View view) {
            super(view);

            imgProfile = (CircleImageView) view.findViewById(R.id.img_patientlist_profilepic);
            txtPatientName = (TextView) view.findViewById(R.id.txt_patient_name);
            txtDates = (TextView) view.findViewById(R.id.txt_date);
            rlConfirmed = (RelativeLayout) view.findViewById(R.id.rl_success);
            rlPending = (RelativeLayout) view.findViewById(R.id.rl_pending);
            rlRejected = (RelativeLayout) view.findViewById(R.id.rl_rejected);
            rlSuccess = (RelativeLayout) view.findViewById(R.id.rl_done);
            rlExpire = (RelativeLayout) view.findViewById(R.id.rl_expire);

            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (appointmentDetailListener != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while an update is
                // pending, so the listener may receive -1. The third argument is always an empty
                // string.
                appointmentDetailListener.onClickAppointmentDetailItem(v, getAdapterPosition(), "");
            }
        }
    }

    public void setClickListener(AppointmentDetailListener appointmentDetailListener) {
        this.appointmentDetailListener = appointmentDetailListener;
    }

}
