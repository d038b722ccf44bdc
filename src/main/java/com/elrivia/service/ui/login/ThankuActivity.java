/*
 * Shows the thanks layout and binds Done in ClickTabListener, which onCreate calls after the
 * content view is set.
 */
package com.elrivia.service.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.elrivia.service.R;
import com.elrivia.service.support.PermissionActivity;

/**
 * Shown once a registration is accepted; leads through the start to the signed-in doctor's dashboard.
 */
public class ThankuActivity extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanku);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        findViewById(R.id.txt_done).setOnClickListener(v -> {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // Clearing the task drops the screens beneath, so the splash starts fresh and routes
            // by the saved session, and Back cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
