/*
 * Shows a grid or list of home tiles, each with an icon from one array and a title from a second
 * array at the same index. Tapping a tile records its index and highlights only that tile. The
 * title array must be at least as long as the icon array, since the item count comes from the
 * icons.
 */
package com.oblavo.bikashraidas.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int[] intHomeItem;
    private String[] homeItemTitle;

    public HomeAdapter(Context context, int[] intHomeItem, String[] homeItemTitle) {
        this.context = context;
        this.intHomeItem = intHomeItem;
        this.homeItemTitle = homeItemTitle;
    }

    /**
     * Index of the highlighted tile; -1 means none is highlighted, which is the state before any
     * tap.
     */
    private int rowIndex = -1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_home, parent, false);
        return new CustomHomeAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomHomeAdapter h = (CustomHomeAdapter) holder;
        h.imgHomeItem.setImageResource(intHomeItem[position]);
        h.txtRlyHomeTitle.setText(homeItemTitle[position]);
        // The listener is set again on every bind, so a recycled card always reports the position
        // it was last bound to.
        h.homeCardPaymydoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowIndex = position;
                // Rebinds every visible row, so the previously highlighted tile goes back to the
                // default colour. For example, tapping tile 2 after tile 0 sets rowIndex to 2 and
                // tile 0 returns to the appointment background.
                notifyDataSetChanged();
            }
        });
        // The colour is set in both branches, so a recycled card never keeps the highlight from an
        // earlier row.
        if (rowIndex == position) {
            h.homeCardPaymydoc.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            h.homeCardPaymydoc.setCardBackgroundColor(context.getResources().getColor(R.color.home_rly_appointment_background));
        }
    }

    @Override
    public int getItemCount() {
        // Count comes from the icon array alone; a longer title array's extra entries are never
        // shown.
        return intHomeItem.length;
    }

    class CustomHomeAdapter extends RecyclerView.ViewHolder {
        private ImageView imgHomeItem;
        private TextView txtRlyHomeTitle;
        CardView homeCardPaymydoc;

        public CustomHomeAdapter(View itemView) {
            super(itemView);
            imgHomeItem = (ImageView) itemView.findViewById(R.id.img_home_item);
            txtRlyHomeTitle = (TextView) itemView.findViewById(R.id.txt_rly_home_title);
            homeCardPaymydoc = (CardView) itemView.findViewById(R.id.home_card_paymydoc);
        }
    }
}
