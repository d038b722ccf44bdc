package com.elrivia.service.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elrivia.service.R;
import com.elrivia.service.utils.AppSettings;

/**
 * The main screen's drawer: the signed-in doctor's name and the app's sections. A tap tells the
 * host which section was chosen and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    private static final String[] SECTIONS = {"Dashboard", "Prescription", "Medical History", "Communication",
            "Payment", "Today's Availability", "View Dashboard", "Consultations", "Expired Consultations", "Earnings",
            "Ratings", "Profile", "Registration", "Change Password", "Help", "Logout"};
    /** The host's position for each row: Logout keeps 7 and the rows before it follow 6. */
    private static final int[] POSITIONS = {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 7};

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ((TextView) view.findViewById(R.id.txt_doctor_name))
                .setText(AppSettings.getInstance(inflater.getContext()).getString("user_name"));
        ListView list = view.findViewById(R.id.list_drawer);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, SECTIONS));
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }
            mCallbacks.onNavigationDrawerItemSelected(POSITIONS[position]);
        });
        return view;
    }

    /**
     * Joins the drawer panel with the given id, inside drawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = requireActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * What the host of the drawer does.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);

        void ClickTabListener();
    }
}
