/*
 * Robolectric tests, with native graphics so that picked pictures decode into real bitmaps, cover
 * the prescription section that drawer entry 1 opens. They check the pending list's report links,
 * search and refresh, the upload sheet that needs a picture before it submits, the completed
 * list's links, and the two PDF viewer screens. shown() drains the looper and reads the
 * flContainers fragment. rows() waits for a row count and lays the list out so view holders exist.
 * opened() takes the next started activity and requires ACTION_VIEW, so calls to it must follow
 * the order in which things were opened.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.service.fragment.PrescriptionFragment;
import com.elrivia.service.ui.home.PdfViewActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.URL_Class;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrescriptionsTest extends BackendTest {

    /**
     * Rebuilt by openPrescriptions before each test, so every test starts on the prescription
     * section's first tab.
     */
    private MainActivity main;

    @Before
    public void openPrescriptions() {
        signedIn();
        main = Robolectric.setupActivity(MainActivity.class);
        // Drawer entry 1 opens the prescription section, the one titled "Prescription" in the
        // drawer checks.
        drawer(main, 1);
        // Marks external storage as mounted so that the download in
        // pdfViewersShowAndDownloadTheDocument has storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.flContainers);
    }

    private RecyclerView rows(int count) {
        // Waits for exactly count rows, so a list still loading, or still holding a row that was
        // just moved away, is not read.
        waitFor(() -> ((RecyclerView) shown().getView().findViewById(R.id.fragment_player_list_rvList)).getAdapter().getItemCount() == count);
        RecyclerView list = shown().getView().findViewById(R.id.fragment_player_list_rvList);
        // The 1080 by 5000 layout makes RecyclerView bind view holders for the rows, so button()
        // and name() find them instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static View button(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) button(list, row, R.id.tvName)).getText().toString();
    }

    private Intent opened() {
        // Removes the intent from the queue, so each call checks the next activity that was
        // opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next;
    }

    /** Opens the upload sheet of the first pending row. */
    private void openSheet() {
        // Waits for the three pending rows first. tvApprove on a pending row opens the upload
        // sheet, not an approval.
        button(rows(3), 0, R.id.tvApprove).performClick();
    }

    private static int sheetPictureWidth() {
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.iv_presciption_image);
        // In native graphics mode this is the decoded width of the picked picture, for example 40
        // after a 40 by 30 pick.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    private void submitSheet() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void pendingListShowsReportsSearchesAndRefreshes() {
        RecyclerView list = rows(3);
        assertEquals("Patient Name : John Mathew", name(list, 0));
        // The report button is hidden on row 0 and shown on row 1. Row 1's button opens
        // files/report_A204.pdf with ACTION_VIEW.
        assertEquals(View.INVISIBLE, button(list, 0, R.id.tvCancel).getVisibility());
        assertEquals(View.VISIBLE, button(list, 1, R.id.tvCancel).getVisibility());
        button(list, 1, R.id.tvCancel).performClick();
        assertEquals(URL_Class_files() + "report_A204.pdf", opened().getDataString());

        ((EditText) shown().getView().findViewById(R.id.etSearch)).setText("lata");
        assertEquals("Patient Name : Lata Iyer", name(rows(1), 0));
        ((EditText) shown().getView().findViewById(R.id.etSearch)).setText("");
        rows(3);

        // With user_id "99" the refreshed pending list comes back empty, which rows(0) waits for.
        new AppSettings(RuntimeEnvironment.getApplication()).saveString("user_id", "99");
        SwipeRefreshLayout swipe = shown().getView().findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        rows(0);
    }

    private static String URL_Class_files() {
        // Uploaded pictures and reports are served under mURL followed by "files/".
        return URL_Class.mURL + "files/";
    }

    @Test
    public void uploadedPrescriptionMovesTheRowToCompleted() throws Exception {
        // With CAMERA granted, tapping the sheet's picture starts a chooser for a result rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openSheet();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_presciption_image).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The chooser result delivers a 40 by 30 picture, and the sheet shows it at its width of
        // 40.
        pickPicture(main, chooser, "content://media/external/images/media/41", 40, 30);
        assertEquals(40, sheetPictureWidth());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_prescription)).setText("Take after meals");

        submitSheet();
        waitFor(() -> "The prescription is saved".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the backend's completed list for user 7 directly, to check that the typed
        // description was stored with the prescription.
        try (InputStream in = new URL(URL_Class.mURL + URL_Class.COMPLETED_PRESCRIPTION_LIST + "&user_id=7").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"description\":\"Take after meals\""));
        }
        // John Mathew's row has left the pending list, so Lata Iyer is now first of the two
        // remaining rows.
        assertEquals("Patient Name : Lata Iyer", name(rows(2), 0));
        button(rows(2), 0, R.id.tvApprove).performClick();
        submitSheet();
        // A submit on the next sheet is refused because the earlier picture is not carried over to
        // a new sheet.
        assertEquals("the next sheet starts with no picture", "Upload Image", ShadowToast.getTextOfLatestToast());
        // Dismissed so the sheet does not stay open over the completed tab.
        ShadowDialog.getLatestDialog().dismiss();

        ((TabLayout) main.findViewById(R.id.fragment_home_tlHome)).getTabAt(1).select();
        RecyclerView completed = rows(2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(name(completed, i));
        }
        // The completed rows' order is not fixed, so the row is found by patient name.
        int row = names.indexOf("Patient Name : John Mathew");
        button(completed, row, R.id.tvApprove).performClick();
        String address = opened().getDataString();
        assertEquals(URL_Class_files() + "prescription_A203.jpg", address);
        try (InputStream in = new URL(address).openStream()) {
            // The stored file begins with the bytes FF D8, the JPEG start-of-image marker, so the
            // upload was saved as a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void submitNeedsAPictureAndACancelledPickLeavesNone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openSheet();
        submitSheet();
        assertEquals("Upload Image", ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().findViewById(R.id.iv_presciption_image).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled pick returns no data, so the sheet keeps its placeholder, whose width is not
        // the picked picture's 40. Submitting is refused again.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNotEquals(40, sheetPictureWidth());
        submitSheet();
        assertEquals("Upload Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedListOpensPrescriptionAndReport() {
        ((TabLayout) main.findViewById(R.id.fragment_home_tlHome)).getTabAt(1).select();
        // The backend's completed list for this user has one row.
        RecyclerView list = rows(1);
        assertEquals("Patient Name : Ravi Kumar", name(list, 0));
        // On completed rows, tvApprove opens the prescription image and tvCancel opens the report,
        // both with ACTION_VIEW.
        button(list, 0, R.id.tvApprove).performClick();
        assertEquals(URL_Class_files() + "prescription_A205.jpg", opened().getDataString());
        button(list, 0, R.id.tvCancel).performClick();
        assertEquals(URL_Class_files() + "report_A205.pdf", opened().getDataString());
    }

    @Test
    public void pdfViewersShowAndDownloadTheDocument() {
        String report = URL_Class_files() + "report_A201.pdf";
        // PDFViewer reads the "url" extra. The loaded URL ends with the report address in encoded
        // form rather than the plain address.
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFViewer.class).putExtra("url", report)).setup().get();
        assertTrue(shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(Uri.encode(report)));
        // The download button enqueues a DownloadManager request for the report's address, and the
        // test waits for the completion toast before checking the first request.
        viewer.findViewById(R.id.iv_download).performClick();
        waitFor(() -> "Download completed!".equals(ShadowToast.getTextOfLatestToast()));
        DownloadManager downloads = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(report), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // PdfViewActivity reads the "pdf" extra instead and shows a loading dialog while the page
        // loads.
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("pdf", report)).setup().get();
        assertTrue(shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl().contains("report_A201.pdf"));
        Dialog loading = ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf((WebView) pdf.findViewById(R.id.webview)).getWebViewClient();
        // getTitle is overridden to return an empty title, so the client's page callbacks take the
        // path for a page that loaded blank.
        WebView blank = new WebView(pdf) {
            @Override
            public String getTitle() {
                return "";
            }
        };
        // The start and finish callbacks are sent by hand with the blank page. After the retry,
        // the loading dialog opened earlier must no longer be showing.
        client.onPageStarted(blank, report, null);
        client.onPageFinished(blank, report);
        assertFalse("a blank page's retry leaves no dialog behind", loading.isShowing());

        // PrescriptionFragment placed straight into main's container loads the same three pending
        // rows.
        main.replaceFragmentOfContainer(main.getSupportFragmentManager(), new PrescriptionFragment());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView older = main.findViewById(R.id.container).findViewById(R.id.fragment_player_list_rvList);
        waitFor(() -> older.getAdapter().getItemCount() == 3);
    }
}
