/*
 * Local SQLite store for the signed-in user's profile, the settings flags and a doctor's per-day
 * time slots. The user table is treated as holding a single row: reads take the first row of an
 * unfiltered SELECT, and updates target id 1, so callers clear it with deleteUsers before addUser.
 * Readers pick columns by position, so every index depends on the column order in onCreate.
 */
package com.oblavo.bikashraidas.sessionhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class SqliteHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and
     * recreates them empty.
     */
    public static final int DATABASE_VERSION = 3;

    // Database Name
    public static final String DATABASE_NAME = "bikashraiDas";

    // User table name
    public static final String TABLE_USER = "user";

    // User table column names
    public static final String KEY_ID = "id";

    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_LOGGED_IN_USER_ID = "LoggedInUserID";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DOB = "dob";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_USER_ACCESS_TYPE = "user_access_type";
    public static final String KEY_DOCTOR_SPECIALITY = "doctor_speciality";
    public static final String KEY_IMAGE_URL = "imageUrl";

    /**
     * These four status columns sit at indexes 10 to 13, right after imageUrl, and stay NULL after
     * addUser until UpdateStatus writes them.
     */
    public static final String KEY_SETTING_PAYMENT = "Payment_status";
    public static final String KEY_SETTING_FEEDBACK = "Feedback_status";
    public static final String KEY_SETTING_APPNT = "Appnt_status";
    public static final String KEY_SETTING_RE_SCHEDULE = "appointment_re_schedule_status";
    public static final String KEY_USER_VERIFIED_STATUS = "user_verified_status";


    /**
     * Holds one row per weekday entry, keyed by the dayId text column; nothing in the schema stops
     * two rows from sharing a dayId.
     */
    public static final String TABLE_TIMESLOT = "time_slot";

    // Time slot table column names
    public static final String KEY_DOCTOR_TIMESLOT_DAYID = "dayId";
    public static final String KEY_DOCTOR_TIMESLOT_DAY = "day";
    public static final String KEY_DOCTOR_TIMESLOT_MORNINGINTERVAL = "morningInterval";
    public static final String KEY_DOCTOR_TIMESLOT_EVENINGINTERVAL = "eveningInterval";
    public static final String KEY_DOCTOR_TIMESLOT_MORNING = "morning_shift_time";
    public static final String KEY_DOCTOR_TIMESLOT_EVENING = "evening_shift_time";
    public static final String KEY_DOCTOR_TIMESLOT_MORNINGSTATUS = "morningStatus";
    public static final String KEY_DOCTOR_TIMESLOT_EVENINGSTATUS = "eveningStatus";
    public SqliteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {


        // KEY_ID is declared INTEGER PRIMARY KEY, so SQLite fills it with the rowid on insert:
        // with an empty table the first insert gets 1, which is the row that the id = 1 updates
        // below expect.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
                + KEY_PHONE_NUMBER + " TEXT, " + KEY_LOGGED_IN_USER_ID + " TEXT, "
                + KEY_EMAIL + " TEXT, " + KEY_DOB + " TEXT, "+ KEY_GENDER + " TEXT, "
                + KEY_USER_ACCESS_TYPE + " TEXT, "
                + KEY_DOCTOR_SPECIALITY + " TEXT, "
                + KEY_IMAGE_URL + " TEXT, " +  KEY_SETTING_PAYMENT+ " INTEGER, "
                + KEY_SETTING_FEEDBACK+ " INTEGER, " +KEY_SETTING_APPNT+ " INTEGER, " +KEY_SETTING_RE_SCHEDULE+ " INTEGER" +" )";


        // Reuses KEY_ID as its primary key; the slot columns follow in the order that getTimeSlot
        // reads them, from dayId at index 1 through eveningStatus at 8.
        String CREATE_DOCTOR_TIMESLOT_TABLE = "CREATE TABLE " + TABLE_TIMESLOT + "("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_DOCTOR_TIMESLOT_DAYID + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_DAY + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_MORNINGINTERVAL + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_EVENINGINTERVAL + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_MORNING + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_EVENING + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_MORNINGSTATUS + " TEXT, "
                + KEY_DOCTOR_TIMESLOT_EVENINGSTATUS + " TEXT "+")";



        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_DOCTOR_TIMESLOT_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // All stored rows are lost on any version change, since nothing is copied out before the
        // drop and onCreate rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMESLOT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     */
    public void addUser(String name, String phone_number, String loginuserid, String email, String dob, String gender, String user_access_type,
                        String doctor_speciality) {
        // Always inserts a new row and never replaces one; calling it twice leaves two rows, and
        // the getters keep reading the first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PHONE_NUMBER, phone_number);
        values.put(KEY_LOGGED_IN_USER_ID, loginuserid);
        values.put(KEY_EMAIL, email);
        values.put(KEY_DOB, dob);
        values.put(KEY_GENDER, gender);
        values.put(KEY_USER_ACCESS_TYPE, user_access_type);
        values.put(KEY_DOCTOR_SPECIALITY, doctor_speciality);

        // Inserting Row
        db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Getting user data from database
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // On an empty result moveToFirst lands on no row, so this count check keeps the getString
        // calls from throwing; with no row the caller gets an empty map, not null.
        if (cursor.getCount() > 0) {
            // Index 0 is the id column, so name starts at 1 and doctor_speciality ends at 8;
            // imageUrl and the status columns are read by separate methods.
            user.put("name", cursor.getString(1));
            user.put("phone_number", cursor.getString(2));
            user.put("LoggedInUserID", cursor.getString(3));
            user.put("email", cursor.getString(4));
            user.put("dob", cursor.getString(5));
            user.put("gender", cursor.getString(6));
            user.put("user_access_type", cursor.getString(7));
            user.put("doctor_speciality", cursor.getString(8));
        }
        cursor.close();
        db.close();
        // return user

        return user;
    }

    /**
     * Updates only the row whose id is 1 and leaves the login id, access type and speciality as
     * they were. For example, if addUser ran twice without deleteUsers, the second row has id 2
     * and is never changed here.
     */
    public void updateProfile(String name, String phone_number, String email, String dob, String gender) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PHONE_NUMBER, phone_number);
        values.put(KEY_EMAIL, email);
        values.put(KEY_DOB, dob);
        values.put(KEY_GENDER, gender);

// updating row
        db.update(TABLE_USER, values, KEY_ID + " = 1", null);
        db.close(); // Closing database connection
    }

    /**
     * Writes the image URL into row 1 only; with no user row the update matches nothing and the
     * URL is not stored anywhere.
     */
    public void addImage(String imageurl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE_URL, imageurl);


// updating row
        db.update(TABLE_USER, values, KEY_ID + " = 1", null);
        db.close(); // Closing database connection
    }

    public HashMap<String, String> getImageUrl() {
        HashMap<String, String> profileImage = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Index 9 is imageUrl per the onCreate column order; the map stays empty when the
            // table has no row, and holds a null value when a row exists but addImage never ran.
            profileImage.put("imageUrl", cursor.getString(9));
        }
        cursor.close();
        db.close();


        return profileImage;
    }

    /**
     * Deletes all rows from the user table
     */
    public void deleteUsers() {
        // Clears every user row but keeps the table; the table is then empty, so a following
        // addUser gets id 1, the row that the id = 1 updates target.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();
    }


    /**
     * Sets all four flags together on row 1; there is no way to change one flag without passing
     * the other three.
     */
    public void UpdateStatus(int payment, int feedback, int appnt, int reschedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SETTING_PAYMENT, payment);
        values.put(KEY_SETTING_FEEDBACK, feedback);
        values.put(KEY_SETTING_APPNT, appnt);
        values.put(KEY_SETTING_RE_SCHEDULE, reschedule);


// updating row
        db.update(TABLE_USER, values, KEY_ID + " = 1", null);
        db.close(); // Closing database connection
    }


    public HashMap<String, Integer> getStatus() {
        HashMap<String, Integer> statusTs = new HashMap<String, Integer>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Status columns follow imageUrl (index 9)
            statusTs.put("Payment_status", cursor.getInt(10));
            // The map keys are the column names, so callers look them up with the same strings as
            // the KEY_SETTING constants.
            statusTs.put("Feedback_status", cursor.getInt(11));
            statusTs.put("Appnt_status", cursor.getInt(12));
            statusTs.put("appointment_re_schedule_status", cursor.getInt(13));
        }
        cursor.close();
        db.close();


        return statusTs;
    }

    /**
     * Inserts unconditionally, so calling this again for the same dayId adds a duplicate row
     * instead of replacing the first; updateTimeSlot is the path that changes an existing day.
     */
    public void addTimeSlot(String dayID, String day, String mrgInterval, String evngInterval, String mrgShift, String evngShift,String mrgStatus ,String evngStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DOCTOR_TIMESLOT_DAYID, dayID);
        values.put(KEY_DOCTOR_TIMESLOT_DAY, day);
        values.put(KEY_DOCTOR_TIMESLOT_MORNINGINTERVAL, mrgInterval);
        values.put(KEY_DOCTOR_TIMESLOT_EVENINGINTERVAL, evngInterval);
        values.put(KEY_DOCTOR_TIMESLOT_MORNING, mrgShift);
        values.put(KEY_DOCTOR_TIMESLOT_EVENING, evngShift);
        values.put(KEY_DOCTOR_TIMESLOT_MORNINGSTATUS, mrgStatus);
        values.put(KEY_DOCTOR_TIMESLOT_EVENINGSTATUS, evngStatus);

        // Inserting Row
        db.insert(TABLE_TIMESLOT, null, values);
        db.close();

    }


    public HashMap<String, String> getTimeSlot(String dayId) {
        HashMap<String, String> timeslot = new HashMap<String, String>();
        // The dayId is bound as a selection argument rather than joined into the SQL, and is
        // compared as text because the column is declared TEXT.
        String selectQuery = "SELECT * FROM "+ TABLE_TIMESLOT + " WHERE "+ KEY_DOCTOR_TIMESLOT_DAYID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(dayId)});
        // Move to first row
        cursor.moveToFirst();
        // Only the first matching row is read when several share the dayId; an unknown dayId
        // returns an empty map.
        if (cursor.getCount() > 0) {
            timeslot.put("dayId", cursor.getString(1));
            timeslot.put("day", cursor.getString(2));
            timeslot.put("morningInterval", cursor.getString(3));
            timeslot.put("eveningInterval", cursor.getString(4));
            timeslot.put("morning_shift_time", cursor.getString(5));
            timeslot.put("evening_shift_time", cursor.getString(6));
            timeslot.put("morningStatus", cursor.getString(7));
            timeslot.put("eveningStatus", cursor.getString(8));

        }
        cursor.close();
        db.close();

        return timeslot;
    }

    /**
     * Rewrites every row whose dayId matches, including dayId itself with the same value; if no
     * row matches, nothing is inserted and false is returned.
     */
    public boolean updateTimeSlot(String dayId, String day, String morningInterval, String eveningInterval, String morning_shift_time, String evening_shift_time, String morningStatus, String eveningStatus){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DOCTOR_TIMESLOT_DAYID, dayId);
        values.put(KEY_DOCTOR_TIMESLOT_DAY, day);
        values.put(KEY_DOCTOR_TIMESLOT_MORNINGINTERVAL, morningInterval);
        values.put(KEY_DOCTOR_TIMESLOT_EVENINGINTERVAL, eveningInterval);
        values.put(KEY_DOCTOR_TIMESLOT_MORNING, morning_shift_time);
        values.put(KEY_DOCTOR_TIMESLOT_EVENING, evening_shift_time);
        values.put(KEY_DOCTOR_TIMESLOT_MORNINGSTATUS, morningStatus);
        values.put(KEY_DOCTOR_TIMESLOT_EVENINGSTATUS, eveningStatus);

        return database.update(TABLE_TIMESLOT,values, KEY_DOCTOR_TIMESLOT_DAYID + " = ?",new String[] {dayId}) > 0;
    }
}
