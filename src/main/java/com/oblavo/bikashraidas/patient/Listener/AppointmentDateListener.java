/*
 * Callback for a tap on an appointment date item, with its view and position.
 */
package com.oblavo.bikashraidas.patient.Listener;

import android.view.View;

public interface AppointmentDateListener {
    public void onClickAppointmentDateItem(View view, int position);
}
