package com.oblavo.bikashraidas.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblavo.bikashraidas.sessionhelper.SessionManager;

/**
 * Launcher: a signed-in user goes straight to HomeActivity, anyone else to the intro slider.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, new SessionManager(getApplicationContext()).isLoggedIn() ? HomeActivity.class : GetStartedActivity.class));
        finish();
    }
}
