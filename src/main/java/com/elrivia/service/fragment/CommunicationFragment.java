/*
 * A screen that shows a server-loaded list in a RecyclerView and opens an entry's link. On view
 * creation clickListener sets up the swipe layout, the list and its adapter and starts the first
 * load, and postEffort registers the broadcast receiver that onDestroyView removes. Each request
 * shows a progress dialog and passes this fragment as API_Result with a tag. result() dismisses
 * the dialog and sends the reply to the parser chosen by that tag. The parsers change
 * communicationList, the same list object the adapter holds, and then notify the adapter.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.CommunicationAdapter;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.CommunicationModal;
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
 * Lists entries with heading, video URL and thumbnail from the server; a tap opens the entry's
 * URL. It reloads on swipe, on the local "receiverNotification" broadcast and from refresh().
 */
public class CommunicationFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener,
        CommunicationAdapter.OnItemClickListener, API_Result {

    /**
     * Its refreshing state tells communicationListResponse whether the reply answers a
     * pull-to-refresh.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;


    AppSettings appSettings;

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;

    /**
     * A new dialog is created for every request; result() dismisses whichever one is stored at
     * that time.
     */
    private Dialog mProgressDialog;


    private CommunicationAdapter communicationAdapter;
    private long mLastClickTime = 0;

    BottomSheetDialog dialog;

    @BindView(R.id.ivPatient)
    TextView tvPatient;

    /**
     * Shared with the adapter: clearing, filling or removing here changes what the adapter shows
     * once it is notified.
     */
    private List<CommunicationModal> communicationList = new ArrayList<>();


    private String consultation_id = "";


    API_Result api_result;

    /**
     * Indexes into communicationList of the rows removed when an approve or cancel reply reports
     * success; approve() records approvePosition.
     */
    int approvePosition = 0, cancelPosition = 0;

    String user_id = "", lat_long = "";

    UserModal userModal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same lifecycle order as the other fragments: hook, inflate, bind, set up, then register.
        preEffort();
        View rootView = inflater.inflate(R.layout.fragment_communication, container, false);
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
        // Must be set before getCommunicationList, which passes it as the reply callback.
        api_result = this;

        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The patient label is hidden and emptied, so nothing shows there on this screen.
        tvPatient.setVisibility(View.GONE);

        tvPatient.setText("");
        // The fragment's own list is handed to the adapter; communicationListResponse() fills that
        // same list and passes it again through addRecord.
        communicationAdapter = new CommunicationAdapter(this, communicationList);
        rvPlayerList.setAdapter(communicationAdapter);

        // The first load starts as soon as the views are set up; the reply arrives later through
        // result().
        getCommunicationList();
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
     * Created with the fragment, so it already exists when postEffort registers it.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // LocalBroadcastManager delivers on the main thread, so the request can start here
            // directly.
            getCommunicationList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };


    /**
     * Takes the same path as the broadcast, for callers that hold this fragment directly.
     */
    public void refresh() {

        getCommunicationList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // The swipe layout is already showing its spinner here, which makes the reply handler
        // clear the old list.
        getCommunicationList();
    }


    private void getCommunicationList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            // Each call shows its own dialog, including reloads from the broadcast or refresh().
            mProgressDialog = Utils.callTransparentDialog(getActivity());

            user_id = AppSettings.getInstance(getActivity()).getString("user_id");

            String mURL[] = {URL_Class.mURL + "communication_list.php"};

            // The tag "PENDING_APPOINTMENT" routes the reply to communicationListResponse() in
            // result().
            new API_Get().get_method(mURL, api_result, "", JSON_Names.KEY_GET_TYPE, true,
                    getActivity().getBaseContext(), "PENDING_APPOINTMENT");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops broadcasts from starting reloads for a
        // fragment without a view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    public void approve(CommunicationModal communicationModal, int position) {

        approvePosition = position;
        String youtubeurl = communicationModal.getYoutubeurl();
        if (youtubeurl == null)
            return;
        Uri uri = Uri.parse(youtubeurl.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
    }

    /**
     * The dialog is dismissed before anything else, whatever the tag; a null data array or a null
     * first element then skips all parsing. data[0] holds the reply body.
     */
    @Override
    public void result(String data[], String methodName) {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (data != null && data[0] != null) {
            switch (methodName) {
                case "PENDING_APPOINTMENT":
                    communicationListResponse(data[0]);
                    break;
                case "CANCEL_APPOINTMENT":
                    cancelAppointmentResponse(data[0]);
                    break;
                case "APPROVE_APPOINTMENT":
                    approveAppointmentResponse(data[0]);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Expects "response" and "response_text"; if either is missing, getString throws and the
     * exception is only logged. On "1" the row at cancelPosition is removed and the adapter is
     * told, and the server text is shown either way. The size check only guards against an empty
     * list, not an index past its end.
     */
    private void cancelAppointmentResponse(String s) {
        try {

            JSONObject jsonObject = new JSONObject(s);
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");

            if (response.equalsIgnoreCase("1")) {
                if (communicationList.size() > 0) {
                    communicationList.remove(cancelPosition);
                    communicationAdapter.notifyItemRemoved(cancelPosition);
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
     * Same handling as the cancel reply, but removes the row at approvePosition.
     */
    private void approveAppointmentResponse(String s) {
        try {

            JSONObject jsonObject = new JSONObject(s);
            String response = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");

            if (response.equalsIgnoreCase("1")) {
                if (communicationList.size() > 0) {
                    communicationList.remove(approvePosition);
                    communicationAdapter.notifyItemRemoved(approvePosition);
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
     * When the reply answers a swipe, the old rows are dropped and the spinner stops before
     * parsing. A non-empty "communication_list" array then replaces the list, for example three
     * objects give three rows. An empty array only shows a toast and keeps the current rows. A
     * missing key in the reply or in any entry throws, and the exception is logged, leaving the
     * list as it stood at that point.
     */
    private void communicationListResponse(String data) {

        try {
            boolean status_refresh = mSwipeRefreshLayout.isRefreshing();
            if (status_refresh) {
                communicationList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                communicationAdapter.addRecord(communicationList);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("communication_list");

            if (jsonArray.length() > 0) {
                communicationList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String heading = jsonArray.getJSONObject(i).getString("heading");
                    String youtubeurl = jsonArray.getJSONObject(i).getString("youtubeurl");
                    // The keys must match the server reply exactly as written here.
                    String thumbnail = jsonArray.getJSONObject(i).getString("thubnail");


                    CommunicationModal communicationModal = new CommunicationModal(heading, youtubeurl, thumbnail);


                    communicationList.add(communicationModal);

                }
                // The same list object is passed again, so the adapter sees the new rows.
                communicationAdapter.addRecord(communicationList);
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * No-op for this screen.
     */
    @Override
    public void onItemClick(View view, Speciality speciality) {

    }
}
