/*
 * Binds a list of comment results to rows that show a name, creation date, comment text and a
 * profile picture. The adapter uses the list the caller passes in, so the caller must notify it
 * after changing that list.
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
import com.oblavo.bikashraidas.common.response.CommentResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommentResult> commentResults;

    public CommentAdapter(Context context, List<CommentResult> commentResults) {
        this.context = context;
        this.commentResults = commentResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_comment_list, parent, false);
        return new CustomCommentAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only creates this holder type.
        CustomCommentAdapter commentAdapter = (CustomCommentAdapter) holder;
        commentAdapter.txt_user_name.setText(commentResults.get(position).getName());
        commentAdapter.txt_commentDate.setText(commentResults.get(position).getCreatedAt());
        commentAdapter.txt_comment.setText(commentResults.get(position).getDescription());
        // Glide is tied to the context's lifecycle. A new into() on a recycled image view replaces
        // the load started for its earlier row.
        Glide.with(context).load(commentResults.get(position).getPic()).into(commentAdapter.img_profileImage);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return commentResults.size();
    }

    /**
     * Holds the four child views of one row layout, looked up once so that binding does not search
     * the view tree again.
     */
    class CustomCommentAdapter extends RecyclerView.ViewHolder {
        CircleImageView img_profileImage;
        TextView txt_user_name;
        TextView txt_commentDate;
        TextView txt_comment;

        public CustomCommentAdapter(View itemView) {
            super(itemView);
            img_profileImage = (CircleImageView) itemView.findViewById(R.id.img_profileImage);
            txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
            txt_commentDate = (TextView) itemView.findViewById(R.id.txt_commentDate);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
        }
    }
}
