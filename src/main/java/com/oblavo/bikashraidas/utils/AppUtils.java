package com.oblavo.bikashraidas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static checks shared by the screens: connectivity, form input, and the date shown in payment rows.
 */
public class AppUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    // A mobile number is ten digits, without the +91 prefix.
    public static boolean isMobileValid(String mobile) {
        return mobile.matches("[0-9]{10}");
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The OTP the server sends is six digits.
    public static boolean isOTPValid(String otp) {
        return otp.matches("[0-9]{6}");
    }

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy"; text that does not parse is
     * returned as it came.
     */
    public static String ConverDate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
