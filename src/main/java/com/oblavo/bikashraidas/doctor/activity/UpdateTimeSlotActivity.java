/*
 * Lets a doctor view and edit the shift schedule for each day. The day list comes from the server
 * and is cached row by row in SQLite. Each day tap or shift toggle reloads that day's cached
 * open/close times, interval and status into the form. Tapping a day also fetches that day's
 * booked appointment times, shown in a four-column grid when the active shift's booking status is
 * "1". Submitting sends the form for the current day and shift, then writes the server's answer
 * back into the fields and the SQLite row. The shared fields dayId and shift and the cached values
 * tie these flows together, so a day must be picked before either shift button or submit does
 * anything, and picking one needs the day list loaded.
 */
package com.oblavo.bikashraidas.doctor.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.InternetConnectionListener;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.doctor.adapter.DayAdappter;
import com.oblavo.bikashraidas.doctor.response.TimeSlotResponse;
import com.oblavo.bikashraidas.doctor.response.TimeSlotResult;
import com.oblavo.bikashraidas.doctor.response.UpdateTimeSlotResponse;
import com.oblavo.bikashraidas.patient.adapter.CurrentTimeAdapter;
import com.oblavo.bikashraidas.patient.response.BookingAppointmentTimeResponse;
import com.oblavo.bikashraidas.patient.response.BookingMorningTimeResult;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connection listener only to register with MyApp, and the spinner selection
 * listener with empty bodies; the spinner's value is read directly at submit time instead.
 */
public class UpdateTimeSlotActivity extends AppCompatActivity implements InternetConnectionListener, AdapterView.OnItemSelectedListener {
    private RecyclerView rv_current_time;
    private Button btn_submit;
    private TextView updatetimeslot_edt_opentime, updatetimeslot_edt_closetime, updatetimeslot_txt_morning, updatetimeslot_txt_evening;
    private Context context;
    private ImageView img_arrow_back;
    private AVLoadingIndicatorView customIndicator;
    /**
     * Adapter position of the last tapped day row, used to index timeSlotResult.
     */
    private int recyclerViewItemPosition;
    private View childView;
    /**
     * Day list from the schedule response. Only getDoctorSchedule sets it, and the day tap handler
     * indexes it, so it must be non-null before a day is tapped.
     */
    private List<TimeSlotResult> timeSlotResult;
    private RecyclerView recycler_day;
    private SessionManager sessionManager;
    private Spinner spinner_interval;
    private Switch switch_close;
    private SqliteHandler sqliteHandler;
    /**
     * Values cached for the selected day by getScheduleDetail. morning_time and evening_time hold
     * "open,close" pairs that the form splits on the comma, and shift holds the text of whichever
     * shift button was last chosen.
     */
    String morning_time, evening_time, shift, dayId, day, morningInterval, eveningInterval, morningStatus, eveningStatus;
    ArrayAdapter<String> adapterAppointmentInterval;
    /**
     * Booking status per shift from the appointment-time request, kept apart from morningStatus
     * and eveningStatus, which come from the SQLite row; only these decide whether the booked-times
     * grid is shown.
     */
    private String morningBookingStatus, eveningBookingStatus;
    /**
     * Booked time lists per shift, filled by the appointment-time request and replaced after a
     * successful update.
     */
    List<BookingMorningTimeResult> morningTimes, eveningTimes;
    /**
     * Status value sent with the update; starts as "1" (open, as the unchecked close switch shows)
     * and is set by the close switch listener.
     */
    String status = "1";
    /**
     * Last time formatted by the picker dialog, e.g. "2:05 PM".
     */
    String time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_time_slot);

        // Kept as a field so the anonymous listeners and callbacks below can build adapters and
        // toasts.
        context = UpdateTimeSlotActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Time Slot");

        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(getApplicationContext());
        ((MyApp) this.getApplication()).setInternetConnectionListener(this);

        init();
    }

    private void init() {
        customIndicator = findViewById(R.id.avi);
        // Hidden at start and shown only when a request is enqueued.
        customIndicator.smoothToHide();
        recycler_day = findViewById(R.id.recycler_day);
        rv_current_time = findViewById(R.id.rv_current_time);
        img_arrow_back = findViewById(R.id.img_arrow_back);
        updatetimeslot_edt_opentime = findViewById(R.id.updatetimeslot_edt_opentime);
        updatetimeslot_edt_closetime = findViewById(R.id.updatetimeslot_edt_closetime);
        updatetimeslot_txt_morning = findViewById(R.id.updatetimeslot_txt_morning);
        updatetimeslot_txt_evening = findViewById(R.id.updatetimeslot_txt_evening);
        btn_submit = findViewById(R.id.btn_submit);
        spinner_interval = findViewById(R.id.spinner_interval);
        switch_close = findViewById(R.id.switch_close);

        // Days scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_day.setLayoutManager(layoutManager);

        setListener();

        // The spinner adapter must exist before setSpinner runs from a day tap or shift click. Its
        // entries come from the time_interval array and are matched by their text, such as "15
        // min".
        mTimeIntevalAdapter(Arrays.asList(getResources().getStringArray(R.array.time_interval)));

        // Morning is the default shift, taken from the morning button's text. Later checks compare
        // it with "MORNING" and, ignoring case, with "morning" and "Evening", so the button text
        // decides which branch runs.
        shift = updatetimeslot_txt_morning.getText().toString();

        // Booked times appear four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rv_current_time.setLayoutManager(gridLayoutManager);

        recycler_day.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector reports true only for a single tap-up, so drags and flings over the day
            // list do not select a day.
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the day row under the touch point; it is null when the touch lands between
                // rows.
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    // The position maps straight into timeSlotResult, so the adapter must be bound
                    // to that same list, as getDoctorSchedule does.
                    recyclerViewItemPosition = rv.getChildAdapterPosition(childView);
                    dayId = timeSlotResult.get(recyclerViewItemPosition).getId();
                    // Loads the cached SQLite row first so the form fill below uses this day's
                    // values; the network request that follows only affects the booked-times grid.
                    getScheduleDetail(dayId);
                    // Only ids 1 through 7 trigger the booking request. For example, "3" passes,
                    // while "0" or "8" skip it and the form is still filled from the cache.
                    if (Integer.parseInt(dayId) > 0 && Integer.parseInt(dayId) < 8) {
                        if (AppUtils.isOnline(context)) {
                            getBookingAppointmentTime(dayId, "a");
                            // Shown after enqueue; the callbacks arrive later on the main thread
                            // and hide it.
                            customIndicator.smoothToShow();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A cached pair with no comma throws on item[1], and a null pair or status
                    // throws a NullPointerException. Both are caught and logged, so the tap leaves
                    // the form partly filled.
                    try {
                        // This comparison is case-sensitive, unlike the other shift checks.
                        if (shift.equals("MORNING")) {
                            String[] item = morning_time.split(",");
                            updatetimeslot_edt_opentime.setText(item[0]);
                            updatetimeslot_edt_closetime.setText(item[1]);
                            setSpinner(morningInterval + " min");
                            // The switch is checked whenever the cached status is anything other
                            // than "1". For example, "0" gives checked and "1" gives unchecked.
                            if (!morningStatus.equals("1")) {
                                switch_close.setChecked(true);
                            } else {
                                switch_close.setChecked(false);
                            }
                        } else {
                            String[] item = evening_time.split(",");
                            updatetimeslot_edt_opentime.setText(item[0]);
                            updatetimeslot_edt_closetime.setText(item[1]);
                            setSpinner(eveningInterval + " min");
                            if (!eveningStatus.equals("1")) {
                                switch_close.setChecked(true);
                            } else {
                                switch_close.setChecked(false);
                            }
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Returning false lets the RecyclerView keep handling the touch, so the day list
                // still scrolls normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        if (AppUtils.isOnline(context)) {
            getDoctorSchedule();
            customIndicator.smoothToShow();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        // Fires on programmatic setChecked calls that change the state as well as on user toggles,
        // so loading a day's values into the form also runs this.
        switch_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the shift is closed ("0"); unchecked means open ("1").
                if (isChecked) {
                    status = "0";
                } else {
                    status = "1";
                }
            }
        });
        // Needs a selected day. It reloads that day's cached row, restyles both buttons, makes
        // morning the active shift and refills the form and grid from morning data.
        updatetimeslot_txt_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayId != null) {
                    // Re-reads SQLite so values saved by a recent update show up.
                    getScheduleDetail(dayId);
                    updatetimeslot_txt_evening.setBackground(null);
                    updatetimeslot_txt_morning.setBackground(getResources().getDrawable(R.drawable.rounded_green_backgroun1));
                    updatetimeslot_txt_morning.setTextColor(getResources().getColor(R.color.bookanappointment_shift_active_text_color));
                    updatetimeslot_txt_evening.setTextColor(getResources().getColor(R.color.bookanappointment_shift_unactive_text_color));
                    // Submit and the grid logic use this value from now on.
                    shift = updatetimeslot_txt_morning.getText().toString();

                    try {
                        String[] item = morning_time.split(",");
                        updatetimeslot_edt_opentime.setText(item[0]);
                        updatetimeslot_edt_closetime.setText(item[1]);
                        setSpinner(morningInterval + " min");
                        if (!morningStatus.equals("1")) {
                            switch_close.setChecked(true);
                        } else {
                            switch_close.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the last appointment-time response. With status "1" but a null
                    // morningTimes, the grid keeps its previous visibility and adapter.
                    if (morningBookingStatus != null && morningBookingStatus.equalsIgnoreCase("1")) {
                        if (morningTimes != null) {
                            rv_current_time.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, morningTimes);
                            rv_current_time.setAdapter(adapter);
                        }
                    } else {
                        rv_current_time.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(context, "Please Select day's first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Evening counterpart of the morning handler, using the evening fields and lists
        // throughout.
        updatetimeslot_txt_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayId != null) {
                    getScheduleDetail(dayId);
                    updatetimeslot_txt_morning.setBackground(null);
                    updatetimeslot_txt_evening.setBackground(getResources().getDrawable(R.drawable.rounded_green_backgroun1));
                    updatetimeslot_txt_evening.setTextColor(getResources().getColor(R.color.bookanappointment_shift_active_text_color));
                    updatetimeslot_txt_morning.setTextColor(getResources().getColor(R.color.bookanappointment_shift_unactive_text_color));
                    shift = updatetimeslot_txt_evening.getText().toString();

                    try {
                        String[] item = evening_time.split(",");
                        updatetimeslot_edt_opentime.setText(item[0]);
                        updatetimeslot_edt_closetime.setText(item[1]);
                        setSpinner(eveningInterval + " min");
                        if (!eveningStatus.equals("1")) {
                            switch_close.setChecked(true);
                        } else {
                            switch_close.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same grid rule as the morning side, driven by eveningBookingStatus and eveningTimes
                    // from the last appointment-time response.
                    if (eveningBookingStatus != null && eveningBookingStatus.equalsIgnoreCase("1")) {
                        if (eveningTimes != null) {
                            rv_current_time.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, eveningTimes);
                            rv_current_time.setAdapter(adapter);
                        }
                    } else {
                        rv_current_time.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(context, "Please Select day's first", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Both time fields open the same picker, which tells them apart by view id.
        updatetimeslot_edt_opentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoWTimePickerDailog(v.getId());
            }
        });

        updatetimeslot_edt_closetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoWTimePickerDailog(v.getId());
            }
        });

        // Runs validation first, then the connectivity check, then the request; the indicator
        // shows only once the request is queued.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getValidation()) {
                    if (AppUtils.isOnline(context)) {
                        updateTimeSlot();
                        customIndicator.smoothToShow();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    // Time picker dialog; writes the picked time into the open or close time field
    private String shoWTimePickerDailog(final int viewId) {
        // The picker opens at the current device time in 12-hour mode, and the callback converts
        // the 24-hour value it receives.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String AM_PM;
                // Hour 0 becomes "12 AM", 9 stays "9 AM", 12 gives "12 PM" and 13 becomes "1 PM";
                // for example, 14:05 yields "2:05 PM".
                if (hourOfDay > 12) {
                    hourOfDay = hourOfDay - 12;
                    AM_PM = "PM";
                } else if (hourOfDay == 0) {
                    hourOfDay = hourOfDay + 12;
                    AM_PM = "AM";
                } else if (hourOfDay == 12) {
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";
                }

                // Pads the minute to two digits, so 5 becomes "05".
                String updateminut = minute < 10 ? "0" + minute : String.valueOf(minute);
                time = hourOfDay + ":" + updateminut + " " + AM_PM;
                // The id picks which field receives the text; any other id leaves both fields
                // unchanged.
                switch (viewId) {
                    case R.id.updatetimeslot_edt_closetime:
                        updatetimeslot_edt_closetime.setText(time);
                        break;
                    case R.id.updatetimeslot_edt_opentime:
                        updatetimeslot_edt_opentime.setText(time);
                        break;
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
        // show() returns before the user picks, so this returns the previous value of time, or
        // null before any pick; the callers ignore the result.
        return time;
    }

    /**
     * Loads every day's schedule, binds the day list and copies each day into SQLite so
     * getScheduleDetail can read it back by id.
     */
    private void getDoctorSchedule() {
        ((MyApp) getApplicationContext()).getApiService().getDoctorSchedule().enqueue(new Callback<TimeSlotResponse>() {
            @Override
            public void onResponse(Call<TimeSlotResponse> call, Response<TimeSlotResponse> response) {
                try {
                    // A null body throws inside the try and the user is told; the indicator is still
                    // hidden below.
                    if (!response.body().getError()) {
                        timeSlotResult = response.body().getResult();

                        if (timeSlotResult != null) {
                            DayAdappter adappter = new DayAdappter(context, timeSlotResult);
                            recycler_day.setAdapter(adappter);


                            // One addTimeSlot call per day entry; the values stored here are what
                            // later day taps read back.
                            for (int i = 0; i < timeSlotResult.size(); i++) {
                                sqliteHandler.addTimeSlot(timeSlotResult.get(i).getId(), timeSlotResult.get(i).getDay(), timeSlotResult.get(i).getMorningInterval(), timeSlotResult.get(i).getEveningInterval(),
                                        timeSlotResult.get(i).getMorningShiftTime(), timeSlotResult.get(i).getEveningShiftTime(), timeSlotResult.get(i).getMorningStatus(), timeSlotResult.get(i).getEveningStatus());
                            }
                        }
                        // The server message is shown on success as well.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Hidden whatever the outcome: success, error flag or a caught exception.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<TimeSlotResponse> call, Throwable t) {
                // A failed call leaves timeSlotResult unset, so no day can be picked.
                customIndicator.hide();
            }
        });
    }


    /**
     * Copies one cached day row into the shared fields by key. The form handlers read these right
     * after this call.
     */
    private void getScheduleDetail(String id) {
        HashMap<String, String> timeSlot = sqliteHandler.getTimeSlot(id);

        morning_time = timeSlot.get("morning_shift_time");
        evening_time = timeSlot.get("evening_shift_time");
        day = timeSlot.get("day");
        morningInterval = timeSlot.get("morningInterval");
        eveningInterval = timeSlot.get("eveningInterval");
        morningStatus = timeSlot.get("morningStatus");
        eveningStatus = timeSlot.get("eveningStatus");
    }

    /**
     * Selects the spinner entry whose text equals the label. The callers append " min", so
     * interval "15" is looked up as "15 min" and must match a time_interval entry exactly.
     */
    void setSpinner(String interval) {
        int pos = adapterAppointmentInterval.getPosition(interval);
        spinner_interval.setSelection(pos);
    }

    /**
     * Binds the interval choices and registers this activity as listener, whose callbacks are
     * empty.
     */
    private void mTimeIntevalAdapter(List<String> mtimeIntevalArray) {
        adapterAppointmentInterval = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, mtimeIntevalArray);
        spinner_interval.setAdapter(adapterAppointmentInterval);
        spinner_interval.setOnItemSelectedListener(this);
    }

    /**
     * Sends the form for the selected day and active shift, with the shift lowercased, e.g.
     * "MORNING" becomes "morning".
     */
    private void updateTimeSlot() {

        // Joins the open and close fields in the same "open,close" form the cache uses, e.g. "9:00
        // AM,1:00 PM".
        String timeRange = updatetimeslot_edt_opentime.getText().toString() + "," + updatetimeslot_edt_closetime.getText().toString();
        // Keeps the text before the first space, so "15 min" sends "15".
        String[] parts = spinner_interval.getSelectedItem().toString().split(" ");

        ((MyApp) getApplicationContext()).getApiService().mUpdateTimeSlot(dayId, shift.toLowerCase(), parts[0], timeRange, status).enqueue(new Callback<UpdateTimeSlotResponse>() {
            @Override
            public void onResponse(Call<UpdateTimeSlotResponse> call, Response<UpdateTimeSlotResponse> response) {
                try {
                    if (!response.body().getError()) {

                        // Any shift text other than "Evening", ignoring case, is treated as
                        // morning.
                        if(shift.equalsIgnoreCase("Evening")){

                            // Only the edited shift's fields take the server values. The other
                            // shift's values, from the last getScheduleDetail, are written back
                            // unchanged in the SQLite row below.
                            evening_time = response.body().getUpdateTimeSlotRsult().getEveningShiftTime();
                            eveningInterval = response.body().getUpdateTimeSlotRsult().getEveningInterval();
                            eveningStatus = response.body().getUpdateTimeSlotRsult().getEveningStatus();
                            // For both shifts, the refreshed booked-times list comes from
                            // getBookingMorningTimeResults.
                            eveningTimes = response.body().getBookingMorningTimeResults();
                            sqliteHandler.updateTimeSlot(dayId, day, morningInterval, eveningInterval,
                                    morning_time, evening_time, morningStatus, eveningStatus);

                            if (eveningTimes != null) {
                                rv_current_time.setVisibility(View.VISIBLE);
                                CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, eveningTimes);
                                rv_current_time.setAdapter(adapter);
                            }
                        } else {
                            morning_time = response.body().getUpdateTimeSlotRsult().getMorningShiftTime();
                            morningInterval = response.body().getUpdateTimeSlotRsult().getMorningInterval();
                            morningStatus = response.body().getUpdateTimeSlotRsult().getMorningStatus();
                            morningTimes = response.body().getBookingMorningTimeResults();

                            sqliteHandler.updateTimeSlot(dayId, day, morningInterval, eveningInterval,
                                    morning_time, evening_time, morningStatus, eveningStatus);

                            if (morningTimes != null) {
                                rv_current_time.setVisibility(View.VISIBLE);
                                CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, morningTimes);
                                rv_current_time.setAdapter(adapter);
                            }

                        }

                        // Shown only when the server reports no error; an error response leaves
                        // the form as it was, with no toast.
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Hidden after every response, including one whose body made the try block throw.
                customIndicator.hide();


            }

            @Override
            public void onFailure(Call<UpdateTimeSlotResponse> call, Throwable t) {
                customIndicator.hide();

            }
        });
    }

    /**
     * Checks in order and stops at the first failure, each with its own toast: a selected day, a
     * non-empty open time, a non-empty close time, then an interval other than the "Time interval"
     * entry.
     */
    private Boolean getValidation() {
        Boolean result = false;
        if (dayId == null || dayId.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please Select day's first", Toast.LENGTH_SHORT).show();
        } else if (updatetimeslot_edt_opentime.getText().toString().equalsIgnoreCase("") || updatetimeslot_edt_opentime.getText().toString().isEmpty()) {
            Toast.makeText(context, "Open time is required", Toast.LENGTH_SHORT).show();
        } else if (updatetimeslot_edt_closetime.getText().toString().equalsIgnoreCase("") || updatetimeslot_edt_closetime.getText().toString().isEmpty()) {
            Toast.makeText(context, "Close time is required", Toast.LENGTH_SHORT).show();
        } else if (spinner_interval.getSelectedItem().toString().equalsIgnoreCase("Time interval")) {
            Toast.makeText(context, "Time interval is required", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Fetches booked times for a day and shift code, then stores both shifts' lists and statuses.
     * It fills the grid for the active shift only, so a later shift toggle can reuse the stored
     * lists without another request.
     */
    private void getBookingAppointmentTime(String selectedDayId, String shiftType) {
        ((MyApp) getApplicationContext()).getApiService().mBookingAppointmentTimeSlot(selectedDayId, shiftType).enqueue(new Callback<BookingAppointmentTimeResponse>() {
            @Override
            public void onResponse(Call<BookingAppointmentTimeResponse> call, Response<BookingAppointmentTimeResponse> response) {
                try {
                    if (!response.body().getError()) {
                        morningTimes = response.body().getMorningTimes();
                        eveningTimes = response.body().getEveningTimes();
                        morningBookingStatus = response.body().getMorningStatus();
                        eveningBookingStatus = response.body().getEveningStatus();
                        // Ignores case here, so "MORNING" takes the morning branch.
                        if (shift.equalsIgnoreCase("morning")) {
                            if (morningBookingStatus != null && morningBookingStatus.equalsIgnoreCase("1")) {
                                if (morningTimes != null) {
                                    rv_current_time.setVisibility(View.VISIBLE);
                                    CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, morningTimes);
                                    rv_current_time.setAdapter(adapter);
                                }
                            } else {
                                // Hides the grid when the booking status is missing or not "1".
                                // With status "1" but a null list, the grid is left as it was.
                                rv_current_time.setVisibility(View.GONE);
                            }
                        } else {
                            if (eveningBookingStatus != null && eveningBookingStatus.equalsIgnoreCase("1")) {
                                if (eveningTimes != null) {
                                    rv_current_time.setVisibility(View.VISIBLE);
                                    CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, eveningTimes);
                                    rv_current_time.setAdapter(adapter);
                                }
                            } else {
                                rv_current_time.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Error responses leave the previous lists and statuses in place.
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
                customIndicator.hide();
            }
        });
    }

    /**
     * Connection callbacks from MyApp; nothing is done here.
     */
    @Override
    public void onInternetUnavailable() {

    }

    @Override
    public void onCacheUnavailable() {

    }

    /**
     * Spinner selection needs no handling, since getValidation and updateTimeSlot read the chosen
     * item directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The toolbar up arrow behaves like the back button and the image arrow, closing this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
