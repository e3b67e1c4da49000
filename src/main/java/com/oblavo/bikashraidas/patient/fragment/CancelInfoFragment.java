/*
 * Asks whether to cancel the appointment. OK reports "ok" to the host activity, which must
 * implement OnCancelAppointmentlListner; Cancel only closes the dialog.
 */
package com.oblavo.bikashraidas.patient.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * onAttach binds the listener, and the fragment lifecycle runs it before onCreateDialog, so the OK
 * handler can use the listener without a null check.
 */
public class CancelInfoFragment extends DialogFragment {
    private OnCancelAppointmentlListner onCancelAppointmentlListner;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext() throws IllegalStateException when the fragment is not attached.
        // AlertDialog closes itself after either button, so the null negative listener just
        // dismisses it.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Cancel Appointment")
                .setMessage("Do you want to cancel this appointment?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fixed tag "ok" is passed as the from argument, and the host decides
                        // what to do with it.
                        onCancelAppointmentlListner.onCancelAppointmentClick("ok");
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public interface OnCancelAppointmentlListner {
        void onCancelAppointmentClick(String from);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast checks the host when the fragment attaches. Rethrowing with a message names
            // the context that lacks the interface, so the failure shows up here instead of as a
            // NullPointerException later on OK.
            onCancelAppointmentlListner = (OnCancelAppointmentlListner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCancelAppointmentlListner");
        }
    }
}
