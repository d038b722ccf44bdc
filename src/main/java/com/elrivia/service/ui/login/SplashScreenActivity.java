/*
 * Picks the first real screen from two saved settings, then closes itself without showing a layout
 * of its own.
 */
package com.elrivia.service.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.service.DoctorConsentActivity;
import com.elrivia.service.MainActivity;
import com.elrivia.service.utils.AppSettings;

/**
 * The launcher: opens sign-in, the consent screen or the main screen, as the saved session says.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings appSettings = new AppSettings(this);
        Class<?> next = LoginActivity.class;
        // Only the exact value "yes" counts as signed in, while "accept" is matched ignoring case.
        // E.g. "yes" with "Accept" opens MainActivity, "yes" with any other value opens
        // DoctorConsentActivity, and any other state opens LoginActivity.
        if (appSettings.getString("CONDOCTOC_LOGIN_STATE").equals("yes")) {
            next = appSettings.getString("accept_reject").equalsIgnoreCase("accept")
                    ? MainActivity.class : DoctorConsentActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
