/*
 * Callback for a tap on an appointment detail item, with view, position and a type string.
 */
package com.oblavo.bikashraidas.patient.Listener;

import android.view.View;

public interface AppointmentDetailListener {
    public void onClickAppointmentDetailItem(View view, int position, String type);
}
