/*
 * Shows a pull-to-refresh list of completed appointments fetched from the server, and lets a row
 * be marked done. The first load starts in clickListener() once the adapter is set. Later loads
 * come from a swipe, from refresh(), or from a local broadcast with action "receiverNotification",
 * which postEffort() registers and onDestroy() unregisters. Both requests go through API_Get with
 * this fragment as the callback, and result() sends each reply, by its tag, to
 * completedListResponse() or appointmentDoneResponse(). Both of these change the one
 * appointmentList the adapter holds.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.AudioConsultationAdapter;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Speciality;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.ImagePicker;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as swipe listener, item-click listener and request callback, so all three
 * kinds of events arrive here.
 */
public class AudioConsultationFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener,
        PendingFeatureAdapter.OnItemClickListener, API_Result {
    API_Result api_result;
    AppSettings appSettings;
    private Dialog mProgressDialog;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private long mLastClickTime = 0;
    private AudioConsultationAdapter appointmentAdapter;
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    private String consultation_id = "";
    int donePosition = 0;
    UserModal userModal;
    BottomSheetDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        View view = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
        // Binding must come before clickListener(), which uses mSwipeRefreshLayout and
        // rvPlayerList; both are null until bound.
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
        // Any local broadcast with this action on the activity's LocalBroadcastManager starts a
        // reload through the receiver below.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification,
                new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // This must be set before getCompletedList() runs, because it is passed to the request as
        // the callback.
        api_result = this;
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same list object that completedListResponse() and
        // appointmentDoneResponse() later change.
        appointmentAdapter = new AudioConsultationAdapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        // The first load starts only once the adapter exists, so completedListResponse() has an
        // adapter to give the records to.
        getCompletedList();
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
     * Starts the same reload as the broadcast receiver and logs under the same tag.
     */
    public void refresh() {
        getCompletedList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        getCompletedList();
    }

    /**
     * When offline no dialog is shown and no request is sent; a running swipe spinner is stopped.
     */
    private void getCompletedList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            // Each request replaces mProgressDialog, and result() dismisses whichever dialog the
            // field holds when a reply arrives.
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            AppSettings settings = AppSettings.getInstance(getActivity());
            String user_id = settings.getString("user_id");
            // The user id from the AppSettings singleton is appended as a query parameter after
            // the base URL and the endpoint constant.
            String[] urls = {
                    URL_Class.mURL + URL_Class.COMPLETED_APPOINTMENT_LIST
                            + "&user_id=" + user_id
            };
            // The last argument comes back to result() as method_name, and it must match a case
            // label there, or the reply is ignored.
            new API_Get().get_method(urls, api_result, "",
                    JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "COMPLETED_APPOINTMENT");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in postEffort(). Without it, broadcasts would keep calling
        // getCompletedList() on a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroy();
    }

    /**
     * The field is set when the fragment is constructed, so it already exists when postEffort()
     * registers it and onDestroy() unregisters it.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCompletedList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    /**
     * The position is kept so appointmentDoneResponse() knows which row to drop once the server
     * confirms. A later call overwrites it.
     */
    public void appointmentDone(AppointmentModal model, int position) {
        donePosition = position;
        // When offline, nothing is sent and nothing is shown, but donePosition has already been
        // overwritten.
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String[] urls = {
                    URL_Class.mURL + URL_Class.APPOINTMENT_DONE + "&appointment_id=" + model.getAppointmentID()
            };
            new API_Get().get_method(urls, api_result, "",
                    JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "APPOINTMENT_DONE");
        }
    }

    @Override
    public void result(String[] data, String method_name) {
        // The dialog is closed before any parsing, so it goes away even when the reply is null or
        // unparsable.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only the first element of data is read. A null array or a null first element leaves the
        // list unchanged.
        if (data != null && data[0] != null) {
            // A tag that matches neither case falls through with no action.
            switch (method_name) {
                case "COMPLETED_APPOINTMENT":
                    completedListResponse(data[0]);
                    break;
                case "APPOINTMENT_DONE":
                    appointmentDoneResponse(data[0]);
                    break;
            }
        }
    }

    private void appointmentDoneResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws JSONException when a key is missing; that is caught below and
            // printed, and no toast is shown.
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");
            // Only "1" counts as success, and both branches show the server's text. Example: "1"
            // with donePosition 2 in a five-row list removes the third row, leaves four rows, and
            // shows response_text.
            if (response.equalsIgnoreCase("1")) {
                // The size check skips removal when the list is already empty.
                if (appointmentList.size() > 0) {
                    appointmentList.remove(donePosition);
                    appointmentAdapter.notifyItemRemoved(donePosition);
                }
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void completedListResponse(String s) {
        try {
            // Only a swipe-started load, which has the spinner showing, empties the list first.
            // Loads from startup, refresh() or the broadcast keep the old rows unless a non-empty
            // array replaces them.
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(s);
            // getJSONArray throws when "appointment_list" is missing or is not an array. The catch
            // then leaves the list as it was after the step above.
            JSONArray jsonArray = jsonObject.getJSONArray("appointment_list");
            if (jsonArray.length() > 0) {
                // Cleared again so that a non-swipe load replaces the rows instead of appending to
                // them.
                appointmentList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each field is read with getString, so one missing key ends the loop with the
                    // exception, and addRecord() is not called for this reply.
                    String patient_id = jsonArray.getJSONObject(i).getString("Patient_ID");
                    String patient_name = jsonArray.getJSONObject(i).getString("Patient_Name");
                    String mobile = jsonArray.getJSONObject(i).getString("Mobile");
                    String appointment_time = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    String appointmentID = jsonArray.getJSONObject(i).getString("Appointment_ID");

                    AppointmentModal model = new AppointmentModal(
                            patient_id, patient_name, mobile, appointment_time, appointmentID, "");
                    appointmentList.add(model);
                }
                // The adapter receives the same list object it already holds, now refilled.
                appointmentAdapter.addRecord(appointmentList);
            } else {
                // An empty array shows a fixed "ERROR" toast, and the existing rows stay.
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View v, Speciality model) {

    }

    public void approve(AppointmentModal model, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker builds the image from the activity result, and a null bitmap means nothing
        // further is done.
        Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
        if (bitmap != null) {
            // The folder sits under the app's private files directory, and mkdirs() also creates
            // any missing parent folders.
            File myDir = new File(requireActivity().getFilesDir(), "/doc/images/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The file name is fixed, so each picked image overwrites the one saved before it.
            String fname = "abc.jpg";
            File file = new File(myDir, fname);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The bitmap is written as JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
