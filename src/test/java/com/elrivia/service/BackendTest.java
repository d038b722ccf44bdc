package com.elrivia.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.elrivia.service.ui.login.OtpActivity;
import com.elrivia.service.ui.login.PasswordActivity;
import com.elrivia.service.utils.URL_Class;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Tests against the replacement backend: a fresh one on a free port for each test, with the app
 * pointed at it.
 */
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void allowClicks() throws ReflectiveOperationException {
        // ButterKnife drops a click until the main thread has run after the one before; that
        // flag is static, so a click at the end of an earlier test could swallow this test's.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // FileProvider keeps the folders it first saw, and each test has folders of its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start(0);
        URL_Class.mURL = "http://localhost:" + backend.port() + "/union_crm/api/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Points the app at a server of its own that answers every request with the given body; asked
     * keeps the address asked for last. Stop it when done.
     */
    protected static HttpServer answeringServer(String body, AtomicReference<String> asked) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] reply = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        URL_Class.mURL = "http://localhost:" + server.getAddress().getPort() + "/union_crm/api/";
        return server;
    }

    /** Runs the main thread until the condition holds: replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static final String EMAIL = "doctor@clinic.example";

    protected static PasswordActivity passwordScreen() {
        return Robolectric.buildActivity(PasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("email", EMAIL)).setup().get();
    }

    protected static void submitPassword(PasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        screen.onClick(screen.findViewById(R.id.welcome_rl_login));
    }

    protected static void typeCode(OtpActivity screen, String code) {
        int[] boxes = {R.id.edt_pin1, R.id.edt_pin2, R.id.edt_pin3, R.id.edt_pin4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** The code screen that the password screen opens once the backend takes the password. */
    protected static OtpActivity codeScreenAfter(String typedPassword) {
        PasswordActivity password = passwordScreen();
        submitPassword(password, typedPassword);
        waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        return startNext(password, OtpActivity.class);
    }

    /** Password, then the code from the e-mail: the screen that the code screen opens. */
    protected Intent signInThroughScreens() {
        OtpActivity otp = codeScreenAfter("secret12");
        typeCode(otp, backend.codeSentTo(EMAIL));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        return shadowOf(otp).getNextStartedActivity();
    }

    /** Signs in through the screens and gives consent, which leaves the session for the main screen. */
    protected void signedIn() {
        DoctorConsentActivity consent = Robolectric.buildActivity(DoctorConsentActivity.class, signInThroughScreens()).setup().get();
        consent.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> shadowOf(consent).getNextStartedActivity() != null);
        ShadowToast.reset();
    }

    /** Taps the main screen's drawer row: the section that the screen then shows. */
    protected static View drawer(MainActivity main, int row) {
        ((ListView) main.findViewById(R.id.list_drawer)).performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Answers the picker that the screen opened with a blank PNG of the given size, found at address. */
    protected static void pickPicture(Activity screen, Intent chooser, String address, int width, int height) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri picked = Uri.parse(address);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(picture.toByteArray()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
