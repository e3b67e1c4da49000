/*
 * Lets a logged-in user book an appointment. The user picks who the patient is, one of the next
 * seven days, a morning or evening shift, a time slot, a gender and an age, then submits to a
 * remote API. Tapping a date turns it into a weekday number and a year-month-day string and
 * fetches that day's slots. The slot lists and shift flags are stored in fields that the shift
 * tabs and the slot grid read later. On submit, two shared-preference flags decide whether a
 * payment screen opens first; in that case the booking is sent from onActivityResult with payment
 * status "1" instead of "0".
 */
package com.oblavo.bikashraidas.patient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.app.MyApp;
import com.oblavo.bikashraidas.common.activity.HomeActivity;
import com.oblavo.bikashraidas.patient.adapter.CurrentTimeAdapter;
import com.oblavo.bikashraidas.patient.adapter.CuurentDateAdapter;
import com.oblavo.bikashraidas.patient.adapter.PatientsAdapter;
import com.oblavo.bikashraidas.patient.response.BookAppointmentResoponse;
import com.oblavo.bikashraidas.patient.response.BookingAppointmentTimeResponse;
import com.oblavo.bikashraidas.patient.response.BookingMorningTimeResult;
import com.oblavo.bikashraidas.sessionhelper.SessionManager;
import com.oblavo.bikashraidas.sessionhelper.SqliteHandler;
import com.oblavo.bikashraidas.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAnAppointmentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgArrowBack;
    private Context context;
    private Button btnSubmit;
    private RecyclerView rvCurrentTime;
    /**
     * childView and recyclerViewItemPosition are reused by both the date listener and the slot
     * listener. Each value is only meaningful inside the touch handler that just set it.
     */
    private View childView, patientChildView;
    private int recyclerViewItemPosition, patientViewItemPosition;
    /**
     * appointmentDate first holds the picked list entry and is then rewritten as year-month-day
     * for the API. morningStatus and eveningStatus come from the slot response; only the value "1"
     * marks a shift as open.
     */
    private String appointmentDate, timeSlot, patientId, patientGender, amount, patientName, patientNumber, patientAge, morningStatus, eveningStatus;
    private List<String> listOfPatients, arrayListOfDate;
    /**
     * Replaced on each successful slot response. The slot grid listener indexes into whichever
     * list matches the current shift.
     */
    List<BookingMorningTimeResult> morningTimes;
    List<BookingMorningTimeResult> eveningTimes;
    private TextView txtEvening, txtMorning;
    private LinearLayout linearLayoutMale, linearLayoutFemale;
    private EditText edtDescription, edtPatientAge;
    /**
     * shift holds the text of the chosen shift tab, compared against "morning" ignoring case; any
     * other text counts as evening. strPatientType is null until a relation is tapped, and the
     * gender toggles refuse to act until it is set.
     */
    private String shift, strPatientType;
    /**
     * True while the chosen relation has fixed the gender, so taps on the gender toggles change
     * nothing.
     */
    private Boolean checkGender =false;
    private AVLoadingIndicatorView customIndicator;
    private SharedPreferences sharedPreferences;
    private SqliteHandler sqliteHandler;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_an_appointment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Book Appointment");

        // Kept so the anonymous touch listeners and Retrofit callbacks can build toasts, adapters
        // and intents.
        context = this;

        // SqLite database handler
        sqliteHandler = new SqliteHandler(getApplicationContext());

        // session manager
        sessionManager = new SessionManager(getApplicationContext());

        // Both lists must exist before init(), which hands them straight to their adapters.
        addCurrentDateInArrayList();

        addPatientsList();

        init();
    }

    /**
     * The order here is relied on by the patient touch listener. Positions 1, 3, 8 and 9 force
     * Female, and 2, 5, 7 and 10 force Male, so inserting or moving an entry means updating those
     * position checks too.
     */
    private void addPatientsList() {
        listOfPatients = new ArrayList<>();
        listOfPatients.add("Myself");
        listOfPatients.add("Wife");
        listOfPatients.add("Father");
        listOfPatients.add("Mother");
        listOfPatients.add("Friend");
        listOfPatients.add("Husband");
        listOfPatients.add("Partner");
        listOfPatients.add("Brother");
        listOfPatients.add("Sister");
        listOfPatients.add("Daughter");
        listOfPatients.add("Son");
        listOfPatients.add("Other");
    }

    /**
     * Produces seven entries, tomorrow through seven days ahead. Each is a weekday abbreviation,
     * day, month and year joined by hyphens.
     */
    private void addCurrentDateInArrayList() {

        arrayListOfDate = new ArrayList<>();
        // The "E" weekday text is English whatever the device's locale, as getId only recognises
        // English three-letter abbreviations.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("E-dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // Incrementing before the first format means today is never offered. Calendar.add carries
        // over month and year ends on its own.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        arrayListOfDate.add(dateFormat.format(calendar.getTime()));
    }

    /**
     * Binds the views, sets up three RecyclerViews with tap listeners (relation, date and time
     * slot), then registers click handlers. The slot grid gets no adapter until a date fetch
     * succeeds.
     */
    private void init() {

        customIndicator = findViewById(R.id.avi);
        // Hidden until a network request starts; each request callback hides it again.
        customIndicator.smoothToHide();

        imgArrowBack = findViewById(R.id.img_arrow_back);
        btnSubmit = findViewById(R.id.btn_submit);
        txtEvening = findViewById(R.id.bookappoint_txt_evening);
        txtMorning = findViewById(R.id.bookappoint_txt_morning);
        edtDescription = findViewById(R.id.edt_treatment_description);
        linearLayoutMale = findViewById(R.id.ll_male);
        linearLayoutFemale = findViewById(R.id.ll_female);
        edtPatientAge = findViewById(R.id.edt_age);

        // The morning tab is the starting shift, so the first slot fetch shows morning times.
        shift = txtMorning.getText().toString();

        rvCurrentTime = findViewById(R.id.rv_current_time);

        /*Capturing recyclerview item click*/
        RecyclerView rvPatients = findViewById(R.id.rv_patients);
        PatientsAdapter adapter = new PatientsAdapter(listOfPatients);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvPatients.setLayoutManager(layoutManager);
        rvPatients.setAdapter(adapter);
        // onSingleTapUp returning true makes gestureDetector.onTouchEvent return true only on the
        // lift of a simple tap, so drags and flings select nothing. Returning false from
        // onInterceptTouchEvent leaves scrolling to the RecyclerView.
        rvPatients.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // Null when the touch lands between items, in which case nothing is selected.
                patientChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (patientChildView != null && gestureDetector.onTouchEvent(motionEvent)){
                    patientViewItemPosition = recyclerView.getChildAdapterPosition(patientChildView);
                    // Recording the relation is what unlocks the gender toggles in onClick.
                    strPatientType = listOfPatients.get(patientViewItemPosition);
                    try {
                        // Wife, Mother, Sister and Daughter. For example, tapping "Mother"
                        // (position 3) greens the female toggle, disables both toggles and sets
                        // patientGender to "Female".
                        if (patientViewItemPosition == 1 || patientViewItemPosition == 3 || patientViewItemPosition == 8 || patientViewItemPosition == 9) {
                            linearLayoutFemale.setBackgroundResource(R.drawable.gender_bg_green);
                            linearLayoutMale.setBackgroundResource(R.drawable.gender_bg_white);
                            // Disabled views take no clicks, so the user cannot override the
                            // forced gender. onClick also checks checkGender for the same purpose.
                            linearLayoutFemale.setEnabled(false);
                            linearLayoutMale.setEnabled(false);
                            patientGender = "Female";
                            checkGender = true;
                        }else if (patientViewItemPosition == 2||patientViewItemPosition == 5||patientViewItemPosition == 7||patientViewItemPosition == 10){
                            linearLayoutFemale.setBackgroundResource(R.drawable.gender_bg_white);
                            linearLayoutMale.setBackgroundResource(R.drawable.gender_bg_green);
                            linearLayoutFemale.setEnabled(false);
                            linearLayoutMale.setEnabled(false);
                            patientGender = "Male";
                            checkGender = true;
                        }else {
                            linearLayoutFemale.setBackgroundResource(R.drawable.gender_bg_white);
                            linearLayoutMale.setBackgroundResource(R.drawable.gender_bg_white);
                            linearLayoutFemale.setEnabled(true);
                            linearLayoutMale.setEnabled(true);
                            // A gender forced by an earlier relation is not kept; the user picks one.
                            patientGender = null;
                            checkGender = false;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        /*Capturing recyclerview item click to fetch current date time*/
        RecyclerView rvCurrentDate = findViewById(R.id.rv_current_date);
        // Entries are shown in the weekday-day-month-year form; the API format is only built on
        // tap.
        CuurentDateAdapter dateAdapter = new CuurentDateAdapter(arrayListOfDate);
        RecyclerView.LayoutManager dateLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvCurrentDate.setLayoutManager(dateLayoutManager);
        rvCurrentDate.setAdapter(dateAdapter);
        rvCurrentDate.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;
            {
                gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // Every tap on a date starts a new slot request and drops the slot chosen for an
                // earlier date.
                if (childView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewItemPosition = recyclerView.getChildAdapterPosition(childView);
                    // Example: an entry of the form "Tue-dd-MM-yyyy" splits into four parts. "TUE"
                    // gives id 2, and appointmentDate becomes "yyyy-MM-dd".
                    appointmentDate = arrayListOfDate.get(recyclerViewItemPosition);
                    timeSlot = null;
                    // Stays 0 if the split or lookup fails, and the range check below then skips
                    // the request.
                    int id = 0;
                    try {
                        String values[] = appointmentDate.split("-");
                        id = getId(values[0].toUpperCase());
                        appointmentDate = values[3] + "-" + values[2] + "-" + values[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only ids 1 to 7, which getId returns for a recognised weekday, trigger a
                    // fetch.
                    if (id > 0 && id < 8) {
                        // When offline, appointmentDate still holds the new date, but the slot
                        // lists and grid keep whatever the last fetch produced.
                        if (AppUtils.isOnline(context)) {
                            getBookingAppointmentTime(String.valueOf(id), appointmentDate);
                            // Shown right after enqueueing; both Retrofit callbacks hide it.
                            customIndicator.smoothToShow();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Time slots are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        rvCurrentTime.setLayoutManager(gridLayoutManager);
        rvCurrentTime.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;
            {
                gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewItemPosition = recyclerView.getChildAdapterPosition(childView);
                    // The position must index the same list the grid's adapter was built from. The
                    // shift tabs and the slot callback always set shift and the adapter together,
                    // which keeps this in step.
                    if (shift.equalsIgnoreCase("Morning"))
                        timeSlot = String.valueOf(morningTimes.get(recyclerViewItemPosition).getTime());
                    else
                        timeSlot = String.valueOf(eveningTimes.get(recyclerViewItemPosition).getTime());
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        setListener();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again whenever the screen returns. This means the user fields
        // are loaded before any submit, including after coming back from the payment screen.
        super.onResume();

        getUserDetail();
    }

    private void setListener() {

        txtEvening.setOnClickListener(this);
        txtMorning.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgArrowBack.setOnClickListener(this);
        linearLayoutMale.setOnClickListener(this);
        linearLayoutFemale.setOnClickListener(this);
    }

    /**
     * day is the weekday number as a string ("1" to "7") and date is year-month-day. Both shift
     * lists and statuses are saved, but only the current shift's list is put on screen.
     */
    private void getBookingAppointmentTime(String day, String date) {

        ((MyApp) getApplicationContext()).getApiService().mBookingAppointmentTimeSlot(day, date).enqueue(new Callback<BookingAppointmentTimeResponse>() {
            @Override
            public void onResponse(Call<BookingAppointmentTimeResponse> call, Response<BookingAppointmentTimeResponse> response) {

                try {
                    // If the body is null, for example on an HTTP error, this throws. The catch
                    // below then shows the generic error toast.
                    if (!response.body().getError()) {
                        morningTimes = response.body().getMorningTimes();
                        eveningTimes = response.body().getEveningTimes();

                        morningStatus = response.body().getMorningStatus();
                        eveningStatus = response.body().getEveningStatus();

                        // A status other than "1" hides the grid. If the status is "1" but the
                        // list is null, the grid is left as it was.
                        if (shift.equalsIgnoreCase("morning")) {
                            if (morningStatus != null && morningStatus.equalsIgnoreCase("1")) {
                                if (morningTimes != null) {
                                    rvCurrentTime.setVisibility(View.VISIBLE);
                                    // The tab highlight is set again here so it matches the list
                                    // that is about to be shown.
                                    txtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                                    txtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                                    txtMorning.setTextColor(Color.WHITE);
                                    txtEvening.setTextColor(Color.BLACK);
                                    CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, morningTimes);
                                    rvCurrentTime.setAdapter(adapter);
                                }
                            } else {
                                rvCurrentTime.setVisibility(View.GONE);
                            }
                        } else {
                            if (eveningStatus != null && eveningStatus.equalsIgnoreCase("1")) {
                                if (eveningTimes != null) {
                                    rvCurrentTime.setVisibility(View.VISIBLE);
                                    txtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                                    txtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                                    txtEvening.setTextColor(Color.WHITE);
                                    txtMorning.setTextColor(Color.BLACK);
                                    CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, eveningTimes);
                                    rvCurrentTime.setAdapter(adapter);
                                }
                            } else {
                                rvCurrentTime.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Placed outside the try, so the indicator is hidden on success, server error and
                // exception alike.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<BookingAppointmentTimeResponse> call, Throwable t) {
                // On network failure only the indicator is hidden. No message is shown, and the
                // earlier slot lists stay in place.
                customIndicator.hide();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_arrow_back:
                onBackPressed();
                break;

            // Switching shift needs a date first. It reuses the lists from the last fetch and
            // sends no new request. timeSlot is not reset, so a slot picked under the other shift
            // stays selected until another slot or date is tapped.
            case R.id.bookappoint_txt_evening:
                if (appointmentDate != null) {
                    txtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                    txtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                    txtEvening.setTextColor(Color.WHITE);
                    txtMorning.setTextColor(Color.BLACK);
                    shift = txtEvening.getText().toString();
                    if (eveningStatus != null && eveningStatus.equalsIgnoreCase("1")) {
                        if (eveningTimes != null) {
                            rvCurrentTime.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, eveningTimes);
                            rvCurrentTime.setAdapter(adapter);
                        }
                    } else
                        rvCurrentTime.setVisibility(View.GONE);
                } else
                    Toast.makeText(context, "Select Date first", Toast.LENGTH_SHORT).show();
                break;

            case R.id.bookappoint_txt_morning:
                if (appointmentDate != null) {
                    txtMorning.setBackground(getResources().getDrawable(R.drawable.patient_bg_green));
                    txtEvening.setBackground(getResources().getDrawable(R.drawable.patient_bg_white));
                    txtMorning.setTextColor(Color.WHITE);
                    txtEvening.setTextColor(Color.BLACK);
                    shift = txtMorning.getText().toString();
                    if (morningStatus != null && morningStatus.equalsIgnoreCase("1")) {
                        if (morningTimes != null) {
                            rvCurrentTime.setVisibility(View.VISIBLE);
                            CurrentTimeAdapter adapter = new CurrentTimeAdapter(context, morningTimes);
                            rvCurrentTime.setAdapter(adapter);
                        }
                    } else
                        rvCurrentTime.setVisibility(View.GONE);
                } else
                    Toast.makeText(context, "Select Date first", Toast.LENGTH_SHORT).show();

                break;

            // The gender toggles act only after a relation is chosen. If the relation forced a
            // gender, the tap just keeps both toggles disabled.
            case R.id.ll_female:
                if (strPatientType != null && !strPatientType.isEmpty()) {
                    if (checkGender){
                        linearLayoutMale.setEnabled(false);
                        linearLayoutFemale.setEnabled(false);
                    }else {
                        linearLayoutFemale.setEnabled(true);
                        linearLayoutMale.setEnabled(true);
                        linearLayoutFemale.setBackgroundResource(R.drawable.gender_bg_green);
                        linearLayoutMale.setBackgroundResource(R.drawable.gender_bg_white);
                        patientGender = "Female";
                    }
                }else
                    Toast.makeText(context, getResources().getString(R.string.who_patients), Toast.LENGTH_LONG).show();
                break;

            case R.id.ll_male:
                if (strPatientType != null && !strPatientType.isEmpty()) {
                    if (checkGender){
                        linearLayoutMale.setEnabled(false);
                        linearLayoutFemale.setEnabled(false);
                    }else {
                        linearLayoutFemale.setEnabled(true);
                        linearLayoutMale.setEnabled(true);
                        linearLayoutFemale.setBackgroundResource(R.drawable.gender_bg_white);
                        linearLayoutMale.setBackgroundResource(R.drawable.gender_bg_green);
                        patientGender = "Male";
                    }
                }else
                    Toast.makeText(context, getResources().getString(R.string.who_patients), Toast.LENGTH_LONG).show();
                break;

            // The flags are read fresh at each submit. Checks run in order: age, gender, then date
            // and slot, and finally payment.
            case R.id.btn_submit:
                sharedPreferences = getSharedPreferences("bikash_raidas", MODE_PRIVATE);
                String paymentStatus = sharedPreferences.getString("mAutoPaymentStatus","");
                if (getValidation()){
                    if (patientGender != null && !patientGender.isEmpty()){
                        if (appointmentDate != null && timeSlot != null){
                            // Integer.parseInt is applied to the stored string, so it must hold a
                            // number. Payment is only considered when it equals 1.
                            if (Integer.parseInt(paymentStatus) == 1){
                                String verify = sharedPreferences.getString("verifyStaus", "0");
                                // Verification flag "0" sends the user to the payment screen with
                                // request code 101; the booking then continues in
                                // onActivityResult. Any other value books directly without
                                // payment.
                                if (verify.equalsIgnoreCase("0")){
                                    startActivityForResult(new Intent(context, PayMyDocActivity.class), 101);
                                }else {
                                    String description = edtDescription.getText().toString();
                                    if (AppUtils.isOnline(context)) {
                                        // An empty payment id with status "0" marks a booking that
                                        // has no payment attached.
                                        setBookingAppointment("", patientId, "",
                                                patientName, patientAge, patientNumber,
                                                patientGender, description, appointmentDate,
                                                timeSlot,"","0");
                                        customIndicator.smoothToShow();
                                    } else {
                                        Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                String description = edtDescription.getText().toString();
                                if (AppUtils.isOnline(context)) {
                                    setBookingAppointment("", patientId, "",
                                            patientName, patientAge, patientNumber,
                                            patientGender, description, appointmentDate,
                                            timeSlot,"","0");
                                    customIndicator.smoothToShow();
                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else
                            Toast.makeText(context, "Date and Time Slot is required*",Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(context, "Patient type and gender is required*",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Accepts upper-case English three-letter weekday names, mapping Monday to 1 through Sunday to
     * 7; for example "SUN" gives 7. Anything else returns 0, which the caller treats as invalid.
     */
    private Integer getId(String day) {

        int id = 0;
        switch (day) {
            case "MON":
                id = 1;
                break;
            case "TUE":
                id = 2;
                break;
            case "WED":
                id = 3;
                break;
            case "THU":
                id = 4;
                break;
            case "FRI":
                id = 5;
                break;
            case "SAT":
                id = 6;
                break;
            case "SUN":
                id = 7;
                break;
        }
        return id;
    }

    private void getUserDetail() {

        // These keys come from the locally stored login. The values fill the patient id, name and
        // phone sent with every booking.
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        patientId = user.get("LoggedInUserID");
        patientName = user.get("name");
        patientNumber = user.get("phone_number");
    }

    /**
     * Besides validating, this stores the age text in patientAge. Both booking paths read that
     * field, including the one in onActivityResult. The age only has to be non-empty.
     */
    private Boolean getValidation() {
        patientAge = edtPatientAge.getText().toString();
        if (patientAge.isEmpty()) {
            edtPatientAge.setError("Patient age is required");
            return false;
        } else {
            edtPatientAge.setError(null);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String description = edtDescription.getText().toString();
        // Only request 101 with result code 111 and a true mPaymentStaus extra leads to a booking.
        // Any other result leaves the screen unchanged so the user can try again.
        if (requestCode == 101 && resultCode == 111) {
            boolean status = data.getBooleanExtra("mPaymentStaus", false);
            if (status){
                String paymentId = data.getStringExtra("mPaymentId");
                // Saved in a field because the booking callback passes it on to the success
                // screen.
                amount = data.getStringExtra("amount");
                if (AppUtils.isOnline(context)) {
                    // Gender, date and slot come from the fields set before the payment screen
                    // opened. The payment id and status "1" tie the booking to the payment.
                    setBookingAppointment("", patientId, "",
                            patientName, patientAge, patientNumber,
                            patientGender, description, appointmentDate,
                            timeSlot, paymentId, "1");
                    customIndicator.smoothToShow();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the booking and then leaves this screen on success. A paid booking, status "1", opens
     * the success screen with the amount and payment id. An unpaid one returns to home and shows
     * the server's message.
     */
    private void setBookingAppointment(String doctorId, String patientId,
                                       String hospitalId, String patientName,
                                       String patientAge, String patientNumber,
                                       String patientGender, String treatmentDescription,
                                       String appointmentDate, String timeSlots,
                                       final String mPaymentId, final String paymentStauts) {

        ((MyApp) getApplicationContext()).getApiService().getBookingAppointment(
                patientId, hospitalId, patientName, patientAge, patientNumber,
                patientGender, treatmentDescription, appointmentDate, timeSlots,
                mPaymentId, paymentStauts).enqueue(new Callback<BookAppointmentResoponse>() {
            @Override
            public void onResponse(Call<BookAppointmentResoponse> call, Response<BookAppointmentResoponse> response) {
                try {
                    // A null body makes this throw, which lands in the catch and shows the generic
                    // error toast.
                    if (!response.body().getError()) {
                        if(paymentStauts.equalsIgnoreCase("1")){
                            Intent intent = new Intent(context, SuccessPaymentActivity.class);
                            intent.putExtra("amount",amount);
                            intent.putExtra("mPaymentId",mPaymentId);
                            startActivity(intent);
                            // finish() removes this screen from the back stack, so pressing back
                            // from the next screen does not return to a completed form.
                            finish();
                        }else {
                            Intent intent = new Intent(context, HomeActivity.class);
                            startActivity(intent);
                            finish();
                            // The server's message is shown even on success, so it doubles as a
                            // confirmation text.
                            Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // Placed outside the try, so the indicator is hidden whichever branch ran.
                customIndicator.hide();
            }

            @Override
            public void onFailure(Call<BookAppointmentResoponse> call, Throwable t) {
                // On network failure only the indicator is hidden; the form stays filled so the
                // user can submit again.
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
