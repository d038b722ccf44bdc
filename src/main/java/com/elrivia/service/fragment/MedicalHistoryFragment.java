/*
 * Lists a doctor's completed appointments in a swipe-to-refresh RecyclerView. The list can be
 * reloaded by pulling, by refresh(), or by a local "receiverNotification" broadcast. Each load,
 * and the appointment-done action, sends a GET through API_Get with this fragment as the callback
 * and a tag string. result then dismisses the progress dialog and sends the first response string,
 * by tag, to medicalHistoryResponse or appointmentDoneResponse. appointmentList is shared with
 * MedicalHistoryAdapter, and those handlers change it and then notify the adapter. donePosition
 * carries the clicked row from appointmentDone to its reply.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.elrivia.service.adapter.MedicalHistoryAdapter;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Speciality;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalHistoryFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {

    private long mLastClickTime = 0;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private MedicalHistoryAdapter appointmentAdapter;
    API_Result api_result;
    /**
     * This field is never reassigned, only cleared and refilled, so the instance handed to the
     * adapter stays the one that gets updated.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    private String consultation_id = "";
    AppSettings appSettings;
    UserModal userModal;
    /**
     * Holds only the most recently opened dialog. result dismisses this one, so it must be set
     * before any reply arrives.
     */
    private Dialog mProgressDialog;

    public MedicalHistoryFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        View view = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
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
        // Must be paired with the unregister in onDestroyView, which removes this same receiver
        // instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));
    }

    /**
     * Row index saved by appointmentDone and read when the APPOINTMENT_DONE reply comes back.
     */
    int donePosition = 0;

    @Override
    public void clickListener() {
        // Must be set before getMedicalHistory, which passes it as the callback for the request.
        api_result = this;
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        // Pull-to-refresh calls onRefresh. The spinner is stopped in medicalHistoryResponse, or
        // right away when offline.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment and the same list instance that medicalHistoryResponse
        // later fills.
        appointmentAdapter = new MedicalHistoryAdapter(MedicalHistoryFragment.this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        // Starts a load every time the view is created, so returning to this fragment fetches the
        // list again.
        getMedicalHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //Reloads the appointment list with a progress dialog
    public void refresh() {
        getMedicalHistory();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // Reached only by the swipe gesture, so isRefreshing is true when the reply comes back.
        // That is what makes medicalHistoryResponse clear the old rows first.
        getMedicalHistory();
    }


    /**
     * Offline only a running swipe spinner is stopped. The request URL has "&user_id="
     * appended, so COMPLETED_APPOINTMENT_LIST must already contain a query string. Example: doctor
     * id 7 gives "...&user_id=7".
     */
    private void getMedicalHistory() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            // The dialog opens before the request and is closed in result, whatever the reply
            // holds.
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            AppSettings appSettings = AppSettings.getInstance(getActivity());
            String doctorID = appSettings.getString("user_id");
            String url[] = {URL_Class.mURL + URL_Class.COMPLETED_APPOINTMENT_LIST + "&user_id=" + doctorID};
            // The "MEDICAL_HISTORY" tag is what result switches on to pick the parser.
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "MEDICAL_HISTORY");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onDestroyView() {
        // Removes the instance registered in postEffort, so broadcasts stop reaching this fragment
        // once its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    /**
     * Reloads the list with a progress dialog, the same way refresh does.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMedicalHistory();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    @Override
    public void onItemClick(View view, Speciality item) {

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, e.g. mobile "12345" gives
     * "tel:12345". The user still has to place the call.
     */
    public void approve(AppointmentModal modal, int position) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + modal.getMobile())));

    }

    /**
     * donePosition is stored even when offline. Offline, nothing is sent and no message is shown.
     */
    public void appointmentDone(AppointmentModal modal, int position) {
        donePosition = position;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // appointment_id is appended with "&", so APPOINTMENT_DONE must already contain a
            // query string.
            String url[] = {URL_Class.mURL + URL_Class.APPOINTMENT_DONE + "&appointment_id=" + modal.getAppointmentID()};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "APPOINTMENT_DONE");
        }
    }

    @Override
    public void result(String[] responseData, String resultType) {
        // Dismissed before the reply is checked, so a null reply still closes the dialog.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // A null array or a null first element skips parsing entirely. A reply with any other tag
        // also falls through the switch unhandled.
        if (responseData != null && responseData[0] != null) {
            switch (resultType) {

                case "APPOINTMENT_DONE":
                    appointmentDoneResponse(responseData[0]);
                    break;
                case "MEDICAL_HISTORY":
                    medicalHistoryResponse(responseData[0]);
                    break;

            }
        }

    }

    /**
     * Success is "response" equal to "1", ignoring case. Either way the server's response_text is
     * shown. A missing key throws JSONException, which is printed, and then neither the row nor a
     * toast changes.
     */
    private void appointmentDoneResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            String response = jsonObject.getString("response");
            String msg = jsonObject.getString("response_text");
            if (response.equalsIgnoreCase("1")) {
                // Removing the saved row shifts later rows up. Example: rows A, B, C with
                // donePosition 1 removes B, and C moves to index 1. The size check covers only an
                // empty list.
                if (appointmentList.size() > 0) {
                    appointmentList.remove(donePosition);
                    appointmentAdapter.notifyItemRemoved(donePosition);
                }
                Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void medicalHistoryResponse(String responseData) {
        try {

            // Only a swipe-triggered load clears the old rows and stops the spinner. A load from
            // refresh or the broadcast keeps the rows until a non-empty array replaces them.
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray jsonArray = jsonObject.getJSONArray("appointment_list");
            // An empty array shows "ERROR" and leaves the list as it is: emptied after a swipe,
            // with the old rows otherwise.
            if (jsonArray.length() > 0) {
                appointmentList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry must carry all five keys. A missing key throws at that entry,
                    // leaving the list with only the entries before it, and addRecord is not
                    // reached.
                    String PatientID = jsonArray.getJSONObject(i).getString("Patient_ID");
                    String Patient_Name = jsonArray.getJSONObject(i).getString("Patient_Name");
                    String Patient_Mobile = jsonArray.getJSONObject(i).getString("Mobile");
                    String Appointment_Time = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    String AppointmentID = jsonArray.getJSONObject(i).getString("Appointment_ID");
                    AppointmentModal appointmentModal = new AppointmentModal(PatientID, Patient_Name, Patient_Mobile, Appointment_Time, AppointmentID, "");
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
}
