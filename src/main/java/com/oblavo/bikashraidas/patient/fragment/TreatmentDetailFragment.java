/*
 * Shows a treatment description in a title-less dialog with call, chat and close controls, and
 * reports the chosen button back to the hosting activity. The host must implement
 * OnTreatmentDetailListner, because onAttach casts the context to it before any view exists. The
 * arguments bundle must carry the text and the contact number that onCreateView reads. Call and
 * chat both pass the button's own label and the stored contact number to the host and then
 * dismiss; close only dismisses.
 */
package com.oblavo.bikashraidas.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.oblavo.bikashraidas.R;

public class TreatmentDetailFragment extends DialogFragment implements View.OnClickListener {
    static TreatmentDetailFragment frag;
    private TextView txt_treatmentdetail;
    private Button bt_chat, bt_call;
    private ImageView img_close;
    private OnTreatmentDetailListner onTreatmentDetailListnero;
    private String contactnumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it comes first in view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        View view = inflater.inflate(R.layout.fragment_treatmentdetail, container);

        txt_treatmentdetail = (TextView) view.findViewById(R.id.txt_treatmentdetail);
        bt_chat = (Button) view.findViewById(R.id.bt_chat);
        bt_call = (Button) view.findViewById(R.id.bt_call);
        img_close = (ImageView) view.findViewById(R.id.img_close);

        bt_call.setOnClickListener(this);
        bt_chat.setOnClickListener(this);
        img_close.setOnClickListener(this);

        // These keys must match the ones the caller put in the arguments bundle exactly, including
        // the spelling treatmentdeatil; if no arguments were set, getArguments returns null and
        // this line throws.
        txt_treatmentdetail.setText(getArguments().getString("treatmentdeatil"));
        contactnumber=getArguments().getString("contactnumber");


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_call) {

            // The host receives the button's visible label, not an id, so it tells call from chat
            // by comparing text; changing the label string changes what the host sees.
            onTreatmentDetailListnero.onTreatmentDetailClick(bt_call.getText().toString(),contactnumber);
            dismiss();

        } else if (id == R.id.bt_chat) {

            onTreatmentDetailListnero.onTreatmentDetailClick(bt_chat.getText().toString(),contactnumber);
            dismiss();

        } else if (id == R.id.img_close) {

            dismiss();
        }

    }

    public interface OnTreatmentDetailListner {
        void onTreatmentDetailClick(String from,String contactnumber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onTreatmentDetailListnero = (OnTreatmentDetailListner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnGenderClickListener");
        }
    }


}
