/*
 * Callback for a feedback compound button, passing the button, an int tag, a type string and a
 * flag.
 */
package com.oblavo.bikashraidas.doctor.listener;

import android.widget.CompoundButton;

public interface FeedBackListener {
    public void OnClickFeedBackListener(CompoundButton view, int tag, String type, boolean flag);
}
