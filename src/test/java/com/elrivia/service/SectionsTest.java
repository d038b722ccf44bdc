/*
 * Drives the signed-in main screen through its drawer sections under Robolectric and checks each
 * one against the backend the tests run against. A new MainActivity is set up before each test,
 * after signedIn. Each test opens a section with drawer, waits through rows for its list to fill,
 * and reads text from the laid-out rows. Some tests go offline by clearing the active network on
 * the shadow ConnectivityManager, and that state lasts for the rest of the test. availability
 * reads the saved slots straight from the server, so toggles submitted on screen can be compared
 * with what was stored.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.service.fragment.AudioConsultationFragment;
import com.elrivia.service.fragment.CommunicationFragment1;
import com.elrivia.service.fragment.MedicalHistoryFragment;
import com.elrivia.service.utils.URL_Class;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends BackendTest {

    /**
     * Set up again before every test, so views and listeners from one test are never reused by the
     * next.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // signedIn runs before the activity is created, so anything it stores is already in place
        // when MainActivity starts.
        signedIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Shows a fragment that no drawer row opens, using the activity's own replace method.
     */
    private View host(Fragment fragment) {
        main.replaceFragmentOfContainer(main.getSupportFragmentManager(), fragment);
        // Runs the pending transaction and the fragment's view creation, so getView below returns
        // the built view instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /** The texts of the given view in each row, once the list holds count rows. */
    private static List<String> rows(View screen, int list, int count, int text) {
        RecyclerView rows = screen.findViewById(list);
        // Waits for exactly count items, so a list that ends up longer or shorter never satisfies
        // the wait.
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        // Measuring and laying out a tall 1080 by 5000 area binds a view holder for every
        // position; without layout, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads the stored slots for opid 7 directly from the backend and returns the time_id string,
     * such as "1,3,10"; if the key is missing, getString throws.
     */
    private static String availability() throws Exception {
        try (InputStream in = new URL(URL_Class.mURL + URL_Class.DOCTOR_TIME_AVAILABILITY + "&opid=7").openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(reply).getString("time_id");
        }
    }

    @Test
    public void medicalHistoryListsCompletedAppointmentsAndRefreshes() {
        // Drawer row 2 is the medical history section in these tests.
        View screen = drawer(main, 2);
        List<String> names = List.of("Patient Name : Ravi Kumar", "Patient Name : Meena Shah");
        assertEquals(names, rows(screen, R.id.fragment_player_list_rvList, 2, R.id.tvName));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // The spinner is switched on first, so the wait below can only end when the refresh
        // switches it off.
        swipe.setRefreshing(true);
        ((MedicalHistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // The same two names after the refresh show that reloading replaces the rows instead of
        // adding to them.
        assertEquals(names, rows(screen, R.id.fragment_player_list_rvList, 2, R.id.tvName));

        // With no active network info the device looks offline for the rest of this test.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        ((MedicalHistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // Checked without waiting: offline, onRefresh must stop the spinner before it returns.
        assertFalse("offline, the spinner stops", swipe.isRefreshing());
    }

    @Test
    public void reloadNoticeLeavesNoDialogOnAnySection() {
        // Repeats the check for drawer rows 0 through 5.
        for (int row : new int[]{0, 1, 2, 3, 4, 5}) {
            drawer(main, row);
            // Lets any loading dialog opened by the section close first, so the check after the
            // broadcast tests only what the broadcast leaves behind.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("receiverNotification"));
            // Idling delivers the local broadcast to its receivers on the main thread before the
            // dialog check.
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    @Test
    public void communicationVideosPlayInTheBrowserOnlyFromWebAddresses() {
        View screen = drawer(main, 3);
        assertEquals(List.of("Hand hygiene in the clinic", "Talking to patients on video", "Archived training (offline copy)"),
                rows(screen, R.id.fragment_player_list_rvList, 3, R.id.tv_heading));
        RecyclerView list = screen.findViewById(R.id.fragment_player_list_rvList);
        // Taps play on the second video, which has a web address.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_play1).performClick();
        // Advancing the clock one second lets delayed work posted by the click run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=video02", play.getDataString());
        assertTrue(play.hasCategory(Intent.CATEGORY_BROWSABLE));

        // Waits again and re-lays out the list, so the holder for position 2 is bound before the
        // next click.
        rows(screen, R.id.fragment_player_list_rvList, 3, R.id.tv_heading);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_play1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The archived offline entry starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // This fragment's play button opens a fixed address instead of one from the backend.
        View fixed = host(new CommunicationFragment1());
        fixed.findViewById(R.id.tv_play2).performClick();
        assertEquals("https://www.youtube.com/watch?v=BqE_VLZcFfc", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void paymentListsCompletedConsultations() {
        assertEquals(List.of("Patient Name : Ravi Kumar", "Patient Name : Meena Shah"),
                rows(drawer(main, 4), R.id.fragment_player_list_rvList, 2, R.id.tvName));
    }

    /** Opens Today's Availability and waits for the saved slots. */
    private View availabilityScreen() {
        View screen = drawer(main, 5);
        // getLatestDialog must return the loading dialog here; if no dialog was ever shown, the
        // wait throws a NullPointerException.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * Taps each given slot view to flip it, submits, waits for the confirmation toast and returns
     * what the server then holds.
     */
    private String submitSlots(View screen, int... toggled) throws Exception {
        for (int slot : toggled) {
            screen.findViewById(slot).performClick();
        }
        // Clearing earlier toasts stops the confirmation from a previous submit from satisfying
        // this wait.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "Today's availability is saved".equals(ShadowToast.getTextOfLatestToast()));
        return availability();
    }

    @Test
    public void availabilityShowsTogglesAndSavesTheSlots() throws Exception {
        // Worked through: submitting with no taps keeps the saved "1,3,10"; tapping 2 and 3 flips
        // them to give "1,2,10"; tapping 1, 2 and 10 clears every slot, leaving "".
        assertEquals("1,3,10", submitSlots(availabilityScreen()));
        assertEquals("1,2,10", submitSlots(availabilityScreen(), R.id.tv_slot2, R.id.tv_slot3));
        assertEquals("", submitSlots(availabilityScreen(), R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot10));

        View screen = availabilityScreen();
        // Slot 4 is flipped but not submitted.
        screen.findViewById(R.id.tv_slot4).performClick();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // The refresh dropped the unsaved slot 4, so submitting with no taps stores the empty set
        // again.
        assertEquals("a refresh shows the saved slots again", "", submitSlots(screen));
    }

    @Test
    public void webDashboardLoadsAndNeedsAConnection() {
        View screen = drawer(main, 6);
        // The WebView opens the dashboard address for user_id 7.
        assertEquals(URL_Class.mURL + "doctorwebversion/index.php?user_id=7",
                shadowOf((WebView) screen.findViewById(R.id.wv_ravan_jyotish)).getLastLoadedUrl());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Opening the section again while offline shows a toast and closes the whole activity.
        drawer(main, 6);
        assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void earningsRatingsAndConsultationsShowTheBackendsFigures() {
        View earnings = drawer(main, 9);
        waitFor(() -> ((TextView) earnings.findViewById(R.id.txt_startdate)).length() > 0);
        // The start date defaults to the first day of the current month, written as
        // year-month-day.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), ((TextView) earnings.findViewById(R.id.txt_startdate)).getText().toString());
        int consultations = Integer.parseInt(((TextView) earnings.findViewById(R.id.txt_totalcons)).getText().toString());
        // Worked example: 2 consultations must show 1000, at 500 each.
        assertEquals(String.valueOf(500 * consultations), ((TextView) earnings.findViewById(R.id.txt_totalamount)).getText().toString());
        assertEquals(2, ((RecyclerView) earnings.findViewById(R.id.fragment_player_list_rvList)).getAdapter().getItemCount());

        View ratings = drawer(main, 10);
        waitFor(() -> ((TextView) ratings.findViewById(R.id.fragment_ratting_tv_rating)).length() > 0);
        // Shows the average to two decimals followed by the number of ratings in brackets: 4.5
        // from 2 ratings gives "4.50(2)".
        assertEquals("4.50(2)", ((TextView) ratings.findViewById(R.id.fragment_ratting_tv_rating)).getText().toString());
        assertEquals(4.5f, ((RatingBar) ratings.findViewById(R.id.fragment_ratting_rating)).getRating(), 0.01);
        assertEquals(List.of("Very helpful", "Clear advice"), rows(ratings, R.id.fragment_ratting_recyclerView, 2, R.id.row_ratting_tv_comment));

        // The audio consultation fragment is hosted directly and lists the same 2 consultations.
        assertEquals(2, rows(host(new AudioConsultationFragment()), R.id.fragment_player_list_rvList, 2, R.id.tvName).size());
    }
}
