/*
 * Callback PatientListAdapter uses for row clicks: view, filtered-list position and the clicked
 * view's id name.
 */
package com.oblavo.bikashraidas.doctor.listener;

import android.view.View;

public interface PatientLisener {
   public void OnClickPatientlistListener(View view, int tag, String type);
}
