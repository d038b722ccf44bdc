/*
 * Shows a pull-to-refresh list of completed appointments loaded from the server, and lets the user
 * dial a patient or mark an appointment done. A reload starts on view creation, on a swipe, on a
 * local "receiverNotification" broadcast or through refresh(). Every request goes through API_Get
 * with this fragment as the callback, and result() closes the progress dialog before sending the
 * reply by its flag string to one of two parsers. appointmentList is shared with the adapter and
 * changed in place, and donePosition carries a row index from a done request to its reply.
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
import com.elrivia.service.adapter.Payment2Adapter;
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

/**
 * Acts as the swipe listener, the PendingFeatureAdapter click listener (its onItemClick does
 * nothing) and the API_Result callback for its own requests.
 */
public class Payment2Fragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private Dialog mProgressDialog;
    private Payment2Adapter appointmentAdapter;
    private long mLastClickTime = 0;
    /**
     * Row i of the adapter is element i of this list, which is why appointmentDoneResponse can
     * remove by index and then notify the adapter with the same index.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    AppSettings appSettings;
    UserModal userModal;
    /**
     * Holds this fragment once clickListener runs; a request sent before then would carry a null
     * callback.
     */
    API_Result api_result;
    private String consultation_id = "";
    /**
     * Position sent with the last APPOINTMENT_DONE request. appointmentDoneResponse reads it when
     * the reply arrives, so only the most recent request's position is kept.
     */
    int donePosition = 0;

    /**
     * ButterKnife.bind must run before clickListener, because clickListener uses the bound swipe
     * layout and RecyclerView and starts the first load.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        final View rootView = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
        ButterKnife.bind(this, rootView);
        clickListener();
        postEffort();
        return rootView;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {
        // Registered here and unregistered in onDestroyView; the action string must match what
        // senders broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Must be set before getCompletedList below, because every request passes api_result as its
        // callback.
        api_result = this;
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given this same list instance, and paymentListResponse() clears and
        // refills it in place.
        appointmentAdapter = new Payment2Adapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        getCompletedList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Payment2Fragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same reload as the broadcast path, for callers that hold a reference to this fragment.
     */
    public void refresh() {
        getCompletedList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    // Reloads the list whenever a local "receiverNotification" broadcast arrives
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getCompletedList() opens the progress dialog, and result() dismisses it.
            getCompletedList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    /**
     * Called by SwipeRefreshLayout; its spinner stays on until paymentListResponse or the offline
     * branch of getCompletedList turns it off.
     */
    @Override
    public void onRefresh() {
        getCompletedList();
    }

    private void getCompletedList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String userId = AppSettings.getInstance(getActivity()).getString("user_id");
            // The user id comes from the AppSettings singleton under "user_id", not from
            // userModal, and is appended as a query parameter to the base URL plus endpoint.
            String url_list[] = {URL_Class.mURL + URL_Class.COMPLETED_APPOINTMENT_LIST + "&user_id=" + userId};
            // The "PAYMENT" flag routes the reply to paymentListResponse() in result().
            new API_Get().get_method(url_list, api_result, "",
                    JSON_Names.KEY_GET_TYPE, true,
                    getActivity().getBaseContext(), "PAYMENT");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops a late broadcast from starting a reload
        // that would touch the destroyed swipe layout.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, Speciality speciality) {

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call; the position argument is not used.
     */
    public void approve(AppointmentModal modal, int position) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + modal.getMobile()));
        startActivity(callIntent);
    }

    /**
     * The position is stored before the connection check, and when offline no request is sent and
     * nothing else changes.
     */
    public void appointmentDone(AppointmentModal modal, int position) {
        donePosition = position;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String url_list[] = {URL_Class.mURL + URL_Class.APPOINTMENT_DONE + "&appointment_id=" + modal.getAppointmentID()};
            // The "APPOINTMENT_DONE" flag routes the reply to appointmentDoneResponse() in
            // result().
            new API_Get().get_method(url_list, api_result, "",
                    JSON_Names.KEY_GET_TYPE, true,
                    getActivity().getBaseContext(), "APPOINTMENT_DONE");
        }
    }

    /**
     * The dialog is closed before the reply is checked, so it goes away even for a null reply.
     * Only response[0] is read, and an unknown flag changes nothing.
     */
    @Override
    public void result(String[] response, String flag) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (response != null && response[0] != null) {
            switch (flag) {
                case "APPOINTMENT_DONE":
                    appointmentDoneResponse(response[0]);
                    break;
                case "PAYMENT":
                    paymentListResponse(response[0]);
                    break;
            }
        }
    }

    /**
     * Expects a JSON object with "response" and "response_text". "1" marks success, and the
     * server's text is shown either way. A missing key throws JSONException, which is caught, so
     * no toast appears.
     */
    private void appointmentDoneResponse(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            String response = mainObject.getString("response");
            String responseText = mainObject.getString("response_text");
            if (response.equalsIgnoreCase("1")) {
                // Drop the completed appointment from the list
                if (donePosition < appointmentList.size()) {
                    // Removes by the stored position while the list still holds it.
                    appointmentList.remove(donePosition);
                    // notifyItemRemoved shifts later rows up. For example, with three rows and
                    // donePosition 1, the row that was at 2 moves to 1.
                    appointmentAdapter.notifyItemRemoved(donePosition);
                }
                Toast.makeText(getActivity(), "" + responseText, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "" + responseText, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * During a swipe refresh the list is emptied first. An empty "appointment_list" then leaves it
     * empty and shows the "ERROR" toast. Without a swipe, an empty array keeps the rows already on
     * screen.
     */
    private void paymentListResponse(String result) {
        try {
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject mainObject = new JSONObject(result);
            JSONArray jsonArray = mainObject.getJSONArray("appointment_list");

            if (jsonArray.length() > 0) {
                appointmentList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every field is required. A missing key throws and ends the loop, leaving the
                    // entries parsed so far in appointmentList without calling addRecord.
                    String patientId = jsonArray.getJSONObject(i).getString("Patient_ID");
                    String patientName = jsonArray.getJSONObject(i).getString("Patient_Name");
                    String phone = jsonArray.getJSONObject(i).getString("Mobile");
                    String appointmentTime = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    String appointmentID = jsonArray.getJSONObject(i).getString("Appointment_ID");
                    AppointmentModal modal = new AppointmentModal(patientId, patientName, phone, appointmentTime, appointmentID, "");
                    appointmentList.add(modal);
                }
                // The adapter receives the same list instance it already holds, now refilled.
                appointmentAdapter.addRecord(appointmentList);
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
