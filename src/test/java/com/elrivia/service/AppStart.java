/*
 * Runs the app from its launcher screen against a chosen backend and reports where it lands. It
 * starts the splash screen, builds the activity that the splash screen started from its intent and
 * drives it to resumed, and runs any queued main-thread work. It then prints the screen's visible
 * text and draws its window into a PNG.
 */
package com.elrivia.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.utils.URL_Class;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: runs the app from its launcher against the backend at
 * -Dbackend.url, prints the screen it lands on and writes target/screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dbackend.url, the address already in URL_Class is kept.
        URL_Class.mURL = System.getProperty("backend.url", URL_Class.mURL);
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The splash screen must have started another activity during setup, or next is null and
        // the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs the work the new screen posted to the main thread, so the printed text is current.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        print(root);
        // The bitmap takes the laid-out window's size, which comes from the @Config qualifiers;
        // the folder target must exist, or opening the file throws.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Prints each visible text view depth-first, and a hidden view hides its whole subtree. An
     * empty input field prints its hint in brackets, for example [Email], and other empty text
     * views are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
