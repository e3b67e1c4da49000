/*
 * Lets a doctor write a titled post with an optional photo and upload it as a multipart request.
 * Photo picking goes through Imageutils. This activity forwards its onActivityResult and
 * onRequestPermissionsResult to Imageutils, which reports the chosen image back through
 * image_attachment, where its file path is stored in mfile. Tapping upload validates the title and
 * then the description. If online, it sends both with fixed status and language values, plus the
 * image part when a path was stored, and the activity closes only when the server reports no
 * error.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.ImageUpload.Imageutils;
import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.response.UploadNewsHealthyResponse;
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
 * Serves as the click handler for both of its buttons and as the image callback for Imageutils;
 * the InternetConnectionListener methods do nothing here.
 */
public class UploadNewsHealthyActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectionListener, Imageutils.ImageAttachmentListener {
    private EditText edt_upload_newshealthy_title, edt_upload_newshealthy_message;
    private CircleImageView txt_upload_photo, img_news_healthy_image;
    private Button upload_btn_newshealthy;
    private AVLoadingIndicatorView customIndicator;
    private Context context;
    private Imageutils imageutils;
    /**
     * File-system path of the picked image; null until a picture is chosen, and read by
     * getUploadNewsHealthy when building the request.
     */
    private String mfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_news_healthy);
        context = this;

        //Set custom toolbar title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Upload new post");

        //Get an instance of class Imageutils
        imageutils = new Imageutils(this);
        init();
    }
    private void init(){

        //Set Progress Indicator View
        customIndicator = findViewById(R.id.avi);
        customIndicator.smoothToHide();

        //Get references of Views
        upload_btn_newshealthy = findViewById(R.id.upload_btn_newshealthy);
        edt_upload_newshealthy_message = findViewById(R.id.edt_upload_newshealthy_message);
        edt_upload_newshealthy_title = findViewById(R.id.edt_upload_newshealthy_title);
        img_news_healthy_image = findViewById(R.id.img_news_healthy_image);
        txt_upload_photo = findViewById(R.id.txt_upload_photo);

        //Set listener on Views
        setListener();
    }
    private void setListener() {
        txt_upload_photo.setOnClickListener(this);
        upload_btn_newshealthy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler, which tells them apart by view ID.
        switch (v.getId()){
            case R.id.txt_upload_photo:
                // Request code 1 is the value image_attachment checks in from to recognise this
                // picker's result.
                imageutils.imagepicker(1);
                break;

            case R.id.upload_btn_newshealthy:
                // On failure, getValidation has already shown a toast and focused the empty field,
                // so nothing more is done here.
                if(getValidation()){
                    String title = edt_upload_newshealthy_title.getText().toString();
                    String message = edt_upload_newshealthy_message.getText().toString();

                    if (AppUtils.isOnline(context)){
                        getUploadNewsHealthy(title, message);
                        //Show Progress Indicator
                        customIndicator.smoothToShow();
                    }else{
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

        // Only results from request 1 are handled; any other code is ignored.
        if(from ==1){
            // Without a bitmap the upload-photo view stays visible, but the path is still taken
            // from the URI below.
            if(file != null){
                img_news_healthy_image.setImageBitmap(file);
                txt_upload_photo.setVisibility(View.GONE);
            }else{
                txt_upload_photo.setVisibility(View.VISIBLE);
            }

            //The file in which the path of image is stored
            mfile = imageutils.getPath(uri);
        }
    }

    /**
     * Checks the title before the description and stops at the first empty one, so only one toast
     * appears at a time; text made only of spaces passes.
     */
    private Boolean getValidation(){
        Boolean isValidate = false;

        //Check Subject
        if(edt_upload_newshealthy_title.getText().toString().isEmpty() ||
                edt_upload_newshealthy_title.getText().toString() == null){
            Toast.makeText(context, "Title is required", Toast.LENGTH_SHORT).show();
            requestFocus(edt_upload_newshealthy_title);
        }
        //Check Message
        else if(edt_upload_newshealthy_message.getText().toString().isEmpty() ||
                edt_upload_newshealthy_message.getText().toString() == null){
            Toast.makeText(context, "Descreption is required", Toast.LENGTH_SHORT).show();
            requestFocus(edt_upload_newshealthy_message);
        }else isValidate = true;


        return isValidate;
    }

    private void requestFocus(View view) {
        // The keyboard is asked for only when the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    private void getUploadNewsHealthy(String Title, String Description) {
        File file = null;

        //Use the picked image file, if any
        if(mfile != null){
            // Built straight from the stored path; nothing here checks that the file exists.
            file = new File(mfile);
        }

        RequestBody json_title = RequestBody.create(MediaType.parse("text"), Title);
        RequestBody json_Description = RequestBody.create(MediaType.parse("text"), Description);

        // Status and language ID are sent as the fixed value "1" with every post.
        RequestBody json_status = RequestBody.create(MediaType.parse("text"), "1");
        RequestBody json_language_id = RequestBody.create(MediaType.parse("text"), "1");


        //Attach the image part only when an image was picked
        MultipartBody.Part image = null;
        // With no picked image the part stays null and is passed to the API call as is.
        if(file != null){
            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            image = MultipartBody.Part.createFormData("image", file.getName(), fbody);
        }

        Call<UploadNewsHealthyResponse> call = ((MyApp) getApplicationContext()).getApiService().getUploadNewsHealthy(json_title, json_Description, json_language_id, json_status, image);
        call.enqueue(new Callback<UploadNewsHealthyResponse>() {
            @Override
            public void onResponse(Call<UploadNewsHealthyResponse> call, Response<UploadNewsHealthyResponse> response) {
                try {
                    if(!response.body().getError()){
                        // Success closes this screen; the server message is still shown through
                        // the saved context.
                        finish();
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {

                        // On a server error the form keeps its text and image, so the user can
                        // correct it and tap upload again.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }

                //Hide progress indicator
                customIndicator.hide();
            }

            // A network failure only hides the indicator; no message is shown and the form stays
            // filled.
            @Override
            public void onFailure(Call<UploadNewsHealthyResponse> call, Throwable t) {
                //Hide progress indicator
                customIndicator.hide();
            }
        });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for the picked image to reach image_attachment through Imageutils.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on so that Imageutils can continue picking once access is
        // granted.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
