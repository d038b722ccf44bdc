/*
 * Tests sign-in from the password screen, through the e-mailed code, to the consent screen and
 * what happens after it. Screens are driven with inherited helpers, and the backend exposes the
 * code it sent, so tests can type both a wrong code and the right one. settings reads the same
 * AppSettings store the app writes, so session values and the consent choice can be checked after
 * each step. The last two tests go round the screens: one calls API_Get against a port with
 * nothing listening, and the other points the app at a server whose reply lacks the user fields.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.ui.login.OtpActivity;
import com.elrivia.service.ui.login.PasswordActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.JSON_Names;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {

    /**
     * Built on the application context, so it reads and writes the store the activities use.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    /**
     * Signs in through every screen, checks that the consent screen comes next, and builds it from
     * that intent so any extras reach it.
     */
    private DoctorConsentActivity consentScreen() {
        Intent next = signInThroughScreens();
        assertEquals(DoctorConsentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DoctorConsentActivity.class, next).setup().get();
    }

    @Test
    public void signInWithPasswordAndEmailedCode() {
        PasswordActivity password = passwordScreen();
        submitPassword(password, "abc");
        // A short password is refused on the device with no request, so the toast is checked
        // without waiting.
        assertEquals(password.getString(R.string.valid_password), ShadowToast.getTextOfLatestToast());

        submitPassword(password, "wrong-password");
        waitFor(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(password).getNextStartedActivity());

        submitPassword(password, "secret12");
        waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        OtpActivity otp = startNext(password, OtpActivity.class);

        String code = backend.codeSentTo(EMAIL);
        // Types a code that surely differs from the sent one: "1111" if "0000" was sent, otherwise
        // "0000".
        typeCode(otp, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertTrue("no dialog left over the code boxes", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // onClick is called directly with the resend view, as the screen's listener would receive
        // it.
        otp.onClick(otp.findViewById(R.id.txt_resend));
        waitFor(() -> "A new code has been sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read again because the resend replaced it.
        typeCode(otp, backend.codeSentTo(EMAIL));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);

        assertEquals(DoctorConsentActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // A completed sign-in stores the login flag, the user's id and name, and the phone number
        // in the person record.
        assertEquals("yes", settings.getString("CONDOCTOC_LOGIN_STATE"));
        assertEquals("7", settings.getString("user_id"));
        assertEquals("Dr.Asha Rao", settings.getString("user_name"));
        assertEquals("+919800000001", settings.getPersonDetail().getPhone());
    }

    @Test
    public void acceptedConsentIsKeptAndSkippedNextTime() {
        DoctorConsentActivity consent = consentScreen();
        consent.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> shadowOf(consent).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertEquals("accept", settings.getString("accept_reject"));

        // Even with the stored choice blanked, the next sign-in goes straight to MainActivity and
        // skips consent.
        settings.saveString("accept_reject", "");
        assertEquals(MainActivity.class.getName(), signInThroughScreens().getComponent().getClassName());
    }

    @Test
    public void rejectedConsentClosesTheApp() {
        DoctorConsentActivity consent = consentScreen();
        consent.findViewById(R.id.tv_reject).performClick();
        // Rejecting closes the consent screen instead of opening another.
        waitFor(consent::isFinishing);
        assertEquals("reject", settings.getString("accept_reject"));
        assertNull(shadowOf(consent).getNextStartedActivity());
        // After a rejection the next sign-in shows consent again.
        assertEquals(DoctorConsentActivity.class.getName(), signInThroughScreens().getComponent().getClassName());
    }

    @Test
    public void failedRequestReachesTheScreenAsNull() throws Exception {
        // Binding to port 0 picks a free port; closing it straight away leaves nothing listening,
        // so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // The "unset" marker tells "callback not called yet" apart from a callback that delivers
        // null.
        AtomicReference<String[]> results = new AtomicReference<>(new String[]{"unset"});
        // Makes one login request to the closed port; the lambda stores whatever array the
        // callback receives.
        new API_Get().get_method(new String[]{"http://localhost:" + port + "/login.php?"},
                (result, tag) -> results.set(result), "", JSON_Names.KEY_GET_TYPE, true, null, "Login");
        waitFor(() -> results.get() == null || !"unset".equals(results.get()[0]));
        // A failed request reaches the callback as null rather than as an empty array.
        assertNull(results.get());
    }

    @Test
    public void replyMissingAKeyLeavesTheScreenAsItWas() throws Exception {
        AtomicReference<String> address = new AtomicReference<>();
        // The reply has response and response_text but none of the user fields; the server records
        // the address it was asked for.
        HttpServer partial = answeringServer("{\"response\":\"1\",\"response_text\":\"Signed in\"}", address);
        try {
            PasswordActivity password = passwordScreen();
            ShadowToast.reset();
            submitPassword(password, "secret12");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With the reply incomplete, the screen shows no toast, starts nothing and stays open.
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(shadowOf(password).getNextStartedActivity());
            assertFalse(password.isFinishing());
            // The requested address is checked to show the password was not placed in it.
            assertFalse("the password stays out of the address", address.get().contains("secret12"));
        } finally {
            partial.stop(0);
        }
    }
}
