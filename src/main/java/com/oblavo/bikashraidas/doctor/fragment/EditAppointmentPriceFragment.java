/*
 * A dialog that asks for an appointment price and hands a positive whole number to the host
 * activity. onAttach takes the host as the OnAppointmentPriceListner, onCreateView builds the
 * view, and Save checks the text before calling back and dismissing; Cancel only dismisses.
 */
package com.oblavo.bikashraidas.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.oblavo.bikashraidas.R;

public class EditAppointmentPriceFragment extends DialogFragment implements View.OnClickListener {
    static EditAppointmentPriceFragment frag;
    EditText etAppointmentPrice;
    Button btCancel;
    Button btSave;
    private OnAppointmentPriceListner onAppointmentPriceListner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, which is why
        // this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_edit_appointment_price, container);
        etAppointmentPrice = (EditText) view.findViewById(R.id.et_appointment_price);
        btSave = (Button) view.findViewById(R.id.bt_save);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);

        btSave.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public EditAppointmentPriceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                String price = etAppointmentPrice.getText().toString();

                // Empty text shows the price error; "0" parses but fails the positive check and
                // shows the amount error; "250" calls back with 250 and then closes the dialog.
                if (!price.isEmpty()) {
                    int value = Integer.parseInt(price);
                    if (value > 0) {
                        // The host gets the value before dismiss, while the fragment is still
                        // attached.
                        onAppointmentPriceListner.onAppointmentPriceSaveButtonClick(value);
                        this.dismiss();
                    } else {
                        etAppointmentPrice.setError("Please, Input Correct Amount");
                    }
                } else {
                    etAppointmentPrice.setError("Please, Input Correct Price");
                }
                break;

            case R.id.bt_cancel:
                this.dismiss();

                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Binding at attach time makes a host without the interface fail when the dialog opens
            // rather than later on Save.
            onAppointmentPriceListner = (OnAppointmentPriceListner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnGenderClickListener");
        }
    }

    /**
     * Implemented by the hosting activity to receive the saved price.
     */
    public interface OnAppointmentPriceListner {
        public void onAppointmentPriceSaveButtonClick(int value);
    }
}
