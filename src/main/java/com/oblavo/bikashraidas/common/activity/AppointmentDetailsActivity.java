/*
 * Shows one appointment, passed in through the launching intent, either to a patient (user type
 * "1") or to a doctor, and lets the doctor move it to a new status or upload an image attachment
 * for it. onCreate reads the extras, binds the views, builds an HTML summary and then enables the
 * status buttons, in that order, because each later step reads fields filled by the earlier ones.
 * A status button sends its target code to the API, and on success the returned result becomes the
 * current status, the summary is rebuilt and the buttons are gated again. The image picker in
 * Imageutils reports back through image_attachment, which uploads the picked file as multipart
 * form data, and activity and permission results are forwarded to Imageutils so its picking flow
 * can finish.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.ImageUpload.Imageutils;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.activity.AllPatientAttachmentActivity;
import com.oblavo.bikashraidas.doctor.response.DoctorAcceptCancelResponse;
import com.oblavo.bikashraidas.doctor.response.UploadAttachmentModel;
import com.oblavo.bikashraidas.patient.activity.RescheduleActivity;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button, as the app's connection listener, and as the
 * receiver of picked images from Imageutils.
 */
public class AppointmentDetailsActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener, Imageutils.ImageAttachmentListener {
 private ImageView imgBackArrow,imgUploadAttachment;
 private CircleImageView imgProfilePic;
 private TextView txtPatientsName,txtPatientDetails,txtPhoneNumber,txtAttachmentCounter;
 private Context context;
 private Button btnSuccess,btnExpire,btnReschedule,btnAccept,btnReject;
 /**
  * All of these come from string extras of the launching intent; the status fields hold codes "1"
  * to "5", and patientAppointmentStatus is later overwritten by the server's answer.
  */
 private String appointmentId,patientName, patientPick, patientPaymentId, patientNumber, patientProblem, patientDate, patientTime,
         patientAttachmentCounter, patientAppointmentStatus, patientPaymentStatus, userId, patientId,userType;
 private AVLoadingIndicatorView customIndicator;
 private SharedPreferences sharedPreferences;
 private LinearLayout btnLinearLayout;
 /**
  * Picking helper that needs the activity's result and permission callbacks forwarded to it.
  */
 private Imageutils imageutils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_layout);
        context = this;
        // Created with this activity, which also implements the image attachment listener the
        // picked image is delivered through.
        imageutils=new Imageutils(this);
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        // Must run first, since the view setup, the summary and the button gating all read the
        // fields it fills.
        getIntentData();
        initMethod();
        setData();
        // Gates the status buttons for the status the screen was opened with; it is called again
        // after each successful status change.
        checkButtonStatus(patientAppointmentStatus);
    }
    /**
     * Getting data from the launching intent
     */
    private void getIntentData() {
        // Each extra is read as a string; an extra that was not supplied leaves its field null.
        appointmentId = getIntent().getStringExtra("appointmentId");
        patientName = getIntent().getStringExtra("patientName");
        patientPick = getIntent().getStringExtra("patientPick");
        patientNumber = getIntent().getStringExtra("patientNumber");
        patientProblem = getIntent().getStringExtra("patientProblem");
        patientDate = getIntent().getStringExtra("patientDate");
        patientTime = getIntent().getStringExtra("patientTime");
        patientPaymentId = getIntent().getStringExtra("patientPaymentId");
        patientAttachmentCounter = getIntent().getStringExtra("patientAttachmentCounter");
        userId = getIntent().getStringExtra("userId");
        userType = getIntent().getStringExtra("userType");
        patientPaymentStatus = getIntent().getStringExtra("patientPaymentStatus");
        patientAppointmentStatus = getIntent().getStringExtra("patientAppointmentStatus");
        patientId = getIntent().getStringExtra("patientId");
    }
    /**
     * Initializing Xml file
     */
    private void initMethod() {
        /**
         * Fetching reschedule status from SharedPreferences
         */
        sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
        // A missing preference gives the empty string, which never equals "1", so the reschedule
        // button stays hidden.
        String rescheduleStatus = sharedPreferences.getString("mRescheduleAppointmentStatus", "");
        customIndicator = findViewById(R.id.avi);
        // The spinner starts hidden and is shown only while a request is running.
        customIndicator.smoothToHide();
        imgBackArrow = findViewById(R.id.img_arrow_back);
        imgProfilePic = findViewById(R.id.img_patientlist_profilepic);
        txtPatientsName = findViewById(R.id.txt_patient_name);
        txtPhoneNumber = findViewById(R.id.txt_patient_number);
        txtPatientDetails = findViewById(R.id.txt_patient_details);
        txtAttachmentCounter = findViewById(R.id.txt_patient_attachment_counter);
        imgUploadAttachment = findViewById(R.id.img_attachment);
        btnReschedule = findViewById(R.id.btn_reschedule);
        btnAccept = findViewById(R.id.btn_accept);
        btnReject = findViewById(R.id.btn_reject);
        btnSuccess = findViewById(R.id.btn_success);
        btnExpire = findViewById(R.id.btn_expire);
        btnLinearLayout = findViewById(R.id.ll_btn);
        /**
         * checking user type
         * user type 1 means patient
         */
        if ("1".equals(userType)) {
            // Reschedule is offered only to a patient, only when the stored flag is "1", and only
            // while the status is pending ("1") or confirmed ("2"); a patient with the flag set
            // and status "3" gets the button hidden.
            if (rescheduleStatus.equals("1")&&(patientAppointmentStatus.equals("1") || patientAppointmentStatus.equals("2"))){
                btnReschedule.setVisibility(View.VISIBLE);
            }else {
                btnReschedule.setVisibility(View.GONE);
            }
        }else {
            btnReschedule.setVisibility(View.GONE);
        }
        // The accept, reject, success and expire row is hidden for patients, so only other user
        // types can change a status from this screen.
        if ("1".equals(userType)){
            btnLinearLayout.setVisibility(View.GONE);
        }else {
            btnLinearLayout.setVisibility(View.VISIBLE);
        }
        /**
         * Clicks listener
         */
        imgBackArrow.setOnClickListener(this);
        txtAttachmentCounter.setOnClickListener(this);
        imgUploadAttachment.setOnClickListener(this);
        btnReschedule.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnSuccess.setOnClickListener(this);
        btnExpire.setOnClickListener(this);
    }
    /**
     * doctor appointment status
     * @param appointmentStatus
     */
    private void checkButtonStatus(String appointmentStatus) {
        // Status "1" allows accept or reject, "2" allows reject, success or expire, and "3" to "5"
        // disable all four; any other value leaves the buttons in their layout state.
        if (appointmentStatus.equals("1")) {
            btnAccept.setEnabled(true);
            btnReject.setEnabled(true);
            btnSuccess.setEnabled(false);
            btnExpire.setEnabled(false);
        }else if (appointmentStatus.equals("2")){
            btnAccept.setEnabled(false);
            btnReject.setEnabled(true);
            btnSuccess.setEnabled(true);
            btnExpire.setEnabled(true);
        }else if (appointmentStatus.equals("3")|| appointmentStatus.equals("4")||appointmentStatus.equals("5")){
            btnAccept.setEnabled(false);
            btnReject.setEnabled(false);
            btnSuccess.setEnabled(false);
            btnExpire.setEnabled(false);
        }
    }
    /**
     * Setting up data
     */
    private void setData() {
        txtPatientsName.setText(patientName);
        txtPhoneNumber.setText(patientNumber);
        // The count is rendered through HTML so the number appears in bold after the label.
        txtAttachmentCounter.setText(Html.fromHtml("Total Attachment: <strong>"+patientAttachmentCounter+"</strong>"));
        // Loads the profile picture from the passed value into the circular image view.
        Glide.with(context)
                .load(patientPick)
                .into(imgProfilePic);
        // The summary is assembled in parts: an opening sentence chosen by viewer type and status,
        // then a coloured status label, a payment line, an optional problem line and the closing
        // div.
        String detailsHtml=null;
        if ("1".equals(userType)){
            if (patientAppointmentStatus.equals("1")){
                detailsHtml="<div>Your appointment on" +
                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> has been submitted."+
                        " Please wait...<br>Doctor will fix your Appointment.";
            }else if (patientAppointmentStatus.equals("2")){
                detailsHtml="<div>Your appointment on" +
                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> " +
                        "has been submitted. Please visit on Doctor clinic.";
            }else if (patientAppointmentStatus.equals("3")){
                detailsHtml="<div>Your appointment on" +
                        " <strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                        "<strong><font color='#204d74'>"+patientTime+"</font></strong> has been submitted." +
                        " Please visit on clinic or Post another appointment with diffrent timing.";
            }else {
                detailsHtml="<div>Your appointment on" +
                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> " +
                        "has been submitted.";
            }

        }else {
            // For the doctor, all three branches produce the same sentence built from the
            // patient's name, date and time.
            if (patientAppointmentStatus.equals("1")){
                detailsHtml="<div><strong>" +
                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
            }else if (patientAppointmentStatus.equals("2")){
                detailsHtml="<div><strong>" +
                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
            }else {
                detailsHtml="<div><strong>" +
                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
            }

        }
        // Maps each status code to a coloured label, and any value outside "1" to "5" gets the
        // fallback label.
        if (patientAppointmentStatus.equals("1")){
            detailsHtml += "<br>Appointment Status : <strong><font color='#269abc'>Pending</font></strong>";
        }else if (patientAppointmentStatus.equals("2")){
            detailsHtml += "<br>Appointment Status : <strong><font color='#204d74'>Confirmed</font></strong>";
        }else if (patientAppointmentStatus.equals("3")){
            detailsHtml += "<br>Appointment Status : <strong><font color='#d43f3a'>Rejected</font></strong>";
        }else if (patientAppointmentStatus.equals("4")){
            detailsHtml += "<br>Appointment Status : <strong><font color='#545b62'>Expire</font></strong>";
        }else if (patientAppointmentStatus.equals("5")){
            detailsHtml += "<br>Appointment Status : <strong><font color='#28a745'>Success</font></strong>";
        }
        else {
            detailsHtml += "<br>Appointment Status : <strong><font color='#d43f3a'>Unknone</font></strong>";
        }

        // Only payment status "1" shows the online payment ID; every other value is shown as
        // offline payment.
        if (patientPaymentStatus.equals("1")){
            detailsHtml += "<br>"+ "Online Payment ID : <font color='#204d74'>" + patientPaymentId + "</font>";
        }else {
            detailsHtml += "<br>Payment will be <strong><font color='#204d74'>offline</font></strong>";
        }

        // An empty problem string adds no problem line.
        if (!patientProblem.equals("")) {
            detailsHtml += "<br>";
            detailsHtml += "Problem : <strong>" + patientProblem + "</strong>";
        }
        detailsHtml += "</div>";
        // From API 24 on, the overload taking a mode flag is used; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtPatientDetails.setText(Html.fromHtml(detailsHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {

            txtPatientDetails.setText(Html.fromHtml(detailsHtml));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.img_arrow_back:
                finish();
                break;
            case R.id.txt_patient_attachment_counter:
                 /**
                 * checkin patients attach report
                 */
                if (patientAttachmentCounter.equals("0")){
                            Toast.makeText(getApplicationContext(),"Attachment not available!",Toast.LENGTH_LONG).show();
                }else {
                    Intent patientAttachment = new Intent(getApplicationContext(), AllPatientAttachmentActivity.class);
                    patientAttachment.putExtra("strPatientId",patientId);
                    patientAttachment.putExtra("appointmentId",appointmentId);
                    startActivity(patientAttachment);
                }
                break;
            case R.id.btn_accept:
                // The four status buttons send their target codes: accept "2", success "5", reject
                // "3" and expire "4". The spinner is shown right after the request is queued
                // because its callback arrives later.
                getDoctorAcceptcancel(userId,appointmentId,"2");
                customIndicator.smoothToShow();
                break;
            case R.id.btn_success:
                 getDoctorAcceptcancel(userId,appointmentId,"5");
                 customIndicator.smoothToShow();
                break;
            case R.id.btn_reject:
                getDoctorAcceptcancel(userId,appointmentId,"3");
                customIndicator.smoothToShow();
                break;
            case R.id.btn_expire:
                getDoctorAcceptcancel(userId,appointmentId,"4");
                customIndicator.smoothToShow();
                break;
            case R.id.btn_reschedule:
                // Hands the appointment id, payment status and user id to the reschedule screen;
                // the user id goes under the key "userid".
                Intent intent = new Intent(context, RescheduleActivity.class);
                intent.putExtra("appointmentId",appointmentId);
                intent.putExtra("paymentStatus",patientPaymentStatus);
                intent.putExtra("userid",userId);
                context.startActivity(intent);
                break;
            case R.id.img_attachment:
                // Request code 1 is the value image_attachment checks before uploading.
                imageutils.imagepicker(1);
                break;

        }
    }


    /**
     * Sends the requested status for this appointment and user to the server. When the response is
     * not an error, it shows the server message, takes the returned result as the new status,
     * rebuilds the summary and gates the buttons again. A server error only shows its message and
     * leaves the screen unchanged, and the spinner is hidden on every outcome.
     */
    private void getDoctorAcceptcancel(String usesId, String appointmentId, String status) {
        Call<DoctorAcceptCancelResponse> call = ((MyApp) getApplication()).getApiService().getAppointmentAcceptCancel(usesId, appointmentId, status);
        call.enqueue(new Callback<DoctorAcceptCancelResponse>() {
            @Override
            public void onResponse(Call<DoctorAcceptCancelResponse> call, Response<DoctorAcceptCancelResponse> response) {
                try {
                    // A missing body makes response.body() return null. The resulting exception is
                    // caught below, which tells the doctor and still hides the spinner.
                    if (!response.body().isError()) {
                        // The text shown on success also comes from getErrorMsg.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        patientAppointmentStatus=response.body().getStatus();
                        patientAppointmentStatus=response.body().getResult();
                        // Rebuilds the same summary as setData, now with the status returned by
                        // the server, so any change to the summary format must be made in both
                        // places.
                        String detailsHtml=null;
                        if ("1".equals(userType)){
                            if (patientAppointmentStatus.equals("1")){
                                detailsHtml="<div>Your appointment on" +
                                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> has been submitted."+
                                        " Please wait...<br>Doctor will fix your Appointment.";
                            }else if (patientAppointmentStatus.equals("2")){
                                detailsHtml="<div>Your appointment on" +
                                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> " +
                                        "has been submitted. Please visit on Doctor clinic.";
                            }else if (patientAppointmentStatus.equals("3")){
                                detailsHtml="<div>Your appointment on" +
                                        " <strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                                        "<strong><font color='#204d74'>"+patientTime+"</font></strong> has been submitted." +
                                        " Please visit on clinic or Post another appointment with diffrent timing.";
                            }else {
                                detailsHtml="<div>Your appointment on" +
                                        " <strong><font color='#204d74'>"+patientDate+"</font></strong>" +
                                        " at <strong><font color='#204d74'>"+patientTime+"</font></strong> " +
                                        "has been submitted.";
                            }

                        }else {
                            if (patientAppointmentStatus.equals("1")){
                                detailsHtml="<div><strong>" +
                                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
                            }else if (patientAppointmentStatus.equals("2")){
                                detailsHtml="<div><strong>" +
                                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
                            }else {
                                detailsHtml="<div><strong>" +
                                        "<font color='#204d74'>"+patientName+"</font></strong> has Scheduled an Appointment on " +
                                        "<strong><font color='#204d74'>"+patientDate+"</font></strong> at " +
                                        "<strong><font color='#204d74'>"+patientTime+"</font></strong>.";
                            }

                        }
                        // Same status label mapping as in setData, applied to the updated status.
                        if (patientAppointmentStatus.equals("1")){
                            detailsHtml += "<br>Appointment Status : <strong><font color='#269abc'>Pending</font></strong>";
                        }else if (patientAppointmentStatus.equals("2")){
                            detailsHtml += "<br>Appointment Status : <strong><font color='#204d74'>Confirmed</font></strong>";
                        }else if (patientAppointmentStatus.equals("3")){
                            detailsHtml += "<br>Appointment Status : <strong><font color='#d43f3a'>Rejected</font></strong>";
                        }else if (patientAppointmentStatus.equals("4")){
                            detailsHtml += "<br>Appointment Status : <strong><font color='#545b62'>Expire</font></strong>";
                        }else if (patientAppointmentStatus.equals("5")){
                            detailsHtml += "<br>Appointment Status : <strong><font color='#28a745'>Success</font></strong>";
                        }
                        else {
                            detailsHtml += "<br>Appointment Status : <strong><font color='#d43f3a'>Unknone</font></strong>";
                        }

                        // The payment line and problem line still use the values from the
                        // launching intent, since only the status changes here.
                        if (patientPaymentStatus.equals("1")){
                            detailsHtml += "<br>"+ "Online Payment ID : <font color='#204d74'>" + patientPaymentId + "</font>";
                        }else {
                            detailsHtml += "<br>Payment will be <strong><font color='#204d74'>offline</font></strong>";
                        }

                        if (!patientProblem.equals("")) {
                            detailsHtml += "<br>";
                            detailsHtml += "Problem : <strong>" + patientProblem + "</strong>";
                        }
                        detailsHtml += "</div>";
                        // Same API level choice as in setData, for the rebuilt text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtPatientDetails.setText(Html.fromHtml(detailsHtml, Html.FROM_HTML_MODE_COMPACT));
                        } else {

                            txtPatientDetails.setText(Html.fromHtml(detailsHtml));
                        }
                        // Gates the buttons again for the new status; after an accept returns "2",
                        // accept is disabled and reject, success and expire are enabled.
                        checkButtonStatus(patientAppointmentStatus);
                    } else {
                        // On a server error the message is shown and both the status and the
                        // buttons stay as they were.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the response shows a generic message instead of
                    // crashing the callback.
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Runs after the try and catch, so the spinner is hidden whether the request
                // succeeded, returned an error or threw an exception.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<DoctorAcceptCancelResponse> call, Throwable t) {
                // A network failure only hides the spinner; no message is shown.
                customIndicator.hide();
            }
        });
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // Only images picked with request code 1 are handled; other codes are ignored.
        if (from == 1) {
            // Turns the picked URI into a file path; when no path can be found, a toast is shown
            // and nothing is uploaded.
            String strImagePath = imageutils.getPath(uri);
            if (strImagePath != null) {
                // Checks the connection before uploading, and the spinner is shown only when an
                // upload actually starts.
                if (AppUtils.isOnline(context)) {
                    uploadAttachmentOnServer(strImagePath);
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "strImagePath not available", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so Imageutils can finish the pick and call image_attachment.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission answers so Imageutils can continue picking once access is granted.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
    /**
     * Upload attach doctor report
     */
    private void uploadAttachmentOnServer(String strImagePath) {
        // Builds the multipart request: user id and appointment id as text parts, plus a file part
        // named "attachment" that carries the file's own name.
        File file = new File(strImagePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody userIdAttachment =
                RequestBody.create(MediaType.parse("text"), userId);
        RequestBody appointmentIdAttachment =
                RequestBody.create(MediaType.parse("text"), appointmentId);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("attachment", file.getName(), requestFile);
        // Both ids are read from fields filled in onCreate, so an upload started here refers to
        // the appointment this screen was opened for.
        Call<UploadAttachmentModel> uploadAttachmentModelCall = ((MyApp) getApplicationContext()).getApiService()
                .uploadFiles(userIdAttachment,appointmentIdAttachment, body);
        uploadAttachmentModelCall.enqueue(new Callback<UploadAttachmentModel>() {
            @Override
            public void onResponse(Call<UploadAttachmentModel> call, Response<UploadAttachmentModel> response) {
                try {
                    // Both branches show the server's message as a long toast, so success and
                    // error look the same to the user.
                    if (!response.body().isError()){
                        Toast.makeText(getApplicationContext(), response.body().getErrorMsg(), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(),response.body().getErrorMsg(),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A missing body or other exception while reading the response shows the
                    // generic failure message.
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // The spinner is hidden after every response, and also on failure below.
                customIndicator.smoothToHide();
            }

            @Override
            public void onFailure(Call<UploadAttachmentModel> call, Throwable t) {
                customIndicator.smoothToHide();
            }
        });
     }
}
