/*
 * A screen with three buttons that each open a fixed video link, plus a list whose data is
 * requested from the completed appointment endpoint for the stored user id. The lifecycle matches
 * CommunicationFragment: clickListener sets up the views and postEffort registers the broadcast
 * receiver that onDestroyView removes. Requests start only from a swipe, the broadcast or
 * refresh(), since clickListener starts no load. Replies come back through result(), which
 * dismisses the progress dialog and dispatches on the tag. The list view gets a layout manager
 * here but no adapter, and the parsers only clear or shrink appointmentList.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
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

public class CommunicationFragment1 extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener,
        PendingFeatureAdapter.OnItemClickListener, API_Result {

    /**
     * Its refreshing state tells medicalHistoryResponse whether the reply answers a
     * pull-to-refresh.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;


    AppSettings appSettings;

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;

    /**
     * Replaced on every request; result() dismisses the one stored at that time.
     */
    private Dialog mProgressDialog;
    /**
     * Each play button opens a fixed link set in clickListener.
     */
    @BindView(R.id.tv_play1)
    TextView tv_play1;

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.tv_play2)
    TextView tv_play2;

    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.tv_play3)
    TextView tv_play3;

    @BindView(R.id.image3)
    ImageView image3;


    private long mLastClickTime = 0;

    /**
     * Only cleared or shortened by the reply handlers.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();


    private String consultation_id = "";


    API_Result api_result;

    /**
     * Index removed from appointmentList when an "APPOINTMENT_DONE" reply reports success.
     */
    int donePosition = 0;


    UserModal userModal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before clickListener uses them, and the receiver is registered last.
        preEffort();
        View rootView = inflater.inflate(R.layout.fragment_communication1, container, false);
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
        // Paired with unregisterReceiver in onDestroyView. Move both calls together.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification,
                new IntentFilter("receiverNotification"));

    }


    @Override
    public void clickListener() {
        // Must be set before any request, since getCompletedList passes it as the reply callback.
        api_result = this;

        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the link to whichever app handles it, such as a browser or a
                // video app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/embed/sen_wh9x540")));
            }
        });

        tv_play2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=BqE_VLZcFfc")));

            }
        });
        tv_play3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=bfGndp165J4")));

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

    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // LocalBroadcastManager delivers on the main thread, so the request can start here
            // directly.
            getCompletedList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };


    /**
     * Takes the same path as the broadcast, for callers that hold this fragment directly.
     */
    public void refresh() {

        getCompletedList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // The swipe layout is already refreshing here, which makes the reply handler clear the
        // list.
        getCompletedList();
    }


    /**
     * Builds the URL by appending "&user_id=" and the stored id as is, without encoding; for id
     * "42" the URL ends in "&user_id=42". When offline no dialog is created and no request is
     * sent.
     */
    private void getCompletedList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String doctor_id = AppSettings.getInstance(getActivity()).getString("user_id");

            String mURL[] = {URL_Class.mURL + URL_Class.COMPLETED_APPOINTMENT_LIST + "&user_id=" + doctor_id};

            // The tag "MEDICAL_HISTORY" routes the reply to medicalHistoryResponse() in result().
            new API_Get().get_method(mURL, api_result, "", JSON_Names.KEY_GET_TYPE, true,
                    getActivity().getBaseContext(), "MEDICAL_HISTORY");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so broadcasts stop starting requests once it is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    public void approve(AppointmentModal appointmentModal, int position) {


    }

    public void appointmentDone(AppointmentModal appointmentModal, final int position) {


    }

    /**
     * The dialog is dismissed first, whatever the tag; a null data array or a null first element
     * skips parsing.
     */
    @Override
    public void result(String data[], String methodName) {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (data != null && data[0] != null) {
            switch (methodName) {
                case "MEDICAL_HISTORY":
                    medicalHistoryResponse(data[0]);
                    break;
                case "APPOINTMENT_DONE":
                    appointmentDoneResponse(data[0]);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Expects "response" and "response_text", and a missing key is logged and ignored. On "1" the
     * row at donePosition is removed from the list; the server text is shown either way.
     */
    private void appointmentDoneResponse(String s) {
        try {

            JSONObject jsonObject = new JSONObject(s);
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");

            if (response.equalsIgnoreCase("1")) {
                if (appointmentList.size() > 0) {
                    appointmentList.remove(donePosition);
                }
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A swipe reply stops the spinner first. A non-empty "appointment_list" clears the list and
     * checks each entry. A missing field in any entry throws, which ends the loop and is only
     * logged. An empty array shows an error toast.
     */
    private void medicalHistoryResponse(String data) {

        try {
            boolean status_refresh = mSwipeRefreshLayout.isRefreshing();
            if (status_refresh) {
                appointmentList.clear();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("appointment_list");

            if (jsonArray.length() > 0) {
                appointmentList.clear();

                // Entries are only read to validate the response; the list is not filled
                for (int i = 0; i < jsonArray.length(); i++) {
                    String Patient_Name = jsonArray.getJSONObject(i).getString("Patient_Name");
                    String Mobile = jsonArray.getJSONObject(i).getString("Mobile");
                    String Dob = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    String Patient_Id = jsonArray.getJSONObject(i).getString("Appointment_ID");

                }
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, Speciality speciality) {

    }
    /**
     * Returns fixed embed markup for the same video that tv_play1 opens.
     */
    public String getHTML(){
        return "<iframe width=\"427\" height=\"240\" src=\"https://www.youtube.com/embed/sen_wh9x540\" title=\"An efforts of National TB Elimination Programme towards End TB by 2025\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>";

    }

}
