/*
 * Stand-in for the phone that hosts the app: Robolectric runs the real app (MyApp and the launcher
 * activity from the manifest) against the clinic server stand-in, which it starts first on a free
 * loopback port, and this class prints what the first screen shows. Started by the README's start
 * command:
 *   mvn -q test -Dtest=AppHost
 * A server already running can be named instead: -Dclinic.base.url=http://127.0.0.1:8080/
 */
package clinic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clinic.server.ClinicServer;

import com.oblavo.bikashraidas.common.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        if (System.getProperty("clinic.base.url") == null) {
            System.setProperty("clinic.base.url", ClinicServer.start(0).baseUrl());
        }
        System.out.println("Clinic server: " + System.getProperty("clinic.base.url"));
        Activity launcher = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(screen.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
