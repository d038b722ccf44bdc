package com.elrivia.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.URL_Class;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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

    /** The session that a sign-in with consent given leaves. */
    protected static void signedIn() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.saveString("CONDOCTOC_LOGIN_STATE", "yes");
        settings.saveString("user_id", "7");
        settings.saveString("user_name", "Dr.Asha Rao");
        settings.saveString("accept_reject", "accept");
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
