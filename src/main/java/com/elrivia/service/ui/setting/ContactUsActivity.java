/*
 * Opens the contact screen: on a first start it puts the contact fragment in the container, then
 * sets the title bar's text and makes its back arrow close the screen.
 */
package com.elrivia.service.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.elrivia.service.R;
import com.elrivia.service.fragment.ContactUsFragment;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.ActivityUtils;

/**
 * Help: the support numbers to call and the support e-mail.
 */
public class ContactUsActivity extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // On a restore the fragment manager brings the fragment back by itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), ContactUsFragment.newInstance(), R.id.fContainer);
        }
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        ((TextView) findViewById(R.id.txt_hometitle)).setText("Contact Us");
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }
}
