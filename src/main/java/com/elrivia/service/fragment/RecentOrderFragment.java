/*
 * Lists the user's expired consultations in a pull-to-refresh list and opens the chat screen for a
 * tapped row. Setup runs from onCreateView: it inflates, binds, and then clickListener wires the
 * list and adapter, creates the progress dialog and sends the first request. getRecentHistory
 * posts the filter to getCurrentConsult. Its callback closes the dialog, stops the spinner and, on
 * a success message, passes the returned rows and the user id to the adapter. Unlike
 * RecentFragment, it uses a different filter value and has one branch for all non-success
 * messages.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.RecentlistAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.firebase.ChatRoomActivity;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Consultation;
import com.elrivia.service.modal.order.OrderData;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentOrderFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, RecentlistAdapter.OnItemClickListener {

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private long mLastClickTime = 0;
    private Dialog mProgressDialog;
    private RecentlistAdapter consultationAdapter;
    /**
     * Initial backing list for the adapter. A success reply repoints this field at the list in the
     * reply.
     */
    private List<Consultation> consultationList = new ArrayList<>();

    @BindView(R.id.ivPatient)
    TextView tvPatient;

    private int pageNo;
    AppSettings appSettings;
    UserModal userModal;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        preEffort();
        View view = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
        // Views must be bound before clickListener touches them. A missing id throws here.
        ButterKnife.bind(this, view);
        clickListener();
        postEffort();
        return view;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void clickListener() {
        appSettings = new AppSettings(getActivity());
        // User details are read once here, and their id goes with every successful batch of rows.
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvPatient.setVisibility(View.VISIBLE);
        consultationAdapter = new RecentlistAdapter(getActivity(), consultationList);
        consultationAdapter.setOnItemClickListener(this);
        rvPlayerList.setAdapter(consultationAdapter);
        tvPatient.setText(getActivity().getString(R.string.patients));
        // Created before the first request, because the callbacks call isShowing on it.
        mProgressDialog = Utils.callTransparentDialog(getActivity());
        getRecentHistory();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void postEffort() {
    }

    @Override
    public void onItemClick(View view, Consultation viewModel) {

        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
        // For example, an id of 7 is sent as the string "7" under consultation_id, with the full
        // Consultation as data and a fixed page of 1.
        intent.putExtra("consultation_id", "" + viewModel.getId());
        intent.putExtra("data", viewModel);
        intent.putExtra("pageNo", 1);
        startActivity(intent);


    }

    @Override
    public void onRefresh() {

        // Refresh repeats the request. The spinner is stopped when the reply or the failure comes,
        // not here.
        mProgressDialog = Utils.callTransparentDialog(getActivity());
        getRecentHistory();
    }

    private void getRecentHistory() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // "expired" is the only difference from the request in RecentFragment, which sends an
        // empty cons_type.
        hashMap.put("cons_type", "expired");
        Call<OrderData> call = RestClient.getService().getCurrentConsult(getUserAuth(), hashMap);
        call.enqueue(new Callback<OrderData>() {

            @Override
            public void onResponse(Call<OrderData> call, Response<OrderData> response) {
                if (response.isSuccessful()) {

                    // Closed on every 2xx reply, before the body is read.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    OrderData orderData = response.body();
                    // The match ignores case. Any other message only stops the spinner and keeps
                    // the current rows.
                    if (orderData.messages.equalsIgnoreCase("success")) {
                        // Rows are cleared only for a pull-to-refresh, when the spinner is
                        // running.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            consultationList.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        String userId = userModal.getId();
                        consultationList = orderData.getData().getConsultations();
                        consultationAdapter.addRecord(consultationList, userId);
                    } else {
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                    }

                } else {

                    // A non-2xx status stops both indicators and shows the server-error dialog.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);
                }

            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {

                // Runs for every failure, including cancellation. Only failures that were not
                // cancelled are printed and passed to ApiError.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(getActivity(), t);
                    if (t instanceof ConnectException) {


                    } else {


                    }
                }

            }
        });
    }

}
