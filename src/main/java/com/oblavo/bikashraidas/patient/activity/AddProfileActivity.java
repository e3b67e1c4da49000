/*
 * Lets a logged-in patient edit their profile and change their profile picture. onCreate reads the
 * stored user details and image URL from SqliteHandler into fields, then init() binds the views
 * and setData() pre-fills them. Submit validates the form, sends the values through the app's API
 * service, saves the returned profile locally and opens HomeActivity. The camera icon starts the
 * Imageutils picker; onActivityResult and permission results are passed to imageutils, which hands
 * the picked image back through image_attachment for a multipart upload. A loading indicator is
 * shown while each request runs and is hidden in every callback.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.oblavo.bikashraidas.ImageUpload.Imageutils;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.patient.response.ProfilePicUpdateResponse;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProfileActivity extends AppCompatActivity implements View.OnClickListener, Imageutils.ImageAttachmentListener, InternetConnectionListener {
    private EditText edtFullName;
    private EditText edtEmailAddress;
    private EditText txtDateOfBirth;
    private Spinner spinnerGender, spinnerUnit;
    private AppCompatEditText edtHeight;
    private AppCompatEditText edtWeight,edtMobile;
    private Button btnSubmitProfile;
    private ImageView imgArrowBack;
    private CircleImageView imgCamera;
    private CircleImageView imgProfile;
    private Imageutils imageutils;
    private Context context;
    private EditText edtUserAddress;
    private SqliteHandler sqliteHandler;
    /**
     * Filled by getUserDetail() and getImageUrl() before the views exist. They stay null when the
     * stored details have no user_access_type, and setData() then leaves the matching inputs
     * empty.
     */
    private String patientName, patientEmail, patientDob, patientGender, patientMobile, patientId,patientUrl;
    private AVLoadingIndicatorView customIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        context = this;
        imageutils = new Imageutils(this);
        sqliteHandler = new SqliteHandler(getApplicationContext());
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        // Both loaders must run before init(), because init() ends with setData(), which reads
        // these fields.
        getUserDetail();
        getImageUrl();
        init();
    }

    private void init() {
        customIndicator=findViewById(R.id.avi);
        customIndicator.smoothToHide();
        edtFullName = findViewById(R.id.edt_addprofile_fullname);
        imgArrowBack = findViewById(R.id.img_arrow_back);
        edtEmailAddress = findViewById(R.id.edt_addprofile_email);
        edtUserAddress = findViewById(R.id.edt_addprofile_address);
        txtDateOfBirth = findViewById(R.id.txt_addprofile_dob);
        spinnerGender = findViewById(R.id.addprofile_spinner_gender);
        spinnerUnit = findViewById(R.id.spineer_addprofile_unit);
        edtHeight = findViewById(R.id.edt_addprofile_height);
        edtWeight = findViewById(R.id.addprofile_edt_weight);
        edtMobile = findViewById(R.id.edt_mobile);
        btnSubmitProfile = findViewById(R.id.addprofile_btn_submit);
        imgProfile = findViewById(R.id.add_profile);
        imgCamera = findViewById(R.id.img_camera);
        // The hint is chosen once, from the unit spinner's selection at setup. The match on "fit"
        // ignores case, so for example "FIT" gets the "0.0" hint and any other unit gets "00".
        if (spinnerUnit.getSelectedItem().toString().equalsIgnoreCase("fit")) {
            edtHeight.setHint("0.0");
        } else {
            edtHeight.setHint("00");

        }
        setListener();
        setData();
    }

    private void setData() {
        if (patientName != null) {
            edtFullName.setText(patientName);
        }
        if (patientEmail != null) {
            edtEmailAddress.setText(patientEmail);
        }

        if (patientDob != null) {
            txtDateOfBirth.setText(patientDob);
        }
        // The mobile number is shown but made read-only, and the submit request does not include
        // it.
        if (patientMobile!=null)
        {
            edtMobile.setText(patientMobile);
            edtMobile.setEnabled(false);
        }
        if (patientName != null) {
            edtFullName.setText(patientName);
        }
        // Shows the picture URL saved by an earlier upload, if there is one.
        if (patientUrl!=null)
        {
            Glide.with(context)
                    .load(patientUrl)
                    .into(imgProfile);
        }
    }

    private void setListener() {
        btnSubmitProfile.setOnClickListener(this);
        txtDateOfBirth.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgArrowBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch only acts on IDs registered in setListener().
        switch (v.getId()) {
            case R.id.txt_addprofile_dob:
                showDatePicker();
                break;
            case R.id.addprofile_btn_submit:
                // Nothing is sent unless getvalidation() passes; it shows its own toast on
                // failure.
                if (getvalidation()) {
                    String strName = edtFullName.getText().toString();
                    String strEmail = edtEmailAddress.getText().toString();
                    String strDob = txtDateOfBirth.getText().toString();
                    String strGender = spinnerGender.getSelectedItem().toString();
                    // The unit text is appended directly to the number, for example "5.6" with
                    // "fit" gives "5.6fit" and a weight of "70" gives "70kg". Height and weight
                    // are not validated, so an empty height sends just the unit text.
                    String strHeight = edtHeight.getText().toString() + spinnerUnit.getSelectedItem().toString();
                    String strWeight = edtWeight.getText().toString() + "kg";
                    String stradrees = edtUserAddress.getText().toString();
                    if (AppUtils.isOnline(context)) {
                        // patientId comes from the stored details and is null when getUserDetail()
                        // found no user_access_type.
                        getPatientProfileUpdate(patientId,strName, strEmail, strDob, strGender, strHeight, strWeight, stradrees);
                        // The request is only queued here, and its callbacks run later on the main
                        // thread, so the indicator is shown before either callback can hide it.
                        customIndicator.smoothToShow();


                    } else {
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            case R.id.img_arrow_back:
                onBackPressed();
                break;
            case R.id.img_camera:
                // image_attachment below only acts when its from value is 1.
                imageutils.imagepicker(1);
                break;
        }
    }

    private void getUserDetail() {
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        // Stored details count only when user_access_type is present; otherwise none of the fields
        // are set.
        if (user.get("user_access_type") != null) {
            patientName = user.get("name");
            patientEmail = user.get("email");
            patientDob = user.get("dob");
            patientMobile = user.get("phone_number");
            patientGender = user.get("gender");
            patientId = user.get("LoggedInUserID");
        }
    }
    private void getImageUrl() {
        // Gives null when the image table has no "imageUrl" entry, and setData() then skips the
        // Glide load.
        patientUrl = sqliteHandler.getImageUrl().get("imageUrl");
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // The picker opens on today's date.
        DatePickerDialog dpDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear starts at zero, hence the +1. Parts are not zero-padded, so 5 March
                // 2001 becomes "2001/3/5".
                String selectedDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                txtDateOfBirth.setText(selectedDate);
            }
        }, year, month, day);
        // Dates after now cannot be chosen as a birth date.
        dpDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dpDialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. Gender
     * fails while the spinner still shows its "Gender" item. The address check shows a toast but
     * does not move focus.
     */
    private Boolean getvalidation() {
        Boolean isValid = false;
        if (edtFullName.getText().toString().isEmpty()) {
            Toast.makeText(context, "Name is required", Toast.LENGTH_SHORT).show();
            requestFocus(edtFullName);
        } else if (!AppUtils.isEmailValid(edtEmailAddress.getText().toString())) {
            Toast.makeText(context, "Email is required", Toast.LENGTH_SHORT).show();
            requestFocus(edtEmailAddress);
        } else if (txtDateOfBirth.getText().toString().isEmpty()) {
            Toast.makeText(context, "Date of birth is required", Toast.LENGTH_SHORT).show();
            requestFocus(txtDateOfBirth);
        } else if (spinnerGender.getSelectedItem().toString().equalsIgnoreCase("Gender")) {
            Toast.makeText(context, "Gender is required", Toast.LENGTH_SHORT).show();

        } else if (edtUserAddress.getText().toString().isEmpty()) {
            Toast.makeText(context, "Address is required", Toast.LENGTH_SHORT).show();

        } else {
            isValid = true;
        }
        return isValid;
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // Attachments with any other from value are ignored without a message.
        if (from == 1) {
            // getPath() can return null for the picked URI; that case shows "Image not available"
            // and uploads nothing.
            String filePath = imageutils.getPath(uri);
            if (filePath != null) {
                if (AppUtils.isOnline(context)) {
                    getImageUpload(filePath);
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "Image not available", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The only caller passes a path it has already checked for null.
     */
    private void getImageUpload(String mPath) {
        File file = null;
        if (mPath != null) {
            file = new File(mPath);
        }
        // The user id goes as a plain-text part and the image file as the "pic" form field under
        // its own file name.
        RequestBody requestBodyId = RequestBody.create(MediaType.parse("text"), patientId);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("pic", file.getName(), requestBodyFile);
        ((MyApp) getApplicationContext()).getApiService().getUpdateProfilePic(requestBodyId, fileToUpload).enqueue(new Callback<ProfilePicUpdateResponse>() {
            @Override
            public void onResponse(Call<ProfilePicUpdateResponse> call, Response<ProfilePicUpdateResponse> response) {
                // The catch turns a null body, for example on an HTTP error status, into a message
                // to the user. The indicator is still hidden below in every case.
                try {
                    if (!response.body().getError()) {
                        Glide.with(context)
                                .load(response.body().getResult())
                                .into(imgProfile);
                        // Saving the returned URL lets getImageUrl() show the new picture the next
                        // time this screen opens.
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
                // A network failure only hides the indicator and shows no message.
                customIndicator.hide();
            }
        });
    }

    /**
     * The API method takes dob and gender before email, so the arguments are passed in a different
     * order from this method's parameters.
     */
    private void getPatientProfileUpdate(String patientId,String strName, String strEmail, String strDob, String strGender, String strHeight, String strWeight, String stradrees) {
        ((MyApp) getApplicationContext()).getApiService().getPatientProfileUpdate(patientId,strName,strDob,strGender,strEmail,strHeight,strWeight,stradrees).enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                try {
                    if (!response.body().getError()) {
                        // The local profile is replaced with the server's copy of name, phone,
                        // email, dob and sex. finish() removes this screen, so Back from
                        // HomeActivity does not return to the form.
                        sqliteHandler.updateProfile(response.body().getPatientProfileResult().getName(),response.body().getPatientProfileResult().getPhoneNumber(),response.body().getPatientProfileResult().getEmail(),response.body().getPatientProfileResult().getDob(),response.body().getPatientProfileResult().getSex());
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                        finish();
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
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                customIndicator.hide();
            }
        });
    }


    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Imageutils needs the picker result passed on here; that is how image_attachment gets
        // called.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to Imageutils so the picker can go on after the user grants
        // access.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }
}
