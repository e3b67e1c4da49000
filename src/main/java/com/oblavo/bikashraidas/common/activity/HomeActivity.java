/*
 * Builds the home grid from the stored user: SqliteHandler's "user_access_type" picks the title
 * and icon arrays, HomeAdapter shows them two per row, and a touch listener turns a single tap on
 * a card into openScreen with the title at that card's adapter position. The titles field and the
 * adapter must therefore hold the same array in the same order. The doctor setting fetch runs
 * once, only if the device is online when the screen is created. The screen registers as MyApp's
 * connection listener, but both of its callbacks do nothing.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.adapter.HomeAdapter;
import com.oblavo.bikashraidas.common.response.SettingResponse;
import com.oblavo.bikashraidas.doctor.activity.FeedBackActivity;
import com.oblavo.bikashraidas.doctor.activity.ManageAppointmentActivity;
import com.oblavo.bikashraidas.doctor.activity.PatientListActivity;
import com.oblavo.bikashraidas.patient.activity.AppointmentListActivity;
import com.oblavo.bikashraidas.patient.activity.BookAnAppointmentActivity;
import com.oblavo.bikashraidas.patient.activity.NotificationActivity;
import com.oblavo.bikashraidas.patient.activity.PatientProfileActivity;
import com.oblavo.bikashraidas.patient.activity.PayMyDocActivity;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen after login: a grid of cards for the user's role ("1" patient, otherwise doctor).
 * On open it loads the doctor's settings into the "bikash_raidas" preferences that the settings,
 * booking and payment screens read.
 */
public class HomeActivity extends AppCompatActivity implements InternetConnectionListener {
    /**
     * Parallel with PATIENT_TITLES: index i of each array makes one card, so both need the same
     * length (nine) and order, and a card's title must also match a case label in openScreen or it
     * falls through to the Setting screen.
     */
    private static final int[] PATIENT_ICONS = {R.drawable.ic_home_book_appointment, R.drawable.ic_home_my_appointments,
            R.drawable.ic_home_pay_my_doc, R.drawable.ic_home_payments, R.drawable.ic_home_news, R.drawable.ic_home_feedback,
            R.drawable.ic_home_notifications, R.drawable.ic_home_profile, R.drawable.ic_home_setting};
    private static final String[] PATIENT_TITLES = {"Book Appointment", "My Appointments", "Pay My Doc", "Payments",
            "News & Updates", "Feedback", "Notifications", "Profile", "Setting"};
    /**
     * Parallel with DOCTOR_TITLES (seven entries each); "Online Payments" shares the Payments
     * screen in openScreen, and "Setting" reaches SettingActivity through the default branch.
     */
    private static final int[] DOCTOR_ICONS = {R.drawable.ic_home_manage_appointments, R.drawable.ic_home_manage_patients,
            R.drawable.ic_home_payments, R.drawable.ic_home_news, R.drawable.ic_home_feedback,
            R.drawable.ic_home_notifications, R.drawable.ic_home_setting};
    private static final String[] DOCTOR_TITLES = {"Manage Appointments", "Manage Patients", "Online Payments",
            "News & Updates", "Feedback", "Notifications", "Setting"};

    private Context context;
    /**
     * Read from the stored "LoggedInUserID"; sent to the setting call and handed to the Profile
     * screen as the "userId" extra.
     */
    private String userId;
    /**
     * The same array given to HomeAdapter; the tap handler indexes it by adapter position, so
     * swapping only one of them would open the wrong screens.
     */
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        ((MyApp) getApplication()).setInternetConnectionListener(this);
        HashMap<String, String> user = new SqliteHandler(getApplicationContext()).getUserDetails();
        userId = user.get("LoggedInUserID");
        // Only the exact string "1" gives the patient grid; any other value, or a missing key
        // (null), gives the doctor grid, and "1".equals cannot throw on null.
        boolean patient = "1".equals(user.get("user_access_type"));
        titles = patient ? PATIENT_TITLES : DOCTOR_TITLES;

        RecyclerView recyclerHome = findViewById(R.id.recycler_home);
        recyclerHome.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerHome.setAdapter(new HomeAdapter(context, patient ? PATIENT_ICONS : DOCTOR_ICONS, titles));
        // The GestureDetector's onTouchEvent returns true only for the up event of a single tap,
        // so scrolling and long presses never open a screen.
        recyclerHome.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // The tapped card's position picks its title: a patient tapping the third card
                    // (position 2) opens "Pay My Doc".
                    openScreen(titles[recyclerView.getChildAdapterPosition(childView)]);
                }
                // Returning false never claims the event, so the grid keeps scrolling normally and
                // onTouchEvent below is never called.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // With no connection at creation the settings are not fetched and there is no retry, so
        // the preferences keep whatever was saved earlier.
        if (AppUtils.isOnline(context)) {
            getDoctorSetting();
        }
    }

    /**
     * Chooses the target screen by the card's title text. "Payments" and "Online Payments" open
     * the same screen, and the default branch covers "Setting" plus any title without a case.
     * Extras differ per screen: "txtTitle" for the two appointment lists, a "home" marker for Pay
     * My Doc and the user id for Profile.
     */
    private void openScreen(String title) {
        Intent intent;
        switch (title) {
            case "Book Appointment":
                intent = new Intent(context, BookAnAppointmentActivity.class);
                break;
            case "My Appointments":
                intent = new Intent(context, AppointmentListActivity.class);
                intent.putExtra("txtTitle", title);
                break;
            case "Pay My Doc":
                intent = new Intent(context, PayMyDocActivity.class);
                intent.putExtra("home", "home");
                break;
            case "Payments":
            case "Online Payments":
                intent = new Intent(context, PaymentDetailsActivity.class);
                break;
            case "News & Updates":
                intent = new Intent(context, NewsHealthyActivity.class);
                break;
            case "Feedback":
                intent = new Intent(context, FeedBackActivity.class);
                break;
            case "Notifications":
                intent = new Intent(context, NotificationActivity.class);
                break;
            case "Profile":
                intent = new Intent(context, PatientProfileActivity.class);
                intent.putExtra("userId", userId);
                break;
            case "Manage Appointments":
                intent = new Intent(context, ManageAppointmentActivity.class);
                intent.putExtra("txtTitle", title);
                break;
            case "Manage Patients":
                intent = new Intent(context, PatientListActivity.class);
                break;
            default:
                intent = new Intent(context, SettingActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Asynchronous; MyApp's callback executor delivers the reply on the main thread. An HTTP error
     * gives a null body, so the NullPointerException is caught below and nothing is written. An
     * error flag of true also writes nothing, and a missing flag throws while unboxing and is
     * caught the same way.
     */
    private void getDoctorSetting() {
        ((MyApp) getApplication()).getApiService().getDoctorSetting(userId).enqueue(new Callback<SettingResponse>() {
            @Override
            public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                try {
                    SettingResponse setting = response.body();
                    if (!setting.getError()) {
                        // The key names, including the spelling of "verifyStaus", must stay as
                        // they are for the screens that read them; apply() writes to disk in the
                        // background.
                        SharedPreferences.Editor editor = getSharedPreferences("bikash_raidas", MODE_PRIVATE).edit();
                        editor.putString("mAutoPaymentID", setting.getAutoPayment().getSettingId());
                        editor.putString("mAutoPaymentStatus", setting.getAutoPayment().getSettingStatus());
                        editor.putString("mAutoAppointmentID", setting.getAutoAppointment().getSettingId());
                        editor.putString("mAutoAppointmentStatus", setting.getAutoAppointment().getSettingStatus());
                        editor.putString("mRescheduleAppointmentID", setting.getRescheduleAppointment().getSettingId());
                        editor.putString("mRescheduleAppointmentStatus", setting.getRescheduleAppointment().getSettingStatus());
                        editor.putString("mFeedbackID", setting.getFeedback().getSettingId());
                        editor.putString("mFeedbackStatus", setting.getFeedback().getSettingStatus());
                        editor.putString("mAppointmentPrice", setting.getAppointmentPrice());
                        editor.putString("verifyStaus", setting.getVerifiedStatus());
                        editor.apply();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A network failure is ignored, so the stored settings stay as they were.
            @Override
            public void onFailure(Call<SettingResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Left empty, so an offline request started from this screen gives the user no message.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }
}
