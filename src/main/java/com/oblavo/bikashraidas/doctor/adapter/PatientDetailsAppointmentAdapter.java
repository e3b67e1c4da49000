/*
 * Lists a patient's appointments, each row showing name, problem, date, time slot, a coloured
 * status strip, a reschedule or cancel badge and a payment result. onBindViewHolder first resets
 * the parts that a recycled row may have changed. It then takes the strip colour from the
 * appointment status, the badge from the reschedule flag together with that status, and the
 * payment text from the payment status.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResult;

import java.util.List;

public class PatientDetailsAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppointmentDetailsResult> appointmentDetailsResults;

    public PatientDetailsAppointmentAdapter(Context context, List<AppointmentDetailsResult> listOfPost, String userType, String rescheduleAppointmentStatus) {
        this.context = context;
        // The caller's list is kept by reference and must not be null, since getItemCount reads
        // its size.
        this.appointmentDetailsResults = listOfPost;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_item_patientappointmentdetails, parent, false);
        return new CustomPatientDetailsAppointmentAdapter(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CustomPatientDetailsAppointmentAdapter customViewHolder = ((CustomPatientDetailsAppointmentAdapter) holder);
        // Every row shows the payment part and hides the detail block, whatever its data.
        customViewHolder.rly_payment_status.setVisibility(View.VISIBLE);
        customViewHolder.linear_appointmentdetail.setVisibility(View.GONE);
        // A recycled holder may have shown a cancelled row, so its marker text and status button
        // start again from the layout's.
        customViewHolder.txt_reschdule_status.setText("RESCHEDULED");
        customViewHolder.appointmentdetail_btn_status.setEnabled(true);


        // Status "2" gives the strip the acceptance colour, and "3" and every other value give it
        // the rejected colour. Only "3" also marks the row cancelled.
        if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("2")) {
            customViewHolder.appointmentdetail_view_status.setBackgroundColor(context.getResources().getColor(R.color.appointmentdetail_view_acceptance_color));
        }
        else if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("3")) {
            // The reschedule label is reused to show "CANCEL" for status 3; the reschedule check
            // below keeps it shown when getReschedule() is false.
            customViewHolder.rly_reschedule.setVisibility(View.VISIBLE);
            customViewHolder.appointmentdetail_view_status.setBackgroundColor(context.getResources().getColor(R.color.appointmentdetail_view_rejected_color));
            // The red corner is set here, so the badge shows red even when the reschedule block
            // below leaves it alone.
            customViewHolder.rly_reschedule.setBackground(context.getResources().getDrawable(R.drawable.rounded_left_corner_red));
            customViewHolder.txt_reschdule_status.setText("CANCEL");
            customViewHolder.appointmentdetail_btn_status.setEnabled(false);
        }
        else {
            customViewHolder.appointmentdetail_view_status.setBackgroundColor(context.getResources().getColor(R.color.appointmentdetail_view_rejected_color));
        }

        // Worked cases: status "2" with reschedule true shows a green RESCHEDULED badge, and
        // status "1" with reschedule true shows a red RESCHEDULED badge. Status "3" with
        // reschedule false keeps the red CANCEL badge. Status "3" with reschedule true also shows
        // CANCEL in red, since this block does not change the text set above.
        if (appointmentDetailsResults.get(position).getReschedule()) {
            customViewHolder.rly_reschedule.setVisibility(View.VISIBLE);
            if (appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("2")) {
                customViewHolder.rly_reschedule.setBackground(context.getResources().getDrawable(R.drawable.rounded_left_corner_green));
            }else{
                customViewHolder.rly_reschedule.setBackground(context.getResources().getDrawable(R.drawable.rounded_left_corner_red));
            }
        } else if (!appointmentDetailsResults.get(position).getAppointmentStatus().equalsIgnoreCase("3")) {
            // Hiding the badge here is what clears one left visible by a recycled row.
            customViewHolder.rly_reschedule.setVisibility(View.GONE);
        }

        // Payment status "1", in any letter case, reads SUCCESS in green, and every other value,
        // including "0", reads OFFLINE in red. A null payment status throws, because
        // equalsIgnoreCase is called on it.
        if (appointmentDetailsResults.get(position).getPaymentStatus().equalsIgnoreCase("1")) {
            customViewHolder.appointmentdetail_txt_paymentstatusresult.setText("SUCCESS");
            customViewHolder.appointmentdetail_txt_paymentstatusresult.setTextColor(Color.GREEN);
        } else {
            customViewHolder.appointmentdetail_txt_paymentstatusresult.setText("OFFLINE");
            customViewHolder.appointmentdetail_txt_paymentstatusresult.setTextColor(Color.RED);
        }

        // The text fields are set on every bind, so no value from a recycled row remains.
        customViewHolder.appointmentdetail_txt_patientname.setText(appointmentDetailsResults.get(position).getName());
        customViewHolder.appointmentdetail_txt_treatmentdetail.setText(appointmentDetailsResults.get(position).getProblem());
        customViewHolder.appointmentdetail_txt_date.setText( appointmentDetailsResults.get(position).getUserAppointmentDate());
        customViewHolder.appointmentdetail_txt_time.setText(appointmentDetailsResults.get(position).getTimeSlot());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return appointmentDetailsResults.size();
    }

    /**
     * Holder that finds each view of the row once when it is created, so binding works only with
     * the stored references.
     */
    class CustomPatientDetailsAppointmentAdapter extends RecyclerView.ViewHolder {

        private View appointmentdetail_view_status;
        private TextView appointmentdetail_txt_patientname;
        private TextView appointmentdetail_txt_treatmentdetail;
        private TextView appointmentdetail_txt_date;
        private TextView appointmentdetail_txt_time;
        private Button appointmentdetail_btn_status;
        private Button appointmentdetail_btn_paymentstaus;
        private TextView appointmentdetail_txt_paymentstatusresult;

        private RelativeLayout rly_reschedule;
        private ImageView img_cancel;
        private RelativeLayout rly_payment_status;
        private LinearLayout linear_appointmentdetail;

        private RelativeLayout rly_cancel_layer;
        private RelativeLayout rly_appointment_detail;

        /**
         * Text of the reschedule badge; binding sets it to RESCHEDULED or CANCEL.
         */
        private TextView txt_reschdule_status;


        public CustomPatientDetailsAppointmentAdapter(View view) {
            super(view);

            // The status strip is kept as a plain View because binding only changes its background
            // colour.
            appointmentdetail_view_status = view.findViewById(R.id.appointmentdetail_view_status);
            appointmentdetail_txt_patientname = (TextView) view.findViewById(R.id.appointmentdetail_txt_patientname);
            appointmentdetail_txt_treatmentdetail = (TextView) view.findViewById(R.id.appointmentdetail_txt_treatmentdetail);
            appointmentdetail_txt_date = (TextView) view.findViewById(R.id.appointmentdetail_txt_date);
            appointmentdetail_txt_time = (TextView) view.findViewById(R.id.appointmentdetail_txt_time);
            appointmentdetail_btn_status = (Button) view.findViewById(R.id.appointmentdetail_btn_status);
            appointmentdetail_btn_paymentstaus = (Button) view.findViewById(R.id.appointmentdetail_btn_paymentstaus);
            appointmentdetail_txt_paymentstatusresult = (TextView) view.findViewById(R.id.appointmentdetail_txt_paymentstatusresult);
            rly_reschedule = (RelativeLayout) view.findViewById(R.id.rly_reschedule);
            rly_payment_status = (RelativeLayout) view.findViewById(R.id.rly_payment_status);
            linear_appointmentdetail = (LinearLayout) view.findViewById(R.id.linear_appointmentdetail);

            rly_cancel_layer = (RelativeLayout) view.findViewById(R.id.rly_cancel_layer);
            rly_appointment_detail = (RelativeLayout) view.findViewById(R.id.rly_appointment_detail);
            txt_reschdule_status = (TextView) view.findViewById(R.id.txt_reschdule_status);
        }
    }
}
