/*
 * Starts a video call from the first approved appointment on the home screen and checks both the
 * granted and the denied camera and microphone paths. callSheetOfFirstApproved signs in, switches
 * to the Approved tab, waits for its two rows and taps approve on the first, so that row's call
 * sheet is the latest dialog. Each test then taps video on that dialog. backend.calls lists the
 * calls the backend received, as "video:" plus the room; CallPageActivity is built from the intent
 * MainActivity started, so the room and user extras reach it.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.ui.home.CallPageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends BackendTest {

    /** The main screen on the Approved tab, with the call sheet of its first row open. */
    private MainActivity callSheetOfFirstApproved() {
        signedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.fragment_home_tlHome);
        // Tab index 1 is the Approved tab.
        tabs.getTabAt(1).select();
        waitFor(() -> {
            // The fragment is looked up inside the lambda on each poll, because switching tabs may
            // replace the one in flContainers.
            RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.flContainers).getView()
                    .findViewById(R.id.fragment_player_list_rvList);
            return list.getAdapter().getItemCount() == 2;
        });
        // Idling after the count is reached lets the adapter finish binding before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.flContainers).getView()
                .findViewById(R.id.fragment_player_list_rvList);
        list.measure(0, 0);
        // Layout binds the holder for position 0, which findViewHolderForAdapterPosition needs.
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvApprove).performClick();
        return main;
    }

    @Test
    public void videoCallOpensTheAppointmentsRoomAndEnds() {
        // Both permissions are granted before the screen opens, so no request is shown and the
        // call goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = callSheetOfFirstApproved();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        waitFor(() -> "Call made".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one call reached the backend, for room A203.
        assertEquals(List.of("video:A203"), backend.calls);

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(CallPageActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("A203", call.getStringExtra("roomID"));
        // The user name is "user_" followed by the user id: an id of 7 would give "user_7".
        assertEquals("user_" + call.getStringExtra("userID"), call.getStringExtra("userName"));

        CallPageActivity screen = Robolectric.buildActivity(CallPageActivity.class, call).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.preview).getVisibility());
        assertNotNull(screen.findViewById(R.id.remoteUserView));
        // Ending the call closes the call screen.
        screen.findViewById(R.id.callEndButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedPermissionsAreExplainedAndStartNoCall() {
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Both permissions are denied and marked as needing an explanation, so the request takes
        // the explanation path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(needed);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String permission : needed) {
            packages.setShouldShowRequestPermissionRationale(permission, true);
        }
        // The system's groups, whose labels the explanation lists.
        for (String group : new String[]{"camera", "microphone"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group.toUpperCase();
            info.packageName = "android";
            // getIdentifier finds the framework's label for each group by name; it returns 0 if no
            // such string exists.
            info.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group, "string", "android");
            packages.addPermissionGroupInfo(info);
        }
        MainActivity main = callSheetOfFirstApproved();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Answers the request that was actually made with a denial for each of the two
        // permissions, in the order they were asked.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // The explanation dialog, drawn by the permissionx library, shows the app's camera and
        // microphone message.
        assertEquals(main.getString(R.string.permission_explain_camera_mic),
                ((TextView) explanation.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString());
        List<String> started = new ArrayList<>();
        // Drains every started intent so that none, at any place in the queue, can be a call
        // screen; the list is printed on failure.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.toString(), started.stream().noneMatch(s -> s.contains("CallPageActivity")));
        // A denial sends nothing to the backend.
        assertEquals(List.of(), backend.calls);
    }
}
