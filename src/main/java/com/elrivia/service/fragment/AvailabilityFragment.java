/*
 * Lets a user mark which of ten fixed time slots they are available for, and saves that choice on
 * a server. When the view is created, the saved slots are fetched. The reply's comma-separated id
 * list then sets each slot's background and status flag. Tapping a slot flips only the local flag,
 * and the submit button turns the flags back into an id list and sends it. Every request goes
 * through API_Get with this fragment as the callback. result() first clears the shared progress
 * dialog and refresh spinner, then uses the request tag to pick the parser. A local broadcast or a
 * pull-to-refresh reruns the fetch, which overwrites any taps not yet submitted.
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

import androidx.annotation.Nullable;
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
import com.elrivia.service.customecomponent.CustomTextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own API_Result callback, swipe-refresh listener and adapter click listener;
 * onItemClick has an empty body.
 */
public class AvailabilityFragment extends SupportFragment implements
        SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result{
    /**
     * Replaced each time a request is sent; result() dismisses whichever dialog is stored at that
     * moment.
     */
    private Dialog mProgressDialog;
    private long mLastClickTime = 0;

    private MedicalHistoryAdapter appointmentAdapter;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private List<AppointmentModal> appointmentList = new ArrayList<AppointmentModal>();
    /**
     * Loaded from AppSettings in clickListener().
     */
    UserModal userModal;

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;


    @BindView(R.id.tv_slot1)
    CustomTextView tv_slot1;

    @BindView(R.id.tv_slot2)
    CustomTextView tv_slot2;

    @BindView(R.id.tv_slot3)
    CustomTextView tv_slot3;

    @BindView(R.id.tv_slot4)
    CustomTextView tv_slot4;

    @BindView(R.id.tv_slot5)
    CustomTextView tv_slot5;

    @BindView(R.id.tv_slot6)
    CustomTextView tv_slot6;

    @BindView(R.id.tv_slot7)
    CustomTextView tv_slot7;

    @BindView(R.id.tv_slot8)
    CustomTextView tv_slot8;

    @BindView(R.id.tv_slot9)
    CustomTextView tv_slot9;

    @BindView(R.id.tv_slot10)
    CustomTextView tv_slot10;

    @BindView(R.id.tv_submit)
    CustomTextView tv_submit;

    /**
     * Set to this fragment in clickListener() and passed as the callback to every API_Get call.
     * The receiver is registered only after clickListener() has run, so broadcast-driven fetches
     * find it set.
     */
    API_Result api_result;

    AppSettings appSettings;

    private String consultation_id = "";
    /**
     * Slot flags use 1 for selected and 2 for not selected. They start at 1, so every slot counts
     * as selected until the server reply in availabilityResponse() overwrites them.
     */
    int status1=1;
    int status2=1;
    int status3=1;
    int status4=1;
    int status5=1;
    int status6=1;
    int status7=1;
    int status8=1;
    int status9=1;
    int status10=1;
    /**
     * Holds the position last passed to appointmentDone().
     */
    int donePosition = 0;

    /**
     * Any local broadcast with the action "receiverNotification" reloads the slots from the server
     * and logs the call.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getAvailability();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the layout is inflated and bound before clickListener() reads the
        // slot views, and the receiver is registered last.
        preEffort();
        View view = inflater.inflate(R.layout.fragment_availability, container, false);
        // Must run before clickListener(), which sets listeners on the bound slot views and would
        // hit null fields without it.
        ButterKnife.bind(this, view);
        clickListener();
        // Registering last means a broadcast can start a fetch only once api_result and the views
        // are ready.
        postEffort();
        return view;
    }

    @Override
    public void preEffort() {
    }

    @Override
    public void postEffort() {
        // Registered here, when the view is created, and unregistered in onDestroyView().
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification,
                new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Must be set before the first request below, which passes it as the callback.
        api_result = this;
        appSettings=new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same fetch as getAvailability(). Offline, nothing is sent, and since no spinner was
        // started there is none to stop.
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // The stored user id is sent as the opid parameter, both here and in the submit
            // request.
            String user_id = AppSettings.getInstance(getActivity()).getString("user_id");

            String[] url =
                    {URL_Class.mURL + URL_Class.DOCTOR_TIME_AVAILABILITY+"&opid="+user_id};
            // The "DOCTOR_TIME_AVAILABILITY" tag is what result() switches on to route the reply
            // to availabilityResponse().
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "DOCTOR_TIME_AVAILABILITY");
        }


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build a comma-separated list of the selected slot ids
                String status="";
                if(status1==1){
                    status="1";
                }
                if(status2==1){
                    if(status.length()==0)
                        status="2";
                    else
                        status=status+",2";
                }
                if(status3==1){
                    if(status.length()==0)
                        status="3";
                    else
                        status=status+",3";
                }
                if(status4==1){
                    if(status.length()==0)
                        status="4";
                    else
                        status=status+",4";
                }
                if(status5==1){
                    if(status.length()==0)
                        status="5";
                    else
                        status=status+",5";
                }
                if(status6==1){
                    if(status.length()==0)
                        status="6";
                    else
                        status=status+",6";
                }
                if(status7==1){
                    if(status.length()==0)
                        status="7";
                    else
                        status=status+",7";
                }
                if(status8==1){
                    if(status.length()==0)
                        status="8";
                    else
                        status=status+",8";
                }
                if(status9==1){
                    if(status.length()==0)
                        status="9";
                    else
                        status=status+",9";
                }
                if(status10==1){
                    if(status.length()==0)
                        status="10";
                    else
                        status=status+",10";
                }
                // Offline, the selection is not sent and the flags keep their local values.
                if (NetworkConnection.connectionChecking(getActivity())) {
                    mProgressDialog = Utils.callTransparentDialog(getActivity());
                    String user_id = AppSettings.getInstance(getActivity()).getString("user_id");

                    // The reply comes back tagged "DOCTOR_TIME_AVAILABILITY_SELECT" and is shown
                    // as a toast by availabilitySelectResponse().
                    String[] url =
                            {URL_Class.mURL + URL_Class.DOCTOR_TIME_AVAILABILITY_SELECT+"&opid="+user_id+"&timeid="+status};
                    new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "DOCTOR_TIME_AVAILABILITY_SELECT");
                }
            }
        });

        // Each slot listener flips its flag between 1 and 2 and swaps the background to match.
        // Nothing reaches the server until submit is pressed, and the next fetch overwrites both
        // the flag and the background.
        tv_slot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status1==1) {
                    tv_slot1.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status1= 2;

                } else {
                    tv_slot1.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status1= 1;
                }
            }
        });


        tv_slot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status2==1) {
                    tv_slot2.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status2= 2;
                } else {
                    tv_slot2.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status2= 1;
                }
            }
        });


        tv_slot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status3==1) {
                    tv_slot3.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status3= 2;
                } else {
                    tv_slot3.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status3= 1;
                }
            }
        });


        tv_slot4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status4==1) {
                    tv_slot4.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status4= 2;
                } else {
                    tv_slot4.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status4= 1;
                }
            }
        });


        tv_slot5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status5==1) {
                    tv_slot5.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status5= 2;
                } else {
                    tv_slot5.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status5= 1;
                }
            }
        });


        tv_slot6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status6==1) {
                    tv_slot6.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status6= 2;
                } else {
                    tv_slot6.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status6= 1;
                }
            }
        });


        tv_slot7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status7==1) {
                    tv_slot7.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status7= 2;
                } else {
                    tv_slot7.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status7= 1;
                }
            }
        });


        tv_slot8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status8==1) {
                    tv_slot8.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status8= 2;
                } else {
                    tv_slot8.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status8= 1;
                }
            }
        });


        tv_slot9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status9==1) {
                    tv_slot9.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status9= 2;
                } else {
                    tv_slot9.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status9= 1;
                }
            }
        });


        // Same toggle as the other nine slots, for id 10, the last one the submit list can
        // contain.
        tv_slot10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status10==1) {
                    tv_slot10.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status10= 2;
                } else {
                    tv_slot10.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status10= 1;
                }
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
     * Public entry to the same reload and log line as the broadcast receiver.
     */
    public void refresh() {
        getAvailability();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    /**
     * Pull-to-refresh handler. The spinner it shows is stopped in result() or, when offline, in
     * getAvailability().
     */
    @Override
    public void onRefresh() {

        getAvailability();
    }

    /**
     * Reloads the saved slots: the reply is tagged "DOCTOR_TIME_AVAILABILITY", which result()
     * routes to availabilityResponse().
     */
    private void getAvailability() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            String user_id = AppSettings.getInstance(getActivity()).getString("user_id");

            String[] url =
                    {URL_Class.mURL + URL_Class.DOCTOR_TIME_AVAILABILITY+"&opid="+user_id};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "DOCTOR_TIME_AVAILABILITY");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in postEffort(), so broadcasts arriving
        // after this point no longer start a fetch.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, Speciality speciality) {

    }

    /**
     * Opens the phone dialer prefilled with the appointment's mobile number. ACTION_DIAL only
     * fills in the number; the user still places the call.
     */
    public void approve(AppointmentModal appointmentModal,int pos) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appointmentModal.getMobile()));
        startActivity(phoneIntent);

    }

    /**
     * Stores the row position, then sends the appointment id in a request tagged
     * "APPOINTMENT_DONE" if a connection is available.
     */
    public void appointmentDone(AppointmentModal appointmentModal,int pos) {
        donePosition=pos;
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
             String[] url = {URL_Class.mURL + URL_Class.APPOINTMENT_DONE+"&appointment_id="+appointmentModal.getAppointmentID()};
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "APPOINTMENT_DONE");
        }
    }

    @Override
    public void result(String[] result, String mServiceType) {
        // The dialog and a pull-to-refresh spinner are dismissed first, so a null or failed reply
        // still clears the loading state.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        // A null array or a null first element skips parsing. Tags without a case below are
        // ignored after the loading state is cleared.
        if (result != null && result[0] != null) {
            switch (mServiceType) {

                case "DOCTOR_TIME_AVAILABILITY":
                    availabilityResponse(result[0]);
                    break;
                case "DOCTOR_TIME_AVAILABILITY_SELECT":
                    availabilitySelectResponse(result[0]);
                    break;

            }
        }

    }

    /**
     * Parses the reply to a submitted selection and reports the server's message without touching
     * the slot flags.
     */
    private void availabilitySelectResponse(String result) {

        try {
            // getString throws JSONException when a key is missing; the catch prints the trace and
            // no toast appears.
            JSONObject jresponseObject = new JSONObject(result);
            String response =jresponseObject.getString("response");
            String response_text=jresponseObject.getString("response_text");
            // Either value of response shows the server's response_text. The flags keep the values
            // just submitted.
            if(response.equalsIgnoreCase("1")){
                Toast.makeText(getActivity(),""+response_text,Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(getActivity(),""+response_text,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies the server's saved selection to every slot: each id in time_id turns its slot to
     * selected with flag 1, and every other slot to not selected with flag 2.
     */
    private void availabilityResponse(String result) {

        try {
            JSONObject jresponseObject = new JSONObject(result);
            String response =jresponseObject.getString("response");
            String times=jresponseObject.getString("time_id");
            // The trailing comma lets every id, including the last, be matched as the id followed
            // by a comma. For example, "2,5,10" becomes "2,5,10,", which selects slots 2, 5 and
            // 10.
            times=times+",";
            // Any response other than "1" shows a generic error toast and leaves all flags and
            // backgrounds as they were.
            if(response.equalsIgnoreCase("1")){

                // With "2,5,10," this finds no "1,", because "10," does not contain it, so slot 1
                // is set to not selected.
                if(times.contains("1,")){
                    tv_slot1.setBackground(getActivity().getDrawable(R.drawable.availability_selected));

                    status1=1;
                } else{
                    tv_slot1.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status1=2;
                }
                if(times.contains("2,")){
                    tv_slot2.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status2=1;
                } else{
                    tv_slot2.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status2=2;
                }
                if(times.contains("3,")){
                    tv_slot3.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status3=1;
                } else{
                    tv_slot3.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status3=2;
                }
                if(times.contains("4,")){
                    tv_slot4.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status4=1;
                } else{
                    tv_slot4.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status4=2;
                }
                if(times.contains("5,")){
                    tv_slot5.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status5=1;
                } else{
                    tv_slot5.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status5=2;
                }
                if(times.contains("6,")){
                    tv_slot6.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status6=1;
                } else{
                    tv_slot6.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status6=2;
                }
                if(times.contains("7,")){
                    tv_slot7.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status7=1;
                } else{
                    tv_slot7.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status7=2;
                }
                if(times.contains("8,")){
                    tv_slot8.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status8=1;
                } else{
                    tv_slot8.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status8=2;
                }
                if(times.contains("9,")){
                    tv_slot9.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status9=1;
                } else{
                    tv_slot9.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status9=2;
                }
                // Matches only when 10 appears in the list; with "2,5,10," this slot is set to
                // selected.
                if(times.contains("10,")){
                    tv_slot10.setBackground(getActivity().getDrawable(R.drawable.availability_selected));
                    status10=1;
                } else{
                    tv_slot10.setBackground(getActivity().getDrawable(R.drawable.availability_not_selected));
                    status10=2;
                }


            } else{
                Toast.makeText(getActivity(),"Error",Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns one fixed HTML iframe string with a set width and height; it reads no fragment
     * state.
     */
    public String getHTML() {
        return "<iframe width=\"427\" height=\"240\" src=\"https://www.youtube.com/embed/sen_wh9x540\" title=\"An efforts of National TB Elimination Programme towards End TB by 2025\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>";
    }

}
