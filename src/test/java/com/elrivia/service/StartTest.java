/*
 * Checks the first two screens without the backend: the splash screen's choice of next screen from
 * the stored login and consent values, and the e-mail check on the login screen before it moves on
 * to the password step.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrivia.service.ui.login.LoginActivity;
import com.elrivia.service.ui.login.PasswordActivity;
import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one intent; null
     * if nothing was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashRoutesBySavedSession() {
        // With an empty store the splash screen sends the user to login.
        assertEquals(LoginActivity.class.getName(),
                next(Robolectric.setupActivity(SplashScreenActivity.class)).getComponent().getClassName());

        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.saveString("CONDOCTOC_LOGIN_STATE", "yes");
        // Signed in but having rejected consent, the user is sent back to the consent screen.
        settings.saveString("accept_reject", "reject");
        assertEquals(DoctorConsentActivity.class.getName(),
                next(Robolectric.setupActivity(SplashScreenActivity.class)).getComponent().getClassName());

        settings.saveString("accept_reject", "accept");
        // A new splash activity is set up for each case, so it reads the values saved just before.
        assertEquals(MainActivity.class.getName(),
                next(Robolectric.setupActivity(SplashScreenActivity.class)).getComponent().getClassName());
    }

    @Test
    public void loginChecksTheEmailBeforeGoingOn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText email = login.findViewById(R.id.edt_email);

        login.findViewById(R.id.welcome_rl_login).performClick();
        // An empty field is refused with the empty_email message and nothing starts.
        assertEquals(login.getString(R.string.empty_email), ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        // An address with nothing after the at-sign fails the format check.
        email.setText("doctor@");
        login.onClick(login.findViewById(R.id.welcome_rl_login));
        assertEquals(login.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        email.setText(" doctor@clinic.example ");
        login.onClick(login.findViewById(R.id.welcome_rl_login));
        Intent started = next(login);
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        // The spaces around the address are trimmed before it is passed on as the "email" extra.
        assertEquals("doctor@clinic.example", started.getStringExtra("email"));
    }
}
