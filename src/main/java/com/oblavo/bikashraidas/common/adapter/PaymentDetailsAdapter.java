/*
 * Binds payment results to rows showing a payer picture, a payment id, a name, a formatted date
 * and an amount. The adapter keeps the caller's list and reads it on each bind, so the caller must
 * notify it after changes.
 */
package com.oblavo.bikashraidas.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.response.PaymentDetailResult;
import com.oblavo.bikashraidas.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PaymentDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PaymentDetailResult> paymentDetailResults;

    public PaymentDetailsAdapter(Context context, List<PaymentDetailResult> paymentDetailResults) {
        this.context = context;
        this.paymentDetailResults = paymentDetailResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_paymentdetail, parent, false);
        return new CustomPaymentDetails(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind casts the holder again; this works because onCreateViewHolder only creates
        // this holder type.
        Glide.with(context).load(paymentDetailResults.get(position).getPic()).into(((CustomPaymentDetails) holder).img_payment);
        ((CustomPaymentDetails) holder).txtPaymentId.setText(paymentDetailResults.get(position).getPaymentId());
        ((CustomPaymentDetails) holder).txtUserName.setText(paymentDetailResults.get(position).getName());
        ((CustomPaymentDetails) holder).txtPaymentDate.setText(AppUtils.ConverDate(paymentDetailResults.get(position).getDateAdded()));
        ((CustomPaymentDetails) holder).txtPayAmount.setText("\u20B9" + paymentDetailResults.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return paymentDetailResults.size();
    }

    /**
     * Caches the five row views, found once per inflated row.
     */
    class CustomPaymentDetails extends RecyclerView.ViewHolder {

        private CircleImageView img_payment;
        private TextView txtPaymentId;
        private TextView txtUserName;
        private TextView txtPaymentDate;
        private TextView txtPayAmount;


        public CustomPaymentDetails(View itemView) {
            super(itemView);

            img_payment = (CircleImageView) itemView.findViewById(R.id.img_payment);
            txtUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            txtPaymentId = (TextView) itemView.findViewById(R.id.txt_paymentid);
            txtPayAmount = (TextView) itemView.findViewById(R.id.txtpay_amount);
            txtPaymentDate = (TextView) itemView.findViewById(R.id.txt_paymentdate);
        }
    }
}
