/*
 * Hosts two tabs and swaps the page shown in the flContainers container. The first tab shows a
 * PendingPrescriptionFragment with "pageNo" set to 2, and the second shows a new
 * CompletedPrescriptionFragment. clickListener builds the tabs, opens the pending page directly,
 * and only then attaches the tab listener; every selection creates a new fragment instance that
 * replaces the current one.
 */
package com.elrivia.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.support.SupportFragment;
import com.google.android.material.tabs.TabLayout;

public class PrescriptionHomeFragment extends SupportFragment {
    @BindView(R.id.fragment_home_tlHome)
    TabLayout tabLayout;
    private Bundle bundle;


    private int setTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        clickListener();
        postEffort();
        return view;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {

    }

    @Override
    public void clickListener() {
        bundle = getArguments();
        // The first tab's label is the first entry of R.array.category, so that array needs at
        // least one item; the second label is fixed text.
        String[] tabName = getResources().getStringArray(R.array.category);
        TabLayout.Tab pendingTab = tabLayout.newTab();
        pendingTab.setText(tabName[0]);
        tabLayout.addTab(pendingTab);
        TabLayout.Tab completedTab = tabLayout.newTab();
        completedTab.setText("Completed");
        tabLayout.addTab(completedTab);
        Fragment pendingFragment;

        pendingFragment = new PendingPrescriptionFragment();
        Bundle pendingBundle = new Bundle();
        pendingBundle.putInt("pageNo", 2);
        pendingFragment.setArguments(pendingBundle);
        // The first tab added is selected before the listener exists, so onTabSelected is not
        // called for it and the starting page has to be opened here.
        openFragment(pendingFragment);
       if (setTab == 1) {
            tabLayout.getTabAt(setTab).select();
            openFragment(new PendingPrescriptionFragment());
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // Position 0 is the pending tab; every other position opens the completed list.
                if (tab.getPosition() == 0) {
                    fragment = new PendingPrescriptionFragment();
                    Bundle bundle = new Bundle();
                    // The same "pageNo" value as the starting page, so switching back to this tab
                    // gives the same setup.
                    bundle.putInt("pageNo", 2);
                    fragment.setArguments(bundle);
                    openFragment(fragment);
                } else {
                    openFragment(new CompletedPrescriptionFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Does nothing when the fragment is detached from its activity; any exception from the
     * transaction is swallowed, so a failed switch leaves the previous page on screen.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment is in flContainers and tags the new one with
                // its class's simple name.
                fragmentTransaction.replace(R.id.flContainers, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
        }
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
