/*
 * Robolectric tests drive MainActivity, starting signed in, against the test backend that
 * BackendTest provides. They check that the drawer switches sections and starts screens, that
 * logout clears the login state, and that the pending and approved appointment lists load, filter,
 * refresh, approve, cancel, call and complete rows. Every helper works on the single `main`
 * activity that is rebuilt before each test. shown() drains the main looper before reading a
 * container, list() and names() read the RecyclerView inside the flContainers fragment, and
 * tapInRow() needs a prior names() call so that the rows are laid out and their view holders
 * exist.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.service.fragment.ApprovedAppointmentFragment;
import com.elrivia.service.fragment.AvailabilityFragment;
import com.elrivia.service.fragment.BestPracticeFragment;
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
import com.elrivia.service.ui.login.CompleteRegisterActivity;
import com.elrivia.service.ui.login.LoginActivity;
import com.elrivia.service.ui.login.ReseatPasswordActivity;
import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.ui.setting.ContactUsActivity;
import com.elrivia.service.utils.AppSettings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTest {

    /**
     * Recreated before every test by openMainScreen, so no test sees another test's fragments,
     * dialogs or started activities.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // Runs before the activity is built so that whatever signedIn() stores is already in place
        // when setupActivity takes MainActivity through create, start and resume.
        signedIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private Fragment shown(int container) {
        // Idling first runs pending fragment transactions and posted work, so findFragmentById
        // returns the fragment just committed rather than the one it replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private RecyclerView list() {
        // The rows live in the fragment inside flContainers, the inner container of a section, not
        // in the drawer's section container R.id.container.
        return shown(R.id.flContainers).getView().findViewById(R.id.fragment_player_list_rvList);
    }

    /** The rows' patient names, once the list holds count rows. */
    private List<String> names(int count) {
        // Waits until the adapter holds exactly count items, so a list that is still loading or
        // still holds a row that was just removed is not read too early.
        waitFor(() -> list().getAdapter().getItemCount() == count);
        RecyclerView list = list();
        // Measuring and laying out the list in a 1080 by 5000 box makes RecyclerView bind a view
        // holder for each row read below; without layout, findViewHolderForAdapterPosition returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private void tapInRow(int row, int button) {
        // Depends on the layout done by names(); called before any names() call, the holder lookup
        // yields null.
        list().findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    private void selectTab(int index) {
        // The tabs belong to the dashboard fragment in R.id.container. Tab 0 shows the pending
        // appointments and tab 1 the approved ones, as the ApprovedAppointmentFragment check
        // shows.
        TabLayout tabs = shown(R.id.container).getView().findViewById(R.id.fragment_home_tlHome);
        tabs.getTabAt(index).select();
    }

    @Test
    public void drawerSwitchesSectionsAndBackReturnsToTheDashboard() {
        // sections[i] and titles[i] give the fragment and toolbar title expected after drawer
        // entry i, for entries 0 through 11.
        Class<?>[] sections = {HomeFragment.class, PrescriptionHomeFragment.class, MedicalHistoryFragment.class,
                CommunicationFragment.class, Payment2Fragment.class, AvailabilityFragment.class, WebViewFragment.class,
                RecentFragment.class, RecentOrderFragment.class, PaymentFragment.class, RatingFragment.class,
                DoctorProfileFragment.class};
        String[] titles = {"Dashboard", "Prescription", "Medical History", "Communication", "Payment",
                "Today's Availability", "View Dashboard", "Consultations", "Expired Consultations", "Earnings",
                "Ratings", "Profile"};
        // Walks from the last entry down to 0, so the dashboard is the last section chosen before
        // the back press below.
        for (int i = sections.length - 1; i >= 0; i--) {
            drawer(main, i);
            assertEquals(sections[i], shown(R.id.container).getClass());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.txt_hometitle)).getText().toString());
        }
        Class<?>[] screens = {CompleteRegisterActivity.class, ReseatPasswordActivity.class, ContactUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Entries 12, 13 and 14 start activities instead of swapping the container.
            // getNextStartedActivity removes each intent from the queue, so each check reads the
            // activity started by its own entry.
            drawer(main, 12 + i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // After the back press the container holds PendingAppointmentFragment, and two entries
        // remain on the back stack.
        main.onBackPressed();
        assertEquals(PendingAppointmentFragment.class, shown(R.id.container).getClass());
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logoutAsksThenStartsOver() {
        // Entry 15 is logout, and it asks for confirmation in an AlertDialog before doing
        // anything.
        drawer(main, 15);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button run before the stored login state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", new AppSettings(RuntimeEnvironment.getApplication()).getString("CONDOCTOC_LOGIN_STATE"));
        // With the login state now "no", the splash screen that logout starts sends the user on to
        // LoginActivity.
        SplashScreenActivity splash = startNext(main, SplashScreenActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingAppointmentsLoadFilterAndRefresh() {
        // The backend's pending list for the signed-in user gives these two rows in this order.
        assertEquals(List.of("Patient Name : Ravi Kumar", "Patient Name : Meena Shah"), names(2));
        TextView first = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCountry);
        assertEquals("Mobile No : 9800011111", first.getText().toString());

        // Search matches the patient name regardless of case ("meena" finds "Meena Shah"), the
        // mobile number, and the code "P102", which only Meena Shah's row matches.
        EditText search = shown(R.id.flContainers).getView().findViewById(R.id.etSearch);
        search.setText("meena");
        assertEquals(List.of("Patient Name : Meena Shah"), names(1));
        search.setText("9800011111");
        assertEquals(List.of("Patient Name : Ravi Kumar"), names(1));
        search.setText("P102");
        assertEquals(List.of("Patient Name : Meena Shah"), names(1));
        // Clearing the search brings back both rows, so the count check after the refresh compares
        // against the full list.
        search.setText("");

        SwipeRefreshLayout swipe = shown(R.id.flContainers).getView().findViewById(R.id.swipe_container);
        // onRefresh is called directly instead of through a swipe gesture, so the spinner is
        // turned on by hand. Waiting for it to go off shows that the fragment finished the reload.
        swipe.setRefreshing(true);
        ((PendingAppointmentFragment) shown(R.id.flContainers)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, names(2).size());
    }

    @Test
    public void approvedAppointmentMovesToTheApprovedTab() {
        // Lays out the two rows before a button in one of them is tapped.
        names(2);
        // tvApprove on a pending row approves it. The success toast is followed by the row leaving
        // the pending list.
        tapInRow(0, R.id.tvApprove);
        waitFor(() -> "Appointment approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Patient Name : Meena Shah"), names(1));

        selectTab(1);
        assertEquals(ApprovedAppointmentFragment.class, shown(R.id.flContainers).getClass());
        // The approved tab now holds its two backend rows plus the newly approved one. contains is
        // used because the position of the new row is not checked.
        assertTrue(names(3).contains("Patient Name : Ravi Kumar"));
    }

    @Test
    public void cancellingNeedsAReason() {
        names(2);
        // Row 1 is Meena Shah. Its tvCancel opens a dialog that asks for a reason, and a submit
        // with the reason empty is refused with the "Write Something" toast.
        tapInRow(1, R.id.tvCancel);
        TextView submit = ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit);
        submit.performClick();
        assertEquals("Write Something", ShadowToast.getTextOfLatestToast());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reason)).setText("Doctor on leave");
        // The same submit view is clicked again, so the refused submit must have left the dialog
        // open.
        submit.performClick();
        waitFor(() -> "Appointment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Patient Name : Ravi Kumar"), names(1));
    }

    @Test
    public void approvedAppointmentsAreCalledAndMarkedDone() {
        selectTab(1);
        assertEquals(List.of("Patient Name : John Mathew", "Patient Name : Lata Iyer"), names(2));

        // In the approved list, tvApprove opens a call choice. tv_audio dials the row's number
        // with ACTION_DIAL and reports "audio:A204" to the backend, which records it in
        // backend.calls.
        tapInRow(1, R.id.tvApprove);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_audio).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800044444", dial.getDataString());
        assertEquals(List.of("audio:A204"), backend.calls);

        // On an approved row, tvCancel marks the appointment completed, which removes it from the
        // approved list.
        tapInRow(0, R.id.tvCancel);
        waitFor(() -> "Appointment completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Patient Name : Lata Iyer"), names(1));
    }

    @Test
    public void emptyListSaysErrorAndAFailedApprovalKeepsTheRow() throws Exception {
        names(2);
        // With the backend stopped, the approval request fails. The test waits for the progress
        // dialog to close and then expects both rows to still be listed.
        backend.stop();
        tapInRow(0, R.id.tvApprove);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, names(2).size());

        // With user_id "99" the reloaded list is empty, and the fragment reports that with an
        // "ERROR" toast. No dialog may stay showing over the list afterwards.
        new AppSettings(RuntimeEnvironment.getApplication()).saveString("user_id", "99");
        startBackend();
        ((PendingAppointmentFragment) shown(R.id.flContainers)).refresh();
        waitFor(() -> "ERROR".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("no dialog left over the list", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Answers the call permission request as denied: the dialer that opens then. */
    private static Intent dialledAfterDenial(Activity screen) {
        // Answers the latest permission request as denied and idles the looper. The screen must
        // still open the dialer with ACTION_DIAL, which needs no call permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    @Test
    public void helpDialsAndMailsSupport() {
        drawer(main, 14);
        ContactUsActivity help = startNext(main, ContactUsActivity.class);
        // CALL_PHONE is not granted yet, so this tap first asks for it. After the denial, the
        // dialer opens with contact_phone3.
        help.findViewById(R.id.txt_contact3).performClick();
        assertEquals(Uri.fromParts("tel", help.getString(R.string.contact_phone3), null), dialledAfterDenial(help).getData());

        // Once CALL_PHONE is granted, txt_contact2 starts ACTION_DIAL straight away, without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.txt_contact2).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", help.getString(R.string.contact_phone2), null), dial.getData());

        shadowOf(Looper.getMainLooper()).idle();
        // The email row starts ACTION_SENDTO with a mailto address for the help screen.
        help.findViewById(R.id.fragment_help_rlEmailUs).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@doctor-service.example", mail.getDataString());

        // BestPracticeFragment is placed in main's container because its bottom mail and phone
        // views are the ones tapped next, and its mail address differs from the help screen's.
        main.replaceFragmentOfContainer(main.getSupportFragmentManager(), new BestPracticeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.txt_bottom_mail).performClick();
        assertEquals("mailto:help@support.example", shadowOf(main).getNextStartedActivity().getDataString());

        // With CALL_PHONE denied again, txt_bottom1 on main asks for the permission before dialing
        // contact_phone1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.txt_bottom1).performClick();
        assertEquals(Uri.fromParts("tel", main.getString(R.string.contact_phone1), null), dialledAfterDenial(main).getData());
    }
}
