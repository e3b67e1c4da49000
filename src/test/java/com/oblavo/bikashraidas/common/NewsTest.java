/*
 * Covers the news feed: a patient reads a post, likes and unlikes it, shares it and adds a
 * comment; a doctor publishes a post with a photo picked from the gallery; and a user stored only
 * in the local SqliteHandler still opens a post. Posts and comments are seeded through api() with
 * the text parts built by the text helper, each screen is opened with the intent the previous one
 * started, and results are checked on screen and by reading the server back.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.CommentActivity;
import com.oblavo.bikashraidas.common.activity.NewsHealthyActivity;
import com.oblavo.bikashraidas.common.activity.NewsHealthyDescreptionActivity;
import com.oblavo.bikashraidas.common.response.BlogListResult;
import com.oblavo.bikashraidas.common.response.CommentResult;
import com.oblavo.bikashraidas.doctor.activity.UploadNewsHealthyActivity;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewsTest extends ServerTestBase {

    @Test
    public void patientReadsAPostLikesSharesAndComments() throws Exception {
        // Seeds one post with no image; the two "1" parts are passed as they stand.
        api().getUploadNewsHealthy(text("Stay hydrated"), text("Eight glasses a day."), text("1"), text("1"), null).execute();
        // One seeded comment takes index 0, so the comment the patient adds is expected at index
        // 1.
        api().getCommentSubmit("1", "1", "Ask me at the clinic").execute();
        login(newPatient("Asha Patel", "9876543210"), "password1");

        NewsHealthyActivity news = open(NewsHealthyActivity.class);
        // A patient sees no add button; only the doctor's feed uses it.
        assertEquals(View.GONE, news.findViewById(R.id.float_add).getVisibility());
        View row = row(news.findViewById(R.id.recycler_news_healthy), 0);
        assertEquals("Stay hydrated", ((TextView) row.findViewById(R.id.txt_news_healthy_title)).getText().toString());
        row.performClick();
        Intent postIntent = next(news);
        // The row passes the post id, title and user type as string extras under these exact keys.
        assertEquals("1", postIntent.getStringExtra("bolgId"));
        assertEquals("Stay hydrated", postIntent.getStringExtra("strTitle"));
        assertEquals("1", postIntent.getStringExtra("userType"));

        NewsHealthyDescreptionActivity post = open(NewsHealthyDescreptionActivity.class, postIntent);
        idleUntil(() -> "Eight glasses a day.".equals(text(post, R.id.txt_newshealthy_desc_details)));
        ImageView like = post.findViewById(R.id.img_like);
        // Expected tints are built exactly as a PorterDuffColorFilter with SRC_ATOP, since equals
        // on these filters compares color and mode.
        PorterDuffColorFilter liked = tint(post, R.color.colorPrimary);
        PorterDuffColorFilter notLiked = tint(post, R.color.patientseting_view_unactive_color);
        like.performClick();
        // Each tap waits for the tint to change; the second tap must turn it back to the unliked
        // color.
        idleUntil(() -> liked.equals(like.getColorFilter()));
        assertEquals(liked, like.getColorFilter());
        like.performClick();
        idleUntil(() -> notLiked.equals(like.getColorFilter()));
        assertEquals(notLiked, like.getColorFilter());

        click(post, R.id.img_share);
        // The started intent carries the send intent inside EXTRA_INTENT, as a chooser does, with
        // the post's text as the shared text.
        Intent share = next(post).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Eight glasses a day.", share.getStringExtra(Intent.EXTRA_TEXT));

        click(post, R.id.img_comment);
        CommentActivity comments = open(CommentActivity.class, next(post));
        View comment = row(comments.findViewById(R.id.recycler_comment), 0);
        assertEquals("Ask me at the clinic", ((TextView) comment.findViewById(R.id.txt_comment)).getText().toString());
        // The id txt_comment is used both in the list rows and in the form, so the field is found
        // through the submit button's parent to avoid getting a row's text view.
        ViewGroup form = (ViewGroup) comments.findViewById(R.id.btn_submit).getParent();
        ((EditText) form.findViewById(R.id.txt_comment)).setText("Thank you, doctor");
        click(comments, R.id.btn_submit);
        idleUntil(comments::isFinishing);
        List<CommentResult> onServer = api().getNewsHealthyBlogDesc("1").execute().body()
                .getNewsHealthyDescreptionResult().getCommentResults();
        // The new comment carries the name of the logged-in patient, taken from the stored user.
        assertEquals("Thank you, doctor", onServer.get(1).getDescription());
        assertEquals("Asha Patel", onServer.get(1).getName());
    }

    @Test
    public void doctorPublishesAPostWithAPhotoFromTheGallery() throws Exception {
        login(DOCTOR, DOCTOR_PASSWORD);
        NewsHealthyActivity news = open(NewsHealthyActivity.class);
        click(news, R.id.float_add);
        UploadNewsHealthyActivity upload = open(UploadNewsHealthyActivity.class, next(news));

        click(upload, R.id.txt_upload_photo);
        File photo = pickFromGallery(upload);
        // Once a picture is chosen, the "upload photo" label is hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.txt_upload_photo).getVisibility());

        type(upload, R.id.edt_upload_newshealthy_title, "Monsoon care");
        type(upload, R.id.edt_upload_newshealthy_message, "Boil your drinking water.");
        click(upload, R.id.upload_btn_newshealthy);
        idleUntil(upload::isFinishing);
        BlogListResult published = api().getNewsHealthy().execute().body().getBlogList().get(0);
        assertEquals("Monsoon care", published.getTitle());
        assertEquals("Boil your drinking water.", published.getDescription());
        // The bytes served at the post's image URL must match the picked file, so the photo must
        // reach the server unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(published.getImage()).openStream().readAllBytes());
    }

    @Test
    public void aStoredUserWithoutAnAccessTypeStillReadsTheNews() throws Exception {
        api().getUploadNewsHealthy(text("Stay hydrated"), text("Eight glasses a day."), text("1"), text("1"), null).execute();
        // A user is stored directly, with empty strings and a null in place of the fields a login
        // would fill, and no login is done.
        new SqliteHandler(RuntimeEnvironment.getApplication()).addUser("Asha Patel", "9876543210", "2", "", "", "", null, "");

        NewsHealthyActivity news = open(NewsHealthyActivity.class);
        row(news.findViewById(R.id.recycler_news_healthy), 0).performClick();
        NewsHealthyDescreptionActivity post = open(NewsHealthyDescreptionActivity.class, next(news));
        idleUntil(() -> "Eight glasses a day.".equals(text(post, R.id.txt_newshealthy_desc_details)));
        assertEquals("Eight glasses a day.", text(post, R.id.txt_newshealthy_desc_details));
    }

    private static RequestBody text(String value) {
        // Wraps a plain string as a multipart text part, the form the upload API takes for its
        // fields.
        return RequestBody.create(MediaType.parse("text"), value);
    }

    private static PorterDuffColorFilter tint(Activity activity, int color) {
        // The color resource is resolved through the activity, so the filter matches what the
        // screen itself applies.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_ATOP);
    }
}
