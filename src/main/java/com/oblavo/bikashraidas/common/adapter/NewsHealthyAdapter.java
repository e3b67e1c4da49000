/*
 * Binds blog results to rows showing an image, a title and a description. Row taps are passed to a
 * listener that is set after construction through setClickListener. Until a listener is set, taps
 * are ignored.
 */
package com.oblavo.bikashraidas.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.listener.NewsHealthyListener;
import com.oblavo.bikashraidas.common.response.BlogListResult;

import java.util.List;

public class NewsHealthyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BlogListResult> blogList;
    private String userType;
    private RelativeLayout rly_pop_views;
    private RelativeLayout rly_pop_cross;
    private RelativeLayout rly_pop_delete;
    private int row_index;
    private NewsHealthyListener newsHealthyListener;


    public NewsHealthyAdapter(Context context, List<BlogListResult> blogList, String userType) {
        this.context = context;
        this.blogList = blogList;
        this.userType = userType;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_new_healthy, parent, false);
        return new CustomNewsHealthyAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast is valid because onCreateViewHolder only creates this holder type.
        CustomNewsHealthyAdapter customNewsHealthyAdapter = (CustomNewsHealthyAdapter) holder;
        customNewsHealthyAdapter.txtNewsHealthyTitle.setText(blogList.get(position).getTitle());
        customNewsHealthyAdapter.txtDescription.setText(blogList.get(position).getDescription());

        // Glide is tied to the context's lifecycle and replaces any earlier load on the recycled
        // image view.
        Glide.with(context).load(blogList.get(position).getImage()).into(customNewsHealthyAdapter.imgNewsHealthy);
    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }


    class CustomNewsHealthyAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgNewsHealthy;
        private TextView txtNewsHealthyTitle, txtDescription;


        public CustomNewsHealthyAdapter(View itemView) {
            super(itemView);

            imgNewsHealthy = (ImageView) itemView.findViewById(R.id.img_news_healthy);
            txtNewsHealthyTitle = (TextView) itemView.findViewById(R.id.txt_news_healthy_title);
            txtDescription = (TextView) itemView.findViewById(R.id.txt_news_healthy_desc);
            // The whole row is the click target, and the listener is attached once per holder
            // rather than on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (newsHealthyListener != null) {
                // The position is read when the tap happens rather than captured at bind, so it
                // follows later inserts and removals. While an update is pending it can be
                // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                newsHealthyListener.newsHealthyClickListener(view, getAdapterPosition());
            }
        }
    }

    /**
     * Can be called before or after the list is shown, because each tap reads the field at click
     * time. Passing null turns clicks off.
     */
    public void setClickListener(NewsHealthyListener newsHealthyListener) {
        this.newsHealthyListener = newsHealthyListener;
    }
}
