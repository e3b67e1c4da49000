/*
 * Picks one image from the camera or the gallery for the activity it was made with. The activity
 * forwards its onActivityResult and onRequestPermissionsResult here and gets the image back through
 * ImageAttachmentListener.image_attachment, with "from" being the value it passed to imagepicker.
 * getPath gives a file path for the upload: a camera shot is saved in the cache dir, and a gallery
 * image is copied there.
 */
package com.oblavo.bikashraidas.ImageUpload;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Imageutils {

    // Request codes of the camera (also its permission request) and the gallery.
    private static final int CAMERA = 0;
    private static final int GALLERY = 1;

    private Activity context;
    private int from;

    public Imageutils(Activity act) {
        this.context = act;
    }

    public void imagepicker(final int from) {
        this.from = from;
        final CharSequence[] items = {"Camera", "Gallery"};
        new AlertDialog.Builder(context)
                .setTitle("Add Image")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            camera_call();
                        } else {
                            galley_call();
                        }
                    }
                }).show();
    }

    private void camera_call() {
        // The manifest declares CAMERA, so the camera intent needs the permission granted first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, CAMERA);
        } else {
            context.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        }
    }

    private void galley_call() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        context.startActivityForResult(intent, GALLERY);
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            camera_call();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap;
            Uri uri;
            if (requestCode == CAMERA) {
                // Without EXTRA_OUTPUT the camera returns a small bitmap, which is saved to a file.
                bitmap = (Bitmap) data.getExtras().get("data");
                File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                uri = Uri.fromFile(file);
            } else if (requestCode == GALLERY) {
                uri = data.getData();
                InputStream in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                return;
            }
            ((ImageAttachmentListener) context).image_attachment(from, uri.getLastPathSegment(), bitmap, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }
}
