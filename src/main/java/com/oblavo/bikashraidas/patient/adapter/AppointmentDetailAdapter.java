/*
 * Binds a list of appointment results to rows showing name, appointment date, profile picture and
 * one status panel chosen from the result's status code. The caller builds the adapter with the
 * list, can attach an AppointmentDetailListener through setClickListener, and row taps are then
 * forwarded to it with the tapped position. The list is held by reference, so a caller that
 * changes it must notify the adapter itself. Only one view type exists, so every holder the
 * RecyclerView passes back is a CustomAppointmentDetailAdapter.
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

public class AppointmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AppointmentDetailsResult> appointmentDetailsResults;
    /**
     * Stays null until setClickListener is called; taps before then are ignored.
     */
    private AppointmentDetailListener appointmentDetailListener;
    private String userType;
    private String mRescheduleAppointmentStatus;

    public AppointmentDetailAdapter(Context context, List<AppointmentDetailsResult> appointmentDetailsResults, String userType, String mRescheduleAppointmentStatus) {
        this.context = context;
        this.appointmentDetailsResults = appointmentDetailsResults;
        this.userType = userType;
        this.mRescheduleAppointmentStatus = mRescheduleAppointmentStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_item_appointmentdetails, parent, false);
        return new CustomAppointmentDetailAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The cast cannot fail because onCreateViewHolder only ever creates this holder type.
        CustomAppointmentDetailAdapter customAppointmentDetailAdapter = (CustomAppointmentDetailAdapter) holder;
        customAppointmentDetailAdapter.txtPatientName.setText(appointmentDetailsResults.get(position).getName());
        customAppointmentDetailAdapter.txtDates.setText(appointmentDetailsResults.get(position).getUserAppointmentDate());

        // Status codes map to panels as "1" pending, "2" confirmed, "3" rejected, "4" expired, and
        // any other value to the done panel. Each branch sets all five panels explicitly, because
        // a recycled row may still show the panel of the item it held before. For example, a row
        // that showed "3" and is rebound to "2" hides rejected and shows confirmed.
        if (appointmentDetailsResults.get(position).getAppointmentStatus().equals("1")) {

            customAppointmentDetailAdapter.rlSuccess.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlExpire.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlRejected.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlConfirmed.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlPending.setVisibility(View.VISIBLE);

        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equals("2")) {

            customAppointmentDetailAdapter.rlExpire.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlRejected.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlPending.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlSuccess.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlConfirmed.setVisibility(View.VISIBLE);

        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equals("3")) {

            customAppointmentDetailAdapter.rlExpire.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlConfirmed.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlPending.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlSuccess.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlRejected.setVisibility(View.VISIBLE);

        } else if (appointmentDetailsResults.get(position).getAppointmentStatus().equals("4")) {

            customAppointmentDetailAdapter.rlRejected.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlConfirmed.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlPending.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlSuccess.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlExpire.setVisibility(View.VISIBLE);

        } else {

            customAppointmentDetailAdapter.rlExpire.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlRejected.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlConfirmed.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlPending.setVisibility(View.GONE);
            customAppointmentDetailAdapter.rlSuccess.setVisibility(View.VISIBLE);

        }
        // Glide loads the picture asynchronously and ties the request to the adapter's context.
        Glide.with(context).load(appointmentDetailsResults.get(position).getStrPic()).into(customAppointmentDetailAdapter.imgProfile);

    }

    @Override
    public int getItemCount() {
        return appointmentDetailsResults.size();
    }

    /**
     * Caches the row's views once per holder so binding does not search the layout again. Note the
     * field names differ from the layout ids: rlConfirmed is bound to rl_success and rlSuccess to
     * rl_done.
     */
    class CustomAppointmentDetailAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView imgProfile;
        private TextView txtPatientName;
        private TextView txtDates;
        private RelativeLayout rlConfirmed;
        private RelativeLayout rlPending;
        private RelativeLayout rlRejected;
        private RelativeLayout rlSuccess;
        private RelativeLayout rlExpire;


        public CustomAppointmentDetailAdapter(View view) {
            super(view);

            imgProfile = (CircleImageView) view.findViewById(R.id.img_patientlist_profilepic);
            txtPatientName = (TextView) view.findViewById(R.id.txt_patient_name);
            txtDates = (TextView) view.findViewById(R.id.txt_date);
            rlConfirmed = (RelativeLayout) view.findViewById(R.id.rl_success);
            rlPending = (RelativeLayout) view.findViewById(R.id.rl_pending);
            rlRejected = (RelativeLayout) view.findViewById(R.id.rl_rejected);
            rlSuccess = (RelativeLayout) view.findViewById(R.id.rl_done);
            rlExpire = (RelativeLayout) view.findViewById(R.id.rl_expire);

            // The whole row is clickable, not just a child view.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (appointmentDetailListener != null) {
                // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) if the item was
                // removed or a layout is pending, so the listener may receive -1. The third
                // argument is always an empty string here.
                appointmentDetailListener.onClickAppointmentDetailItem(v, getAdapterPosition(), "");
            }
        }
    }

    /**
     * Can be called after the adapter is attached; holders read the field on each click, so
     * existing rows pick it up.
     */
    public void setClickListener(AppointmentDetailListener appointmentDetailListener) {
        this.appointmentDetailListener = appointmentDetailListener;
    }

}
