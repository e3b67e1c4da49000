/*
 * Tests the doctor's feedback screen against reviews that a patient submits through the API. The
 * first test toggles a review's publish switch and checks both the toast and the status the server
 * stores. The second test checks that a reused list row draws only its own review's stars.
 */
package com.oblavo.bikashraidas.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.ServerTestBase;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;

import org.junit.Test;

/** The doctor publishes and hides a patient's review. */
public class FeedbackReviewTest extends ServerTestBase {

    @Test
    public void doctorPublishesAReviewAndHidesItAgain() throws Exception {
        // The patient's id comes from logging in with the mobile number that newPatient returns.
        String asha = api().getLogin(newPatient("Asha Patel", "9876543210"), "password1", "token").execute().body().getId();
        api().getFeedBackSubmit(asha, "Very helpful doctor", 4.0).execute();
        HomeActivity home = open(HomeActivity.class, login(DOCTOR, DOCTOR_PASSWORD));
        // Position 4 of the home grid is the feedback entry.
        tap(home.findViewById(R.id.recycler_home), 4);
        FeedBackActivity feedback = open(FeedBackActivity.class, next(home));
        RecyclerView list = feedback.findViewById(R.id.recycler_feedback);
        idleUntil(() -> list.getAdapter() != null);
        View row = row(list, 0);
        assertEquals("Very helpful doctor", text(row, R.id.tv_review_body));
        Switch published = row.findViewById(R.id.switch_feedback_status);
        // A newly submitted review starts unpublished.
        assertFalse(published.isChecked());

        // Publishing stores status "1", and hiding the review again stores "0".
        published.setChecked(true);
        settle(feedback);
        assertEquals("Feedback published", toast());
        assertEquals("1", serverStatus());

        published.setChecked(false);
        settle(feedback);
        assertEquals("Feedback hidden", toast());
        assertEquals("0", serverStatus());
    }

    @Test
    public void aRecycledReviewRowShowsOnlyItsOwnStars() throws Exception {
        String asha = api().getLogin(newPatient("Asha Patel", "9876543210"), "password1", "token").execute().body().getId();
        api().getFeedBackSubmit(asha, "Excellent", 5.0).execute();
        api().getFeedBackSubmit(asha, "Long wait", 2.0).execute();
        login(DOCTOR, DOCTOR_PASSWORD);
        RecyclerView list = open(FeedBackActivity.class).findViewById(R.id.recycler_feedback);
        idleUntil(() -> list.getAdapter() != null);
        // The review order is not fixed here, so the list is read from the server to find the
        // 5-star review. five is 0 when that review comes first, otherwise 1.
        int five = api().getFeedBackList("1").execute().body().getFeedBackListingResults().get(0).getRating() == 5.0 ? 0 : 1;

        // The row is bound to the 5-star review and then reused for the 2-star one. Star 2 must
        // stay filled, and stars 3 to 5 must go back to the empty border.
        View row = recycled(list, five, 1 - five);
        assertEquals(R.drawable.ic_star_black_18dp, star(row, R.id.imageViewStar2));
        for (int empty : new int[]{R.id.imageViewStar3, R.id.imageViewStar4, R.id.imageViewStar5}) {
            assertEquals(R.drawable.ic_star_border_black_18dp, star(row, empty));
        }
    }

    private static int star(View row, int id) {
        // Reads the drawable resource id the star image was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String serverStatus() throws Exception {
        // Reads the first review's status, which is the only review in that test.
        return api().getFeedBackList("1").execute().body().getFeedBackListingResults().get(0).getStatus();
    }
}
