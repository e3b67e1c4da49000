/*
 * Checks where SplashActivity sends the user at launch: with no login stored it opens the intro
 * slider, whose button on the second page opens login; with SessionManager's login flag set it
 * opens Home. It does not extend ServerTestBase and starts no server, so neither path may depend
 * on a server reply.
 */
package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.activity.GetStartedActivity;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.LoginActivity;
import com.oblavo.bikashraidas.common.activity.SplashActivity;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstLaunchShowsTheIntroSliderWhoseButtonOpensLogin() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // With nothing stored, the first screen after the splash is the intro slider.
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        GetStartedActivity intro = Robolectric.buildActivity(GetStartedActivity.class, next).setup().get();
        TextView heading = intro.findViewById(R.id.txt_getstarted_heading);
        // The intro starts on the first slide, whose heading comes from the
        // getstarted_slider1_heading string.
        assertEquals(intro.getString(R.string.getstarted_slider1_heading), heading.getText().toString());

        ((ViewPager) intro.findViewById(R.id.get_started_viewpager)).setCurrentItem(1);
        View button = intro.findViewById(R.id.btn_getstarted);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWhileLoggedInOpensHome() {
        // The flag must be set before the splash is created, because the test reads the started
        // screen right after setup.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
