package com.oblavo.bikashraidas.common.listener;

import android.view.View;

public interface NewsHealthyListener {
    /**
     * Reports a tap on a news row by its position.
     */
    public void newsHealthyClickListener(View view, int position);
}
