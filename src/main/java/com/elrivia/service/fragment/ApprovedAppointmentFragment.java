/*
 * Shows the logged-in user's approved appointments and lets them mark an appointment as done or
 * start an audio or video call. onCreate creates the ZegoExpressEngine and onDestroy destroys it.
 * onCreateView binds the views, then clickListener sets up the list, search filter and first
 * fetch, and postEffort registers a local broadcast receiver that reloads the list. Every request
 * goes through API_Get with this fragment as the callback, and result() routes each reply by its
 * tag to a parser. The fields donePosition, mobile and mProgressDialog are set before a request is
 * sent and read when its reply arrives.
 */
package com.elrivia.service.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.ApprovedAppointmentAdapter;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Speciality;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.ui.home.CallPageActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoEngineProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedAppointmentFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {
    private long mLastClickTime = 0;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private ApprovedAppointmentAdapter appointmentAdapter;
    /**
     * The list is filled in place by approvedListResponse, shrunk by appointmentDoneResponse and
     * shared with the adapter.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    /**
     * A new dialog is assigned before each request is sent, and result() dismisses whichever one
     * was assigned last.
     */
    private Dialog mProgressDialog;
    AppSettings appSettings;
    UserModal userModal;
    @BindView(R.id.tvPatient)
    TextView tvPatient;
    @BindView(R.id.etSearch)
    EditText etSearch;
    API_Result api_result;
    BottomSheetDialog dialog;
    private String consultation_id = "";
    /**
     * This is the row index that appointmentDoneResponse removes. It is written by approve,
     * appointmentDone and both call methods.
     */
    int donePosition = 0;
    String user_id = "";
    /**
     * This is the number that doctorAudioCallResponse dials. It is set in approve.
     */
    String mobile = "";
    /**
     * These credentials are copied into the engine profile in createEngine.
     */
    private long appID = 0L;
    private String appSign = "YOUR_ZEGO_APP_SIGN";
    File storage_path;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is created here and destroyed in onDestroy, so it lives as long as the
        // fragment does.
        createEngine();
    }

    /**
     * This needs an attached activity because of requireActivity(). No event handler is passed, so
     * engine events never reach this fragment.
     */
    void createEngine() {
        // Create engine configuration
        ZegoEngineProfile profile = new ZegoEngineProfile();

        // A globally unique identifier for the project, which is issued by ZEGO for developers.
        profile.appID = appID;

        // AppSign is the signature used by the ZEGO audio and video service to authenticate the app on ZEGO's audio and video cloud service.
        profile.appSign = appSign;

        // Usage scenario, default is General.
        profile.scenario = ZegoScenario.DEFAULT;

        // Application object.
        profile.application = requireActivity().getApplication();

        // Create SDK.
        ZegoExpressEngine.createEngine(profile,null /*eventHandler*/);
    }


    private void destroyEngine() {
        ZegoExpressEngine.destroyEngine(null);
    }

    /**
     * This builds six decimal digits with java.util.Random and skips a zero in the first position.
     * The result always lies between 100000 and 999999; for example, the draws 0, 4, 7, 1, 0, 9, 3
     * give "471093".
     */
    private static String generateUserID() {
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random();
        while (stringBuilder.length() < 6) { // length of the random string.
            int nextInt = random.nextInt(10);
            if (stringBuilder.length() == 0 && nextInt == 0) {
                continue;
            }
            stringBuilder.append(nextInt);
        }
        return stringBuilder.toString();
    }

    /**
     * If every permission is already granted, the callback runs at once with an empty denied list
     * and PermissionX is never started. Otherwise PermissionX asks for all the listed permissions,
     * shows a reason or settings dialog for those that are refused, and passes its outcome on to
     * requestCallback.
     */
    private void requestPermissionIfNeeded(List<String> permissions, RequestCallback requestCallback) {

        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
            }
        }

        if (hasAllPermissions) {
            requestCallback.onResult(true, permissions, new ArrayList<>());
        } else {
            PermissionX.init(this)
                    .permissions(permissions)
                    .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                        String message;

                        // If one permission was requested, or only one was denied, the message
                        // names that permission. If several were denied, the combined message is
                        // used. For example, if camera and mic are requested and only the mic is
                        // denied, the mic text is shown. A denied permission that is neither
                        // camera nor mic gets an empty message.
                        if (permissions.size() == 1) {
                            if (deniedList.contains("android.permission.CAMERA")) {
                                message = getString(R.string.permission_explain_camera);
                            } else if (deniedList.contains("android.permission.RECORD_AUDIO")) {
                                message = getString(R.string.permission_explain_mic);
                            } else {
                                message = "";
                            }
                        } else if (deniedList.size() == 1) {
                            if (deniedList.contains("android.permission.CAMERA")) {
                                message = getString(R.string.permission_explain_camera);
                            } else if (deniedList.contains("android.permission.RECORD_AUDIO")) {
                                message = getString(R.string.permission_explain_mic);
                            } else {
                                message = "";
                            }
                        } else {
                            message = getString(R.string.permission_explain_camera_mic);
                        }

                        scope.showRequestReasonDialog(deniedList, message, getString(R.string.ok));
                    }).onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                        String message;

                        if (permissions.size() == 1) {
                            if (deniedList.contains("android.permission.CAMERA")) {
                                message = getString(R.string.settings_camera);
                            } else if (deniedList.contains("android.permission.RECORD_AUDIO")) {
                                message = getString(R.string.settings_mic);
                            } else {
                                message = "";
                            }
                        } else if (deniedList.size() == 1) {
                            if (deniedList.contains("android.permission.CAMERA")) {
                                message = getString(R.string.settings_camera);
                            } else if (deniedList.contains("android.permission.RECORD_AUDIO")) {
                                message = getString(R.string.settings_mic);
                            } else {
                                message = "";
                            }
                        } else {
                            message = getString(R.string.settings_camera_mic);
                        }
                        scope.showForwardToSettingsDialog(deniedList, message,
                                getString(R.string.settings), getString(R.string.cancel));
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (requestCallback != null) {
                                requestCallback.onResult(allGranted, grantedList, deniedList);
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // clickListener uses the bound views, so ButterKnife.bind must run before it.
        preEffort();
        View view = inflater.inflate(R.layout.fragment_appointment_list, container, false);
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
        // The receiver is unregistered in onDestroy. The action string must match the one used by
        // whoever sends the broadcast.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Besides setting up the list, this method sets api_result to this fragment, so every
        // API_Get reply in this class arrives in result().
        storage_path = new File(requireActivity().getFilesDir(), "images");
        api_result = this;
        appSettings = new AppSettings(requireActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvPatient.setVisibility(View.VISIBLE);
        tvPatient.setText("Approved Appointments");
        // The adapter gets the same list instance that approvedListResponse() clears and refills.
        appointmentAdapter = new ApprovedAppointmentAdapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);

        // The first fetch starts only after the adapter is attached, so the reply always has a
        // list to fill.
        getApprovedList();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (appointmentAdapter != null) {
                    // Each keystroke passes the whole current text to the adapter's filter.
                    appointmentAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This reloads the list the same way the broadcast receiver does.
     */
    public void refresh() {
        getApprovedList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onItemClick(View view, Speciality modal) {

    }

    @Override
    public void onRefresh() {
        getApprovedList();
    }

    /**
     * Without a connection only a running swipe spinner is stopped: no dialog, no request. The
     * "APPROVED_APPOINTMENT" tag must match the case in result().
     */
    private void getApprovedList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // The user id is read from the stored settings on every fetch; userModal is not used
            // here.
            user_id = AppSettings.getInstance(getActivity()).getString("user_id");
            String[] url = {URL_Class.mURL + URL_Class.APPROVED_APPOINTMENT_LIST + "&user_id=" + user_id};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "APPROVED_APPOINTMENT");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the superclass teardown, and the engine is destroyed
        // after it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroy();
        destroyEngine();
    }

    /**
     * The bottom sheet offers audio or video. For audio, the server is asked first and the dialer
     * opens only on a successful reply. For video, camera and mic permission is requested, then
     * the DOCTOR_CALL request is sent and CallPageActivity opens right away without waiting for
     * that reply.
     */
    public void approve(AppointmentModal modal, int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_call, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);
        TextView tv_audio = view.findViewById(R.id.tv_audio);
        TextView tv_video = view.findViewById(R.id.tv_video);
        // The position and mobile number are stored in fields because the replies arrive later.
        // appointmentDoneResponse and doctorAudioCallResponse read these fields, not the arguments.
        donePosition = position;
        mobile = modal.getMobile();
        tv_audio.setOnClickListener(view1 -> {
            dialog.dismiss();
            doctorPatientAudioCall(modal, position);
        });
        tv_video.setOnClickListener(view1 -> {
            dialog.dismiss();

            // Both camera and mic are required for video, so the call goes ahead only when
            // allPermissionsGranted is true.
            requestPermissionIfNeeded(
                    Arrays.asList(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    ),
                    new RequestCallback() {
                        @Override
                        public void onResult(boolean allPermissionsGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allPermissionsGranted) {
                                doctorPatientCall(modal, position);
                                Toast.makeText(getActivity(), "All permissions have been granted.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), CallPageActivity.class);
                                String userId = generateUserID();
                                intent.putExtra("userID", userId);
                                intent.putExtra("userName", "user_" + userId);
                                // The appointment ID serves as the call room ID, while the user ID
                                // and name come from a fresh random six-digit number.
                                intent.putExtra("roomID", modal.getAppointmentID());

                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "Some permissions have not been granted.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        });
        dialog.show();
    }

    /**
     * The position is kept so appointmentDoneResponse can remove that row after the server
     * confirms.
     */
    public void appointmentDone(AppointmentModal modal, int position) {
        // The position is stored even when there is no connection. In that case no request is sent
        // and nothing is shown.
        this.donePosition = position;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String[] url = {URL_Class.mURL + URL_Class.APPOINTMENT_DONE + "&appointment_id=" + modal.getAppointmentID()};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "APPOINTMENT_DONE");
        }
    }

    public void doctorPatientAudioCall(AppointmentModal modal, int position) {
        this.donePosition = position;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            user_id = AppSettings.getInstance(getActivity()).getString("user_id");
            // Unlike the list and done URLs, this constant is not prefixed with URL_Class.mURL.
            // The appointment ID is appended straight after it.
            String[] url = {URL_Class.DOCTOR_AUDIO_CALL + modal.getAppointmentID() + "&doctor_id=" + user_id + "&patient_id=" + modal.getPatientID()};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "DOCTOR_AUDIO_CALL");
        }
    }

    public void doctorPatientCall(AppointmentModal modal, int position) {
        this.donePosition = position;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // This constant is also used without URL_Class.mURL, and the appointment ID is its
            // only parameter.
            String[] url = {URL_Class.DOCTOR_CALL + modal.getAppointmentID()};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "DOCTOR_CALL");
        }
    }

    @Override
    public void result(String[] result, String apiFor) {
        // The dialog is dismissed before the reply is checked, so it closes even when the result
        // is null. A tag that matches no case is ignored.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // Only the first element of the result array is ever parsed.
        if (result != null && result[0] != null) {
            String res = result[0];
            switch (apiFor) {
                case "APPROVED_APPOINTMENT":
                    approvedListResponse(res);
                    break;
                case "APPOINTMENT_DONE":
                    appointmentDoneResponse(res);
                    break;
                case "DOCTOR_CALL":
                    doctorCallResponse(res);
                    break;
                case "DOCTOR_AUDIO_CALL":
                    doctorAudioCallResponse(res);
                    break;
            }
        }
    }

    private void doctorAudioCallResponse(String res) {
        // A missing "response" or "response_text" key throws JSONException, which is only printed,
        // so the user sees nothing.
        try {
            JSONObject jsonObject = new JSONObject(res);
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");
            // Success is the string "1", compared case-insensitively. On success the dialer opens
            // with the number that approve saved; ACTION_DIAL only fills in the number and does
            // not place the call. The server's text is shown as a toast in both cases.
            if (response.equalsIgnoreCase("1")) {
                Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                startActivity(sendIntent);
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply body is ignored, and the toast appears whatever the server returned.
     */
    private void doctorCallResponse(String result) {
        try {
            Toast.makeText(requireActivity(), "Call made", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appointmentDoneResponse(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");
            // On success the same index is removed from both the backing list and the adapter's
            // filtered list. For example, with three rows and donePosition 1, the second row
            // disappears from both. The only guard is that the list is not empty.
            if (response.equalsIgnoreCase("1")) {
                if (appointmentList.size() > 0) {
                    appointmentList.remove(donePosition);
                    appointmentAdapter.removeAtFilteredPosition(donePosition);
                }
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void approvedListResponse(String res) {
        try {
            // The list is cleared first only during a pull-to-refresh. For a refresh started by
            // the broadcast or by refresh(), an empty reply leaves the old rows in place and shows
            // the "ERROR" toast.
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(res);
            // A missing "appointment_list" key throws here. The exception is caught and printed,
            // so the list stays as it was unless the swipe branch above has already cleared it.
            JSONArray jsonArray = jsonObject.getJSONArray("appointment_list");
            if (jsonArray.length() > 0) {
                // A non-empty reply always replaces every row, so rows never accumulate across
                // reloads.
                appointmentList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String patientId = jsonArray.getJSONObject(i).getString("Patient_ID");
                    String patientName = jsonArray.getJSONObject(i).getString("Patient_Name");
                    String patientMobile = jsonArray.getJSONObject(i).getString("Mobile");
                    String appointmentTime = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    String appointmentId = jsonArray.getJSONObject(i).getString("Appointment_ID");
                    // Each row is built from five string fields of the reply, and the sixth
                    // constructor argument is always empty.
                    AppointmentModal appointmentModal = new AppointmentModal(patientId, patientName, patientMobile, appointmentTime, appointmentId, "");
                    appointmentList.add(appointmentModal);
                }
                appointmentAdapter.addRecord(appointmentList);
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any local broadcast with this action reloads the approved list, with getApprovedList's
     * dialog.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getApprovedList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

}
