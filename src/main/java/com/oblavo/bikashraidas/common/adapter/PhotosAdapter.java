/*
 * Supplies the pages of a ViewPager slider, each with an image, a heading and a subheading taken
 * from three parallel arrays at the same index. The page count comes from the image array, so both
 * message arrays must be at least as long. Each page view is created, added to the pager and used
 * as its own page key.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblavo.bikashraidas.R;

public class PhotosAdapter extends PagerAdapter {

    private Context context;
    private int[] img;
    private String slider_head_msg[];
    private String slider_bottom_msg[];

    public PhotosAdapter(Context context, int[] img, String slider_head_msg[], String slider_bottom_msg[]) {
        this.context = context;
        this.img = img;
        this.slider_head_msg = slider_head_msg;
        this.slider_bottom_msg = slider_bottom_msg;
    }

    @Override
    public int getCount() {
        // With three images the pager has pages 0 to 2, and a message array shorter than three
        // throws when a later page is built.
        return img.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The view returned by instantiateItem is itself the key, so an identity check is enough.
        // The cast requires the viewpager_item root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.viewpager_item, container, false);

        ImageView img_getstarted = (ImageView) view.findViewById(R.id.img_getstarted);
        TextView txt_getstarted_heading = (TextView) view.findViewById(R.id.txt_getstarted_heading);
        TextView txt_getstarted_subheading = (TextView) view.findViewById(R.id.txt_getstarted_subheading);

        txt_getstarted_heading.setText(slider_head_msg[position]);
        txt_getstarted_subheading.setText(slider_bottom_msg[position]);
        img_getstarted.setImageResource(img[position]);
        ViewPager vp = (ViewPager) container;
        // The page must be added to the container here, because PagerAdapter expects
        // instantiateItem to attach the view it returns.
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // The object is the view returned by instantiateItem, so removing it detaches exactly that
        // page.
        RelativeLayout viewGroup = (RelativeLayout) object;
        vp.removeView(viewGroup);
    }
}
