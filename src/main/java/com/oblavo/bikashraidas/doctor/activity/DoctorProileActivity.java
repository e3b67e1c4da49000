/*
 * Edits the signed-in doctor's profile. On creation it loads the profile if online; Save checks
 * the name, sends name, about and speciality, and on success writes the fields the server returns
 * into the stored SQLite user and closes. Tapping the photo starts the Imageutils picker; this
 * activity forwards onActivityResult and onRequestPermissionsResult to it and gets the picked
 * image back in image_attachment, which uploads it as multipart and then shows and stores the
 * returned link. The loading indicator is shown before each request and hidden after every
 * callback branch.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.ImageUpload.Imageutils;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.response.DoctorProfileUpdateResponse;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.patient.response.PatientProfileResult;
import com.oblavo.bikashraidas.patient.response.ProfilePicUpdateResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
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
 * The doctor's own profile: shows it from the server and saves name, about, speciality and photo,
 * keeping the stored user in SQLite up to date as AddProfileActivity does.
 */
public class DoctorProileActivity extends AppCompatActivity implements View.OnClickListener, Imageutils.ImageAttachmentListener, InternetConnectionListener {
    private Context context;
    private EditText edtName, edtAbout, edtSpeciality;
    private CircleImageView imgProfile;
    /**
     * Must be built with this activity, because Imageutils casts its activity to
     * ImageAttachmentListener to hand back the picked image.
     */
    private Imageutils imageutils;
    private SqliteHandler sqliteHandler;
    private AVLoadingIndicatorView customIndicator;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        imageutils = new Imageutils(this);
        sqliteHandler = new SqliteHandler(getApplicationContext());
        // Null if the caller passed no "userId" extra; it is sent with the profile update and the
        // picture upload, while the profile load takes no id.
        userId = getIntent().getStringExtra("userId");
        customIndicator = findViewById(R.id.avi);
        edtName = findViewById(R.id.edt_doctor_name);
        edtAbout = findViewById(R.id.edt_doctor_about);
        edtSpeciality = findViewById(R.id.edt_doctor_speciality);
        imgProfile = findViewById(R.id.img_doctor_profile);
        Button btnSave = findViewById(R.id.btn_doctor_save);
        imgProfile.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // When offline, the fields stay empty and the indicator is hidden at once, since no load
        // will run to hide it; there is no retry.
        if (AppUtils.isOnline(context)) {
            getDoctorProfile();
        } else {
            customIndicator.hide();
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_doctor_profile:
                // The 1 comes back as "from" in image_attachment, which does not use it.
                imageutils.imagepicker(1);
                break;
            case R.id.btn_doctor_save:
                // Only the name is required, and a name of only spaces passes; about and
                // speciality may be empty.
                if (edtName.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Name is required", Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isOnline(context)) {
                    // Shown here, before the call; each callback of getDoctorProfileUpdate hides
                    // it again.
                    customIndicator.smoothToShow();
                    getDoctorProfileUpdate();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the reply with the patient profile model. An HTTP error gives a null body, so the
     * NullPointerException is caught and the generic "something went wrong" message is shown.
     */
    private void getDoctorProfile() {
        ((MyApp) getApplication()).getApiService().getDoctorProfile().enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                try {
                    if (!response.body().getError()) {
                        PatientProfileResult profile = response.body().getPatientProfileResult();
                        edtName.setText(profile.getName());
                        edtAbout.setText(profile.getAbout());
                        edtSpeciality.setText(profile.getSpeciality());
                        Glide.with(context).load(profile.getPic()).into(imgProfile);
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch so the indicator is hidden on success, on a server
                // error and on an exception alike.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                // A network failure only hides the indicator; the user gets no message.
                customIndicator.hide();
            }
        });
    }

    private void getDoctorProfileUpdate() {
        ((MyApp) getApplication()).getApiService().getDoctorProfileUpdate(userId, edtName.getText().toString(), edtAbout.getText().toString(), edtSpeciality.getText().toString()).enqueue(new Callback<DoctorProfileUpdateResponse>() {
            @Override
            public void onResponse(Call<DoctorProfileUpdateResponse> call, Response<DoctorProfileUpdateResponse> response) {
                try {
                    // The server's message is shown before the flag is checked, so it appears on
                    // success and on error.
                    Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (!response.body().getError()) {
                        PatientProfileResult profile = response.body().getPatientProfileResult();
                        // Only name, phone, email, date of birth and sex are stored; about and
                        // speciality are not passed to the SQLite user. The values come from the
                        // server's reply, not from the edit fields.
                        sqliteHandler.updateProfile(profile.getName(), profile.getPhoneNumber(), profile.getEmail(), profile.getDob(), profile.getSex());
                        // Closes the screen only on success; the hide below still runs on the
                        // finishing activity.
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<DoctorProfileUpdateResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // A null uri does nothing, and when offline the picked image is dropped without any
        // message.
        if (uri != null && AppUtils.isOnline(context)) {
            // getPath returns a camera shot's own file path, or copies a gallery image into the
            // cache dir and returns the copy's path.
            File picture = new File(imageutils.getPath(uri));
            RequestBody requestBodyId = RequestBody.create(MediaType.parse("text"), userId);
            // The picture goes in form field "pic" under the cache file's name, for example
            // "image_<millis>.jpg", next to the user id sent as a text part.
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("pic", picture.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), picture));
            customIndicator.smoothToShow();
            ((MyApp) getApplication()).getApiService().getUpdateProfilePic(requestBodyId, fileToUpload).enqueue(new Callback<ProfilePicUpdateResponse>() {
                @Override
                public void onResponse(Call<ProfilePicUpdateResponse> call, Response<ProfilePicUpdateResponse> response) {
                    try {
                        if (!response.body().getError()) {
                            // The result is the new picture link; it is shown and saved with
                            // addImage so the stored user matches the server.
                            Glide.with(context).load(response.body().getResult()).into(imgProfile);
                            sqliteHandler.addImage(response.body().getResult());
                        } else {
                            Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                    customIndicator.hide();
                }

                @Override
                public void onFailure(Call<ProfilePicUpdateResponse> call, Throwable t) {
                    customIndicator.hide();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, no picked image would reach image_attachment.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the camera permission is granted, Imageutils opens the camera again on its own.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Left empty, so offline requests from this screen show nothing beyond the toasts above.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
}
