/*
 * Chooses at launch between the splash layout and the privacy policy, keyed on one stored boolean.
 * On a first launch it gives Yssm a callback through a static field, then starts Yssm and stays
 * open beneath it until that callback reports acceptance.
 */
package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.carson_ho.webview_demo.Yssm;
import com.xcww.tsnjna.nearme.gamecenter.R;

/**
 * The launcher activity. Until the user has accepted the privacy policy ("yssm" in the private
 * "person" preferences), it opens Yssm and waits beneath it; once accepted, it shows the splash.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences person = getSharedPreferences("person", Context.MODE_PRIVATE);
        // The default false sends a fresh install, or one with cleared data, to Yssm.
        if (person.getBoolean("yssm", false)) {
            setContentView(R.layout.activity_splash);
            // Returning here leaves Yssm.authCallback unassigned, so an accepted launch never
            // touches Yssm.
            return;
        }
        // Assigned before Yssm starts, because Yssm calls it with no null check on confirm.
        Yssm.authCallback = new Yssm.authCallback() {
            @Override
            public void callback(boolean status) {
                // Yssm opens a fresh SplashActivity that sees the flag, so this waiting one goes.
                if (status) {
                    // A false status leaves this activity open.
                    finish();
                }
            }
        };
        Intent it = new Intent();
        it.setClass(SplashActivity.this, Yssm.class);
        startActivity(it);
    }
}
