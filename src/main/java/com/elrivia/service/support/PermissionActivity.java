package com.elrivia.service.support;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elrivia.service.R;
import com.elrivia.service.utils.AppSettings;

/**
 * Base of the app's activities: each wires its own views in ClickTabListener, and the signed-in
 * doctor's id is the auth token of the backend's Retrofit calls.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    public abstract void ClickTabListener();

    public String getUserAuth() {
        return AppSettings.getInstance(this).getString("user_id");
    }

    /**
     * Shows the fragment in the screen's container and keeps it on the back stack under its class
     * name, so that Back can return through the sections. Transactions already asked for run
     * first, so that a section they bring back can still fill its own views before it is replaced.
     */
    public void replaceFragmentOfContainer(FragmentManager fragmentManager, Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        fragmentManager.executePendingTransactions();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, name)
                .addToBackStack(name)
                .commit();
    }
}
