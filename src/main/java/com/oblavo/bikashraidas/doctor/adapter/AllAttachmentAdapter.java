/*
 * Fills a RecyclerView with attachment entries, one row per element of the list given to the
 * constructor, each showing a name, a posting time and a picture. Rows are inflated from one
 * layout and bound by position, and Glide loads the picture into a circular image view. A tap on a
 * row goes through its view holder to the AttachmentListener last passed to setClickListener,
 * together with the row's adapter position.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.doctor.listener.AttachmentListener;
import com.oblavo.bikashraidas.doctor.response.AllAttachmentResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy. It must not be null, since getItemCount reads
     * its size, and the caller has to notify the adapter after changing it.
     */
    private List<AllAttachmentResult> attachmentResults;
    private AttachmentListener listener;



    public AllAttachmentAdapter(Context context, List<AllAttachmentResult> listOfPost) {
        this.context=context;
        this.attachmentResults=listOfPost;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_item_attachment, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CustomViewHolder customViewHolder = ((CustomViewHolder) holder);
        customViewHolder.txtPatientName.setText(attachmentResults.get(position).getName());
        customViewHolder.txtDates.setText(attachmentResults.get(position).getPostedAt());
        // Glide loads the picture asynchronously into this holder's own image view, so a recycled
        // row gets the new picture once the load finishes.
        Glide.with(context).load(attachmentResults.get(position).getPic()).into(customViewHolder.imgProfile);
    }

    @Override
    public int getItemCount() {
        return attachmentResults.size();
    }

    class CustomViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CircleImageView imgProfile;
        private TextView txtPatientName;
        private TextView txtDates;


        public CustomViewHolder(View view) {
            super(view);
            imgProfile = (CircleImageView) view.findViewById(R.id.img_patientlist_profilepic);
            txtPatientName = (TextView) view.findViewById(R.id.txt_patient_name);
            txtDates = (TextView) view.findViewById(R.id.txt_date);

            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored. The position is read at tap time, so
            // it follows rows that have moved since they were bound.
            if (listener != null) {
                listener.onClickAttachmentItem(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener( AttachmentListener attachmentListener) {

        this.listener =  attachmentListener;
    }
}
