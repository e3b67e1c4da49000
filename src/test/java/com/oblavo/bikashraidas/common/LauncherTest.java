package com.oblavo.bikashraidas.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.common.activity.GetStartedActivity;
import com.oblavo.bikashraidas.common.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstLaunchShowsTheIntroSlider() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        GetStartedActivity intro = Robolectric.buildActivity(GetStartedActivity.class, next).setup().get();
        TextView heading = intro.findViewById(R.id.txt_getstarted_heading);
        assertEquals(intro.getString(R.string.getstarted_slider1_heading), heading.getText().toString());
    }
}
