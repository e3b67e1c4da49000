/*
 * Keeps the login flag in a private SharedPreferences file so that it survives restarts. setLogin
 * writes the flag synchronously through the shared editor, and isLoggedIn reads it back,
 * defaulting to false when it was never set.
 */
package com.oblavo.bikashraidas.sessionhelper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    Context _context;
    /**
     * The preferences file is readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "bikash_session";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static String TAG = SessionManager.class.getSimpleName();
    private static SessionManager INSTANCE;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /*
     * Code to get singleton instance of SessionManager class
     * */
    public static SessionManager getInstance(Context context) {

        // The first caller's context is kept for the life of the instance; contexts passed on
        // later calls are ignored.
        if (INSTANCE == null) {
            INSTANCE = new SessionManager(context);
        }
        return INSTANCE;
    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);

        // commit changes
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

}
