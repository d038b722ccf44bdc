/*
 * Hosts the doctor's main screen. A navigation drawer switches the content container to a chosen
 * fragment and title, starts another activity, or asks before logging out. The screen opens on
 * HomeFragment titled "Dashboard", and every drawer branch hides the help text. Views come from
 * the ButterKnife binding in MainActivity_ViewBinding, and its txt_help listener calls onClick
 * here. Logging out stores the login state "no" and restarts at the splash screen in a cleared
 * task. Back either finishes the activity or trims the fragment back stack to its first entry and
 * shows pending appointments.
 */
package com.elrivia.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.fragment.AvailabilityFragment;
import com.elrivia.service.fragment.CommunicationFragment;
import com.elrivia.service.fragment.DoctorProfileFragment;
import com.elrivia.service.fragment.HomeFragment;
import com.elrivia.service.fragment.MedicalHistoryFragment;
import com.elrivia.service.fragment.Payment2Fragment;
import com.elrivia.service.fragment.PaymentFragment;
import com.elrivia.service.fragment.PendingAppointmentFragment;
import com.elrivia.service.fragment.PrescriptionHomeFragment;
import com.elrivia.service.fragment.RatingFragment;
import com.elrivia.service.fragment.RecentFragment;
import com.elrivia.service.fragment.RecentOrderFragment;
import com.elrivia.service.fragment.WebViewFragment;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.navigation.NavigationDrawerFragment;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.ui.login.CompleteRegisterActivity;
import com.elrivia.service.ui.login.ReseatPasswordActivity;
import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.ui.setting.ContactUsActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

public class MainActivity extends PermissionActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    @BindView(R.id.img_menu)
    ImageView img_menu;

    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;

    @BindView(R.id.txt_help)
    TextView txt_help;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    public FragmentManager mFragmentManager;

    public DrawerLayout mDrawerLayout;
    AppSettings appSettings;
    UserModal userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills img_menu, txt_hometitle and txt_help and attaches the txt_help click listener. It
        // must run after setContentView so the views exist.
        ButterKnife.bind(this);


        appSettings = new AppSettings(this);

        mFragmentManager = getSupportFragmentManager();
        // The drawer fragment is declared in the layout, so it is looked up by id rather than
        // created here.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        img_menu = findViewById(R.id.img_menu);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer1, findViewById(R.id.drawer_layout));


        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer at the left edge of the screen.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Initial content; the same fragment and title as drawer position 0.
        replaceFragmentOfContainer(mFragmentManager, new HomeFragment());
        txt_hometitle.setText("Dashboard");
        txt_help.setVisibility(View.GONE);

    }

    @OnClick({R.id.txt_help})
    public void onClick(View view) {

        // txt_help is the only view bound to this method, so this branch handles every call.
        if (view.getId() == R.id.txt_help) {
            Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
            startActivity(intent);


        }
    }



    /**
     * Positions 0 to 6 follow the drawer order, 8 to 15 the rows after them, and 7 is the last
     * row. Any other value changes nothing. Position 7 keeps the current fragment and title, and
     * logOut runs only from the dialog's click listener.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {


        if (position == 0) {

            replaceFragmentOfContainer(mFragmentManager, new HomeFragment());
            txt_hometitle.setText("Dashboard");
            txt_help.setVisibility(View.GONE);

        }

        if (position == 1) {

            replaceFragmentOfContainer(mFragmentManager, new PrescriptionHomeFragment());
            txt_hometitle.setText("Prescription");
            txt_help.setVisibility(View.GONE);


        }

        if (position == 2) {

            replaceFragmentOfContainer(mFragmentManager, new MedicalHistoryFragment());
            txt_hometitle.setText("Medical History");
            txt_help.setVisibility(View.GONE);


        }

        if (position == 3) {

            replaceFragmentOfContainer(mFragmentManager, new CommunicationFragment());
            txt_hometitle.setText("Communication");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 4) {

            replaceFragmentOfContainer(mFragmentManager, new Payment2Fragment());
            txt_hometitle.setText("Payment");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 5) {

            replaceFragmentOfContainer(mFragmentManager, new AvailabilityFragment());
            txt_hometitle.setText("Today's Availability");
            txt_help.setVisibility(View.GONE);

        }


        if (position == 6) {

            replaceFragmentOfContainer(mFragmentManager, new WebViewFragment());
            txt_hometitle.setText("View Dashboard");
            txt_help.setVisibility(View.GONE);

        }

        if (position == 7) {

            // The listener ignores the dialog and button arguments and simply logs out. Nothing
            // changes here until the user confirms.
            Utils.showYesNoDialog((dialog, which) -> logOut()
                    , MainActivity.this, getString(R.string.msg_are_you_sure));
            txt_help.setVisibility(View.GONE);


        }

        if (position == 8) {

            replaceFragmentOfContainer(mFragmentManager, new RecentFragment());
            txt_hometitle.setText("Consultations");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 9) {

            replaceFragmentOfContainer(mFragmentManager, new RecentOrderFragment());
            txt_hometitle.setText("Expired Consultations");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 10) {

            replaceFragmentOfContainer(mFragmentManager, new PaymentFragment());
            txt_hometitle.setText("Earnings");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 11) {

            replaceFragmentOfContainer(mFragmentManager, new RatingFragment());
            txt_hometitle.setText("Ratings");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 12) {

            // The profile fragment gets the integer 4 under "pageNo", stored through
            // putSerializable as a boxed Integer.
            DoctorProfileFragment profile = DoctorProfileFragment.newInstance();
            Bundle b = new Bundle();
            b.putSerializable("pageNo", 4);
            profile.setArguments(b);
            replaceFragmentOfContainer(mFragmentManager, profile);
            txt_hometitle.setText("Profile");
            txt_help.setVisibility(View.GONE);

        }
        if (position == 13) {

            // Positions 13 to 15 open separate activities and leave this screen's fragment and
            // title as they were.
            startActivity(new Intent(MainActivity.this, CompleteRegisterActivity.class));
            txt_help.setVisibility(View.GONE);

        }
        if (position == 14) {

            startActivity(new Intent(MainActivity.this, ReseatPasswordActivity.class));
            txt_help.setVisibility(View.GONE);

        }
        if (position == 15) {

            startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
            txt_help.setVisibility(View.GONE);

        }


    }


    private void logOut() {
        appSettings = new AppSettings(MainActivity.this);
        // Only this stored flag changes; the other saved values are left in place.
        appSettings.saveString("CONDOCTOC_LOGIN_STATE", "no");

        Intent intent = new Intent(this, SplashScreenActivity.class);
        // SplashScreenActivity becomes the root of a new task, so no earlier screen can be reached
        // with Back after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // With exactly one back-stack entry the activity closes instead of popping.
        if (mFragmentManager.getBackStackEntryCount() == 1) {
            MainActivity.this.finish();

        } else {
            // Popping inclusively from index 1 removes that entry and every entry above it,
            // leaving only index 0. For example, with [A, B, C] both B and C are popped, then
            // PendingAppointmentFragment is shown.
            String tagName = mFragmentManager.getBackStackEntryAt(1).getName();
            mFragmentManager.popBackStack(tagName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceFragmentOfContainer(mFragmentManager, new PendingAppointmentFragment());

        }

    }


    /**
     * Required by NavigationDrawerCallbacks; tab clicks from the drawer have no effect on this
     * screen.
     */
    @Override
    public void ClickTabListener() {


    }

}
