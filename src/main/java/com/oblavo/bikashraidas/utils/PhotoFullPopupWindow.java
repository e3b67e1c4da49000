/*
 * Shows one picture full screen over the view that was tapped: the image at imageUrl (through
 * Glide), or the bitmap when one is given. The close button dismisses it.
 */
package com.oblavo.bikashraidas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.R;

public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context ctx, int layout, View v, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(ctx).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ImageView image = (ImageView) getContentView().findViewById(R.id.image);
        ImageView ib_close = (ImageView) getContentView().findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            Glide.with(ctx).load(imageUrl).into(image);
        }
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
