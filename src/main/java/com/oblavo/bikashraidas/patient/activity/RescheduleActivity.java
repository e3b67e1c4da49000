/*
 * Lets a patient move an existing appointment to another day and time slot. A horizontal strip
 * shows the seven days after today. Tapping a day turns its day name into a weekday number and its
 * text into yyyy-MM-dd, then asks the API for that day's morning and evening slots. The morning
 * and evening buttons pick which of the two fetched lists fills a five-column grid, and tapping a
 * grid cell records the slot. Submit sends the ids from the launching intent with the chosen date
 * and slot, and a successful reply closes the screen. The date tap, slot tap and shift buttons all
 * share appointmentDate, timeSlot, shift and the fetched lists and flags.
 */
package com.oblavo.bikashraidas.patient.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.patient.adapter.CurrentTimeAdapter;
import com.oblavo.bikashraidas.patient.adapter.CuurentDateAdapter;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResponse;
import com.oblavo.bikashraidas.patient.response.BookingAppointmentTimeResponse;
import com.oblavo.bikashraidas.patient.response.BookingMorningTimeResult;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RescheduleActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgArrowBack;
    private RecyclerView rvCurrentTime;
    private List<String> arrayListOfDate;
    private SqliteHandler sqliteHandler;
    private Context context;
    private String userid;
    private SessionManager sessionManager;
    /**
     * Shared by both strip listeners; each tap overwrites it before it is read, so it holds only
     * the latest tapped position.
     */
    private int recyclerViewItemPosition;
    private View childView;
    private AVLoadingIndicatorView customIndicator;
    private Button btnSubmit;
    /**
     * Holds the label text of the selected shift button. Every shift check compares it with
     * morning ignoring case, so any other value is treated as evening.
     */
    private String shift;
    /**
     * Null until a date is tapped, then the converted yyyy-MM-dd text; the shift buttons and
     * submit do nothing useful while it is null.
     */
    private String appointmentDate;
    /**
     * Set only by tapping a cell in the slot grid; submit sends nothing while it is null.
     */
    private String timeSlot;
    private TextView bookappointTxtEvening;
    private TextView bookappointTxtMorning;

    /**
     * Read from the intent, but submit overwrites it with an empty string before sending.
     */
    private String paymentStatus;
    private String appointmentId;

    /**
     * Per-shift flags from the last successful fetch; only the value 1 lets that shift's list be
     * shown, and null, before any fetch, is treated as closed by the shift buttons.
     */
    private String morningStatus;
    private String eveningStatus;
    /**
     * Slot lists from the last successful fetch; a tapped grid position indexes whichever list
     * matches the current shift.
     */
    List<BookingMorningTimeResult> morningTimes;
    List<BookingMorningTimeResult> eveningTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Reschedule Appointment");

        context = this;
        sqliteHandler = new SqliteHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        // Must run before init, which hands arrayListOfDate to the date strip's adapter.
        addCurrentDateInArrayList();
        getDataFromIntent();
        init();
    }

    private void init() {
        customIndicator = findViewById(R.id.avi);
        customIndicator.smoothToHide();
        imgArrowBack = findViewById(R.id.img_arrow_back);
        btnSubmit = findViewById(R.id.btn_submit);

        bookappointTxtEvening = findViewById(R.id.bookappoint_txt_evening);
        bookappointTxtMorning = findViewById(R.id.bookappoint_txt_morning);
        RecyclerView rvCurrentDate = findViewById(R.id.rv_current_date);
        rvCurrentTime = findViewById(R.id.rv_current_time);



        // The screen opens on the morning shift, taking the label's text rather than a fixed
        // string.
        shift = bookappointTxtMorning.getText().toString();
        // Slots are laid out five per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        rvCurrentTime.setLayoutManager(mLayoutManager);

        CuurentDateAdapter current_date_adapter = new CuurentDateAdapter(arrayListOfDate);
        RecyclerView.LayoutManager current_date_layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvCurrentDate.setLayoutManager(current_date_layoutManager);
        rvCurrentDate.setAdapter(current_date_adapter);
        // Taps are found by intercepting touches on the strip rather than by click listeners on
        // its items.
        rvCurrentDate.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Only onSingleTapUp answers true, so onTouchEvent reports a tap on the lift of a
            // single tap, not on the press or during a scroll.
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                childView = rv.findChildViewUnder(e.getX(), e.getY());

                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    recyclerViewItemPosition = rv.getChildAdapterPosition(childView);
                    appointmentDate = arrayListOfDate.get(recyclerViewItemPosition);
                    // A slot picked for an earlier date is not carried over to this one.
                    timeSlot = null;

                    // Stays 0 if the split or the lookup throws, and the range check below then
                    // skips the fetch.
                    int index = 0;
                    try {
                        String[] dateParts = appointmentDate.split("-");
                        // The strip's day names are English whatever the device's locale, so
                        // getId knows them.
                        index = getId(dateParts[0].toUpperCase());
                        // Parts 3, 2 and 1 are year, month and day, so an entry shaped
                        // Tue-dd-MM-yyyy becomes yyyy-MM-dd, with Tue giving index 2 above.
                        appointmentDate = dateParts[3] + "-" + dateParts[2] + "-" + dateParts[1];
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // getId gives 1 to 7 for Monday to Sunday and 0 for anything else, so only a
                    // recognised day name leads to a request.
                    if (index > 0 && index < 8) {
                        if (AppUtils.isOnline(context)) {
                            // The parsed value is midnight at the start of the chosen day, so it
                            // lies after now only for a later calendar day; since the strip starts
                            // at tomorrow, every listed day passes.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentDate = new Date();
                            Date startDate = null;
                            try {
                                startDate = sdf.parse(appointmentDate);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            if (currentDate.before(startDate)) {
                                // The indicator is shown once the request is queued and is hidden
                                // in both callbacks.
                                getBookingAppointmentTime(String.valueOf(index), appointmentDate);
                                customIndicator.smoothToShow();
                            } else {
                                // Hides any grid left from an earlier fetch.
                                rvCurrentTime.setVisibility(View.GONE);
                                Toast.makeText(context, "You cannot Schedule in same day. ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                        }
                }
                // Returning false leaves the touch with the strip, so scrolling and the items' own
                // handling still work.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        rvCurrentTime.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                childView = rv.findChildViewUnder(e.getX(), e.getY());

                // As on the date strip, this runs on the lift of a single tap.
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    recyclerViewItemPosition = rv.getChildAdapterPosition(childView);
                    // A date tap resets timeSlot, so after changing the date the user must tap a
                    // slot again before submit will send.
                    if (shift.equalsIgnoreCase("MORNING")) {
                        timeSlot = String.valueOf(morningTimes.get(recyclerViewItemPosition).getTime());
                    } else {
                        timeSlot = String.valueOf(eveningTimes.get(recyclerViewItemPosition).getTime());
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        setListener();
    }

    private void setListener() {
        bookappointTxtEvening.setOnClickListener(this);
        bookappointTxtMorning.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgArrowBack.setOnClickListener(this);
    }

    /**
     * Builds seven labels, tomorrow through seven days ahead, as English short day name, day,
     * month and year joined by dashes; today is never included.
     */
    private void addCurrentDateInArrayList() {
        arrayListOfDate = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat("E-dd-MM-yyyy", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        arrayListOfDate.add(df.format(c.getTime()));
    }

    /**
     * Takes the weekday number from getId and the yyyy-MM-dd text. The reply replaces both slot
     * lists and both status flags, then shows only the list for the current shift.
     */
    private void getBookingAppointmentTime(String index, String appointmentDate) {
        Call<BookingAppointmentTimeResponse> call = ((MyApp)getApplicationContext()).getApiService().mBookingAppointmentTimeSlot(index, appointmentDate);
        call.enqueue(new Callback<BookingAppointmentTimeResponse>() {
            @Override
            public void onResponse(Call<BookingAppointmentTimeResponse> call, Response<BookingAppointmentTimeResponse> response) {
                try {
                    // A null body, for example on an HTTP error, throws inside the try. The catch
                    // then tells the user, and the indicator is hidden.
                    if (response.body().getError().equals(false)) {
                        morningTimes = response.body().getMorningTimes();
                        eveningTimes = response.body().getEveningTimes();
                        morningStatus = response.body().getMorningStatus();
                        eveningStatus = response.body().getEveningStatus();

                        // The other shift's list is kept so its button can show it without a new
                        // request.
                        if (shift.equalsIgnoreCase("morning")) {
                            if (morningStatus.equalsIgnoreCase("1")) {
                                // With status 1 but no list, the grid is left as it was.
                                if (morningTimes != null) {
                                    rvCurrentTime.setVisibility(View.VISIBLE);
                                    CurrentTimeAdapter currentTimeAdapter = new CurrentTimeAdapter(context, morningTimes);
                                    rvCurrentTime.setAdapter(currentTimeAdapter);
                                }
                            } else {
                                rvCurrentTime.setVisibility(View.GONE);
                            }

                        } else {
                            if (eveningStatus.equalsIgnoreCase("1")) {
                                if (eveningTimes != null) {
                                    rvCurrentTime.setVisibility(View.VISIBLE);
                                    CurrentTimeAdapter currentTimeAdapter = new CurrentTimeAdapter(context, eveningTimes);
                                    rvCurrentTime.setAdapter(currentTimeAdapter);

                                }
                            } else {
                                rvCurrentTime.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        // With error set, the server's message is shown and the stored lists and
                        // flags keep their earlier values.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<BookingAppointmentTimeResponse> call, Throwable t) {
                // A network failure only hides the indicator; no message is shown.
                customIndicator.hide();
            }
        });
    }

    /**
     * Maps an upper-case three-letter English day name to 1 for Monday through 7 for Sunday; any
     * other text gives 0.
     */
    private Integer getId(String day) {
        int index = 0;
        switch (day) {
            case "MON":
                index = 1;
                break;
            case "TUE":
                index = 2;
                break;
            case "WED":
                index = 3;
                break;
            case "THU":
                index = 4;
                break;
            case "FRI":
                index = 5;
                break;
            case "SAT":
                index = 6;
                break;
            case "SUN":
                index = 7;
                break;
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Both ids come from the intent, the date from a date tap and the slot from a grid
                // tap; if any is null the tap does nothing.
                if (appointmentId != null && userid != null && appointmentDate != null && timeSlot != null) {
                    paymentStatus = "";
                    if (AppUtils.isOnline(context)) {
                        // The request carries an empty payment status and empty notes.
                        getAppointmentReschedule(appointmentId, appointmentDate, userid, timeSlot, paymentStatus, "");
                        customIndicator.smoothToShow();
                    }
                    else
                    {
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.bookappoint_txt_morning:
                // Switching shift reuses the lists fetched for the chosen date instead of asking
                // again, and is refused until a date has been tapped.
                if (appointmentDate != null) {
                    bookappointTxtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                    bookappointTxtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                    bookappointTxtMorning.setTextColor(Color.WHITE);
                    bookappointTxtEvening.setTextColor(Color.BLACK);
                    // Changing shift also changes which list a later grid tap reads from.
                    shift = bookappointTxtMorning.getText().toString();

                    if (morningStatus != null && morningStatus.equalsIgnoreCase("1")) {
                        if (morningTimes != null) {
                            rvCurrentTime.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter currentTimeAdapter = new CurrentTimeAdapter(context, morningTimes);
                            rvCurrentTime.setAdapter(currentTimeAdapter);
                        }
                    } else {
                        rvCurrentTime.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(context, "Select Date first", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bookappoint_txt_evening:
                if (appointmentDate != null) {
                    bookappointTxtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                    bookappointTxtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                    bookappointTxtEvening.setTextColor(Color.WHITE);
                    bookappointTxtMorning.setTextColor(Color.BLACK);

                    shift = bookappointTxtEvening.getText().toString();

                    // Mirrors the morning case for the evening list and flag.
                    if (eveningStatus != null && eveningStatus.equalsIgnoreCase("1")) {
                        if (eveningTimes != null) {
                            rvCurrentTime.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter currentTimeAdapter = new CurrentTimeAdapter(context, eveningTimes);
                            rvCurrentTime.setAdapter(currentTimeAdapter);
                        }
                    } else {
                        rvCurrentTime.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(context, "Select Date first", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_arrow_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Missing extras leave these fields null, which later blocks submit.
     */
    private void getDataFromIntent() {
        appointmentId = getIntent().getStringExtra("appointmentId");
        paymentStatus = getIntent().getStringExtra("paymentStatus");
        userid = getIntent().getStringExtra("userid");
    }

    /**
     * The API takes the values in a different order from this method: user id, appointment id,
     * date, slot, notes, then payment status.
     */
    private void getAppointmentReschedule(String appointmentId, String appointmentDate, String userid, String timeSlot, String paymentStatus, String notes) {
        Call<AppointmentDetailsResponse> call = ((MyApp)getApplicationContext()).getApiService().getAppointmentReschedule(userid, appointmentId, appointmentDate, timeSlot, notes, paymentStatus);
        call.enqueue(new Callback<AppointmentDetailsResponse>() {
            @Override
            public void onResponse(Call<AppointmentDetailsResponse> call, Response<AppointmentDetailsResponse> response) {
                try {
                    // On success the server's message is shown and the screen closes; on error it
                    // only shows the message and stays open.
                    if (response.body().getError().equals(false)) {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        finish();


                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<AppointmentDetailsResponse> call, Throwable t) {
                // As with the slot fetch, a failure only hides the indicator.
                customIndicator.hide();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
