/*
 * Lists feedback entries with a reviewer picture, name, posting time, text and a star rating, and
 * shows a loading spinner row for any null element in the list. getItemViewType maps a null
 * element to type 0 and every other element to type 1, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills whichever holder it is given. When the access type is "2",
 * each row also shows a switch that mirrors the entry's status. A user toggle reaches the
 * FeedBackListener set through setClickListener, with the position, the "Status" tag and the new
 * state.
 */
package com.oblavo.bikashraidas.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.doctor.listener.FeedBackListener;
import com.oblavo.bikashraidas.doctor.response.FeedBackListingResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FeedBackAdapter.class.getSimpleName();
    private Context context;
    private List<FeedBackListingResult> listOfPost;
    private FeedBackListener feedBackListener;

    /**
     * Compared case-insensitively with "2" on every bind; any other value, null included, hides
     * the status switch.
     */
    private String userAccessType;

    /**
     * Holder for the type-0 row shown for a null list element; it holds only a progress bar.
     */
    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressBarViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * The list is kept by reference, so null elements the caller adds become spinner rows once the
     * adapter is notified.
     */
    public FeedBackAdapter(Context context, List<FeedBackListingResult> listOfPostss, String mUserAccessType) {
        this.context=context;
        this.listOfPost=listOfPostss;
        this.userAccessType = mUserAccessType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which returns only 0 or 1, so the null return
        // below is not reached.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_progressbar, parent, false);
                return new ProgressBarViewHolder(view);
            case 1:
                View rawItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_feedback, parent, false);
                return new CustomViewHolder(rawItem, context, listOfPost);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, for example from a null status string, is printed and
        // swallowed. The row then keeps whatever was set before the failure.
        try {

            if (holder instanceof CustomViewHolder) {

                if("2".equalsIgnoreCase(userAccessType)) {
                    ((CustomViewHolder) holder).switch_feedback_status.setVisibility(View.VISIBLE);
                    // The row's listener is detached while the bound status is set, so binding
                    // does not report a change the user never made.
                    ((CustomViewHolder) holder).switch_feedback_status.setOnCheckedChangeListener(null);
                    // Only the status text "1", in any letter case, turns the switch on; every
                    // other value turns it off.
                    if (listOfPost.get(position).getStatus().equalsIgnoreCase("1")) {
                        ((CustomViewHolder) holder).switch_feedback_status.setChecked(true);
                    } else {
                        ((CustomViewHolder) holder).switch_feedback_status.setChecked(false);
                    }
                    ((CustomViewHolder) holder).switch_feedback_status.setOnCheckedChangeListener((CustomViewHolder) holder);
                }else{
                    ((CustomViewHolder) holder).switch_feedback_status.setVisibility(View.GONE);
                }

                // Glide loads the reviewer picture asynchronously into this row's image view.
                Glide.with(context).load(listOfPost.get(position).getPic()).into(((CustomViewHolder) holder).img_profileImage);

                ((CustomViewHolder) holder).reviewDescription.setText(listOfPost.get(position).getFeedback());
                ((CustomViewHolder) holder).tv_reviewPostedBy.setText(listOfPost.get(position).getName());
                ((CustomViewHolder) holder).reviewPostedOn.setText(listOfPost.get(position).getStrPostedTime());

                double rating, halfStarToBeAdded;
                int integerValue, fullStar, halfStar, emptyStar;
                rating = listOfPost.get(position).getRating();
                // The cast truncates toward zero, so 3.5 gives 3, and that value picks the switch
                // case below.
                integerValue = (int) rating;
                // fractional part of the rating, 0.5 means a half star
                halfStarToBeAdded = rating % integerValue;

                // The star drawables are looked up by name at run time; getIdentifier returns 0
                // when no resource has that name.
                fullStar = context.getResources().getIdentifier("ic_star_black_18dp", "drawable", context.getPackageName());
                halfStar = context.getResources().getIdentifier("ic_star_half_black_18dp", "drawable", context.getPackageName());
                emptyStar = context.getResources().getIdentifier("ic_star_border_black_18dp", "drawable", context.getPackageName());
                // Every star starts empty, so a recycled row keeps no stars from a higher rating
                // it showed earlier; ratings below 1 or above 5 fill none.
                ((CustomViewHolder) holder).imageView_star1.setImageResource(emptyStar);
                ((CustomViewHolder) holder).imageView_star2.setImageResource(emptyStar);
                ((CustomViewHolder) holder).imageView_star3.setImageResource(emptyStar);
                ((CustomViewHolder) holder).imageView_star4.setImageResource(emptyStar);
                ((CustomViewHolder) holder).imageView_star5.setImageResource(emptyStar);
                // Worked case: a rating of 3.5 gives integerValue 3 and a remainder of 0.5, so
                // stars 1 to 3 are full, star 4 is half and star 5 stays empty. A rating of 3.7
                // leaves 0.7, which is not exactly 0.5, so only three full stars show.
                switch (integerValue) {
                    case 1:
                        ((CustomViewHolder) holder).imageView_star1.setImageResource(fullStar);
                        if (halfStarToBeAdded == 0.5) {
                            ((CustomViewHolder) holder).imageView_star2.setImageResource(halfStar);
                        }
                        break;
                    case 2:
                        ((CustomViewHolder) holder).imageView_star1.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star2.setImageResource(fullStar);

                        if (halfStarToBeAdded == 0.5) {
                            ((CustomViewHolder) holder).imageView_star3.setImageResource(halfStar);
                        }
                        break;
                    case 3:
                        ((CustomViewHolder) holder).imageView_star1.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star2.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star3.setImageResource(fullStar);

                        if (halfStarToBeAdded == 0.5) {
                            ((CustomViewHolder) holder).imageView_star4.setImageResource(halfStar);
                        }
                        break;
                    case 4:
                        ((CustomViewHolder) holder).imageView_star1.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star2.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star3.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star4.setImageResource(fullStar);
                        if (halfStarToBeAdded == 0.5) {
                            ((CustomViewHolder) holder).imageView_star5.setImageResource(halfStar);
                        }
                        break;
                    // Any rating whose integer part is 5 fills all five stars, and its fraction is
                    // not checked.
                    case 5:
                        ((CustomViewHolder) holder).imageView_star1.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star2.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star3.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star4.setImageResource(fullStar);
                        ((CustomViewHolder) holder).imageView_star5.setImageResource(fullStar);
                        break;
                }
            } else if (holder instanceof ProgressBarViewHolder) {

                ((ProgressBarViewHolder) holder).progressBar.setIndeterminate(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing here.
        return (null != listOfPost ? listOfPost.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a spinner row (type 0), and every other element is a feedback row
        // (type 1).
        return listOfPost.get(position) == null ? 0 : 1;
    }

    /**
     * Holder for a feedback row. It is also the listener of its own status switch, so each change
     * it reports is tied to this row's current adapter position.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        Context context;
        List<FeedBackListingResult> listOfPosts;
        TextView reviewDescription, tv_reviewPostedBy, reviewPostedOn;
        ImageView imageView_star1,imageView_star2,imageView_star3,imageView_star4,imageView_star5;

        private Switch switch_feedback_status;
        private CircleImageView img_profileImage;

        public CustomViewHolder(View item, Context context, List<FeedBackListingResult> listOfPost) {
            super(item);
            this.listOfPosts=listOfPost;
            this.context=context;

            reviewDescription=(TextView)item.findViewById(R.id.tv_review_body);
            tv_reviewPostedBy=(TextView)item.findViewById(R.id.tv_review_user_name);
            reviewPostedOn=(TextView)item.findViewById(R.id.tv_posted_at);
            imageView_star1=(ImageView)item.findViewById(R.id.imageViewStar1);
            imageView_star2=(ImageView)item.findViewById(R.id.imageViewStar2);
            imageView_star3=(ImageView)item.findViewById(R.id.imageViewStar3);
            imageView_star4=(ImageView)item.findViewById(R.id.imageViewStar4);
            imageView_star5=(ImageView)item.findViewById(R.id.imageViewStar5);


            // itemView is the same view passed in as item, set by the superclass constructor.
            switch_feedback_status = (Switch) itemView.findViewById(R.id.switch_feedback_status);
            img_profileImage = (CircleImageView) itemView.findViewById(R.id.img_profileImage);
            // The listener is attached once here; onBindViewHolder detaches it and attaches it
            // again around each programmatic setChecked.
            switch_feedback_status.setOnCheckedChangeListener(this);

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Dispatches on the view id, so only the feedback status switch produces a callback.
            switch (buttonView.getId()) {
                case R.id.switch_feedback_status:
                    // With no FeedBackListener set, the change shows on screen but is reported to
                    // no one. getAdapterPosition can return RecyclerView.NO_POSITION while the row
                    // is being removed.
                    if (feedBackListener != null) {
                        // The "Status" tag tells the listener which control changed.
                        feedBackListener.OnClickFeedBackListener(buttonView, getAdapterPosition(),
                                "Status", isChecked);
                    }

                    break;
            }

        }
    }

    public void setClickListener(FeedBackListener feedBackListener) {
        this.feedBackListener = feedBackListener;
    }

}
