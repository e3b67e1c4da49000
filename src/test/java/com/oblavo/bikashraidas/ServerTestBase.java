package com.oblavo.bikashraidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import clinic.server.ClinicServer;

import com.oblavo.bikashraidas.api.ApiService;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.common.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh clinic server stand-in on a free loopback port, which MyApp reaches
 * through the "clinic.base.url" setting, with helpers to drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String DOCTOR = "9999999999";
    protected static final String DOCTOR_PASSWORD = "doctor123";
    protected ClinicServer server;

    @Before
    public void startServer() {
        server = ClinicServer.start(0);
        System.setProperty("clinic.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected ApiService api() {
        return ((MyApp) RuntimeEnvironment.getApplication()).getApiService();
    }

    /** Runs the main looper until the condition holds; server replies arrive there. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent next(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the toast and checks its text. */
    protected static void see(String message) {
        idleUntil(() -> message.equals(toast()));
        assertEquals(message, toast());
    }

    /** Waits until the screen's loading indicator is hidden again, i.e. its request is answered. */
    protected static void settle(Activity screen) {
        idleUntil(() -> screen.findViewById(R.id.avi).getVisibility() == View.GONE);
    }

    /** Scrolls the list to the row and returns it once it is laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** One row view bound to each position in turn, as the list does when it recycles a row. */
    @SuppressWarnings("unchecked")
    protected static View recycled(RecyclerView list, int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** A single tap on the row at the position, as a finger gives it. */
    protected static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens Home as the signed-in user does, waits for the doctor's settings and taps a card. */
    protected Intent fromHome(int card) {
        HomeActivity home = open(HomeActivity.class);
        SharedPreferences prefs = home.getSharedPreferences("bikash_raidas", Context.MODE_PRIVATE);
        idleUntil(() -> prefs.contains("mAutoPaymentStatus"));
        tap(home.findViewById(R.id.recycler_home), card);
        return next(home);
    }

    /** Picks "Gallery" in Imageutils' dialog and answers the picker with a small image file. */
    protected static File pickFromGallery(Activity screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same picker intent, also queued as started
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** Registers a patient on the server and confirms the OTP it "sent". */
    protected String newPatient(String name, String mobile) throws Exception {
        api().getRegister(name, mobile, "password1", "token").execute();
        api().getOtpVerification(mobile, server.lastOtp(mobile)).execute();
        return mobile;
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected Intent login(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_username, mobile);
        type(login, R.id.edt_login_pasword, password);
        click(login, R.id.signin_btn_signin);
        return next(login);
    }
}
