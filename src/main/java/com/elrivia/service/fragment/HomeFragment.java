/*
 * Shows a two-tab bar and, depending on the selected tab, swaps an appointment-list fragment into
 * the activity's flContainers container. When the view is created it builds both tabs from the
 * first two entries of the category string array and at once shows a PendingAppointmentFragment
 * with pageNo 2. It then listens for tab changes: position 0 recreates that pending list and any
 * other position shows an ApprovedAppointmentFragment. Every fragment change goes through
 * openFragment, which replaces the container's content through the activity's fragment manager.
 */
package com.elrivia.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.support.SupportFragment;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends SupportFragment {

    @BindView(R.id.fragment_home_tlHome)
    TabLayout tabLayout;

    private int setTab = 0;
    private Bundle bundle;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is fixed: bind must run before clickListener, because clickListener uses
        // tabLayout.
        preEffort();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        clickListener();
        postEffort();
        return view;
    }

    @Override
    public void clickListener() {
        bundle = getArguments();
        // The category array needs at least two entries. With fewer, category[1] throws
        // ArrayIndexOutOfBoundsException.
        String category[] = getResources().getStringArray(R.array.category);

        // TabLayout selects the first tab added. The listener is only attached at the end, so that
        // automatic selection does not reach onTabSelected, and the first list is opened
        // explicitly below.
        TabLayout.Tab pendingTab = tabLayout.newTab();
        pendingTab.setText(category[0]);
        tabLayout.addTab(pendingTab);

        TabLayout.Tab approvedTab = tabLayout.newTab();
        approvedTab.setText(category[1]);
        tabLayout.addTab(approvedTab);

        PendingAppointmentFragment pendingAppointmentFragment = new PendingAppointmentFragment();
        Bundle bundle = new Bundle();
        // Same pageNo as the position-0 branch of the listener, so the startup list and a later
        // return to the first tab are configured alike.
        bundle.putInt("pageNo", 2);
        pendingAppointmentFragment.setArguments(bundle);
        openFragment(pendingAppointmentFragment);


        if (setTab == 1) {
            tabLayout.getTabAt(setTab).select();
            openFragment(new PendingAppointmentFragment());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Position 0 is the tab added first, from category[0]. Every other position, here
                // only 1, opens the approved list.
                if (tab.getPosition() == 0) {
                    PendingAppointmentFragment appointmentFragment = new PendingAppointmentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageNo", 2);
                    appointmentFragment.setArguments(bundle);
                    openFragment(appointmentFragment);
                }
                else {
                    // Opened without arguments, unlike the pending list.
                    openFragment(new ApprovedAppointmentFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so tapping it again does not reload the
            // list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    @Override
    public void preEffort() {

    }

    /**
     * Does nothing while the fragment has no activity. The container id is resolved in the
     * activity's layout, because the activity's manager is used and not this fragment's child
     * manager. The fragment's simple class name is the tag, e.g. "ApprovedAppointmentFragment".
     * The transaction is not added to the back stack, so Back does not return to the previous tab.
     * Any exception from the transaction, such as committing after state is saved, is swallowed
     * and the old content stays.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            try {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flContainers, fragment, fragment.getClass().getSimpleName());
                transaction.commit();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void postEffort() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
