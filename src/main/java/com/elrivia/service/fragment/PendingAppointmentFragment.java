/*
 * Shows the user's pending appointments in a pull-to-refresh list with a text filter, and lets
 * each row be approved, or cancelled with a typed reason. Every server call goes through API_Get
 * with this fragment as the callback and a method tag. result() dismisses the shared progress
 * dialog and sends the reply, by tag, to one of three response handlers. Those handlers and the
 * adapter share appointmentList, and row removals use positions saved in fields when approve or
 * cancelRequest was called. The list loads when the view is created, on pull-to-refresh, on
 * refresh(), and on each local broadcast with the action "receiverNotification" while the view
 * exists.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.AppointmentAdapter;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, row click listener and API callback, so every reply comes back
 * through result().
 */
public class PendingAppointmentFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.tvPatient)
    TextView tvPatient;
    @BindView(R.id.etSearch)
    EditText etSearch;
    private long mLastClickTime = 0;
    AppSettings appSettings;
    UserModal userModal;
    /**
     * One field serves all three request kinds; each new request replaces it, and result()
     * dismisses only the one created last.
     */
    private Dialog mProgressDialog;
    /**
     * Set to this in clickListener, before the first getPendingList call, and passed to every
     * API_Get request as the callback.
     */
    API_Result api_result;

    private AppointmentAdapter appointmentAdapter;
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    private String consultation_id = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preEffort();

        View v = inflater.inflate(R.layout.fragment_appointment_list, container, false);
        // Fills the @BindView fields from v; clickListener uses those views, so it has to run
        // after this.
        ButterKnife.bind(this, v);

        clickListener();

        postEffort();

        return v;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {

        // Paired with the unregister in onDestroyView. The action string must match the one the
        // broadcaster sends, or reloads never fire.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));

    }

    @Override
    public void clickListener() {

        api_result=this;

        appSettings = new  AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();

        // SetUp Refresh Layout
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvPatient.setVisibility(View.VISIBLE);
        tvPatient.setText("Pending Appointments");

        // The adapter is built on the same list instance that pendingListResponse,
        // approveAppointmentResponse and cancelAppointmentResponse change, so removals and notify
        // calls refer to matching positions.
        appointmentAdapter = new AppointmentAdapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);

        // First load. The adapter is already attached, so the reply's addRecord has somewhere to
        // go.
        getPendingList();


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                if (appointmentAdapter != null) {
                    // Each keystroke passes the whole current text, not just the change, to the
                    // adapter's Filter.
                    appointmentAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
     * Reloads the full list on any matching local broadcast; the intent's extras are not read.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPendingList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    /**
     * Entry point for callers outside the fragment. It does the same reload as the broadcast
     * receiver and logs the same message.
     */
    public void refresh(){
        getPendingList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stays on until pendingListResponse() sees isRefreshing, clears the old
        // rows and turns it off.
        getPendingList();
    }

    /**
     * Required by PendingFeatureAdapter.OnItemClickListener; a row click does nothing here.
     */
    @Override
    public void onItemClick(View view, Speciality speciality) {
    }

    /**
     * Offline, nothing is sent and no dialog is shown, and a running swipe spinner is stopped.
     */
    private void getPendingList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());

            // The id comes from the AppSettings singleton, not from userModal.
            String userId = AppSettings.getInstance(getActivity()).getString("user_id");

            String[] mStringUrl = {URL_Class.mURL + URL_Class.PENDING_APPOINTMENT + "&user_id=" + userId};

            // The last argument is the tag that result() switches on. If it matches no case there,
            // the reply is dropped.
            new API_Get().get_method(
                    mStringUrl,
                    api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(),"PENDING_APPOINTMENT");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register in postEffort. Without it, a broadcast that arrives after the view
        // is gone would still call getPendingList.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    int approvePosition=0;
    /**
     * The row position is kept in a field so approveAppointmentResponse can remove that row once
     * the server answers "1". Only one approval is tracked: a second call before the reply
     * overwrites approvePosition.
     */
    public void approve(AppointmentModal appointmentModal,int position) {
     approvePosition=position;
        // Offline, nothing is sent and no message is shown, but approvePosition has already been
        // overwritten.
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());

            String[] mStringUrl = {URL_Class.mURL + URL_Class.APPROVE_APPOINTMENT + "&appointment_id=" + appointmentModal.getAppointmentID()};

            new API_Get().get_method(
                    mStringUrl,
                    api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(),"APPROVE_APPOINTMENT");
        }

    }
    /**
     * Kept in a field so cancelAppointmentResponse can dismiss the sheet; each cancelRequest
     * replaces it.
     */
    BottomSheetDialog dialog;
    int cancelPosition=0;
    /**
     * Shows a bottom sheet asking for a reason. A reason that is empty after trim only shows a
     * toast. The sheet stays open until cancelAppointmentResponse gets "1".
     */
    public void cancelRequest(AppointmentModal appointmentModal,int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_cancel_appointment, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);

        EditText et_reason = view.findViewById(R.id.et_reason);
        TextView tv_submit = view.findViewById(R.id.tv_submit);

        // The lambda captures appointmentModal, so a later submit sends this row's id even if
        // other rows have moved.
        cancelPosition=position;
        tv_submit.setOnClickListener(v -> {

            String message=et_reason.getText().toString().trim();

            if (message.length()==0){
                Toast.makeText(getActivity(),"Write Something",Toast.LENGTH_SHORT).show();
            }else {
                // Offline, tapping submit does nothing, and the sheet stays open with its text.
                if (NetworkConnection.connectionChecking(getActivity())) {
                    mProgressDialog = Utils.callTransparentDialog(getActivity());

                    // The reason is passed through Uri.encode so spaces and '&' can't split the
                    // query; for example "Not available" becomes "Not%20available".
                    String[] mStringUrl = {URL_Class.mURL + URL_Class.CANCEL_APPOINTMENT + "&appointment_id=" + appointmentModal.getAppointmentID()+ "&reason="+Uri.encode(message)};

                    new API_Get().get_method(
                            mStringUrl,
                            api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(),"CANCEL_APPOINTMENT");
                }
            }


        });
        dialog.show();


    }

    @Override
    public void result(String[] result, String methodName) {
        // Runs before any parsing, so the progress dialog closes even when the reply is null or
        // can't be parsed.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // A null array or null first element is ignored with no toast, and a running swipe spinner
        // is not turned off.
        if (result != null) {
            if (result[0] != null) {
                // A tag with no matching case falls through and does nothing.
                switch (methodName) {
                    case "PENDING_APPOINTMENT":
                        pendingListResponse(result[0]);
                        break;

                    case "APPROVE_APPOINTMENT":
                        approveAppointmentResponse(result[0]);
                        break;

                    case "CANCEL_APPOINTMENT":
                        cancelAppointmentResponse(result[0]);
                        break;

                }
            }
        }

    }

    private void cancelAppointmentResponse(String res) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(res);

            // getString throws JSONException if either key is missing. The catch only logs it, so
            // the sheet stays open and no row is removed.
            String data = jObj.getString("response");
            String msg = jObj.getString("response_text");

            // The value "1" means success; any other value only shows the server's text.
            if (data.equalsIgnoreCase("1")) {
                dialog.dismiss();

                if (appointmentList.size() > 0) {
                    // Removes the row from the backing list and then from the adapter's shown
                    // rows, both at the position saved in cancelRequest. The size check skips this
                    // when the list is empty.
                    appointmentList.remove(cancelPosition);
                    appointmentAdapter.removeAtFilteredPosition(cancelPosition);
                }
                Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same handling as cancelAppointmentResponse, but for an approval and approvePosition.
     */
    private void approveAppointmentResponse(String res) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(res);

            String data = jObj.getString("response");
            String msg = jObj.getString("response_text");

            if (data.equalsIgnoreCase("1")) {

                if (appointmentList.size() > 0) {
                    appointmentList.remove(approvePosition);
                    appointmentAdapter.removeAtFilteredPosition(approvePosition);
                }
                Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void pendingListResponse(String res) {
        JSONObject jObj = null;
        try {
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);

                mSwipeRefreshLayout.setRefreshing(false);
            }


            jObj = new JSONObject(res);
            // getJSONArray throws if the key is missing or isn't an array. The catch only logs it,
            // leaving the rows as they were, or empty after a refresh.
            JSONArray jary = jObj.getJSONArray("appointment_list");

            // An empty array keeps the old rows on a plain reload and shows an "ERROR" toast
            // rather than an empty list.
            if (jary.length() > 0) {
                // Cleared again so that a reload without a refresh replaces the rows instead of
                // adding to them; for example, 3 rows followed by a reply of 2 leaves 2.
                appointmentList.clear();

                for (int i = 0; i < jary.length(); i++) {
                    // Each key is required. One missing key in any item ends the loop through
                    // JSONException, leaving the items added so far in appointmentList without an
                    // addRecord call.
                    String patientId=jary.getJSONObject(i).getString("Patient_ID");
                    String patientName=jary.getJSONObject(i).getString("Patient_Name");
                    String mobile=jary.getJSONObject(i).getString("Mobile");
                    String appointmentTime=jary.getJSONObject(i).getString("Appointment_Time");
                    String appointmentId=jary.getJSONObject(i).getString("Appointment_ID");

                    AppointmentModal appointmentModal = new AppointmentModal(patientId,patientName,mobile,appointmentTime,appointmentId,"");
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
