/*
 * Callback for a tap on an attachment item, given its view and position.
 */
package com.oblavo.bikashraidas.doctor.listener;

import android.view.View;

public interface AttachmentListener {
    public void onClickAttachmentItem(View view, int position);
}
