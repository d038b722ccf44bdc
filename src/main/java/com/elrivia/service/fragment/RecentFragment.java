/*
 * Shows the signed-in user's consultations in a pull-to-refresh list and opens a chat screen for a
 * tapped row. onCreateView inflates and binds the layout, then clickListener wires the list,
 * adapter and spinner colors and sends the first request. onRefresh sends the same request again.
 * The Retrofit callback closes the progress dialog, stops the refresh spinner and, on a success
 * message, hands the returned consultations and the stored user id to the adapter. A non-2xx reply
 * shows a server-error dialog, and a failed call is passed to ApiError.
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
import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, RecentlistAdapter.OnItemClickListener {

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private long mLastClickTime = 0;
    private Dialog mProgressDialog;
    private RecentlistAdapter consultationAdapter;
    /**
     * Backing list given to the adapter when it is built. A success reply repoints this field at
     * the list from the response.
     */
    private List<Consultation> consultationList = new ArrayList<>();

    @BindView(R.id.ivPatient)
    TextView tvPatient;

    private int pageNo;
    AppSettings appSettings;
    /**
     * User details read once in clickListener. Their id goes to the adapter with each batch of
     * rows.
     */
    UserModal userModal;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        preEffort();
        View view = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
        // Binding has to come before clickListener, which dereferences the bound views.
        // ButterKnife throws if any of the three ids is missing from the layout.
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
        // Settings and user details load before the first request so that the success path can
        // read userModal.getId().
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvPatient.setVisibility(View.VISIBLE);
        // The adapter wraps the fragment's list before any data arrives, so the list stays empty
        // until the first reply.
        consultationAdapter = new RecentlistAdapter(getActivity(), consultationList);
        consultationAdapter.setOnItemClickListener(this);
        rvPlayerList.setAdapter(consultationAdapter);
        tvPatient.setText(getActivity().getString(R.string.patients));
        // The dialog must exist before getRecentHistory runs, because every callback path calls
        // isShowing on it.
        mProgressDialog= Utils.callTransparentDialog(getActivity());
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
        // The id goes as a string through concatenation, so an id of 42 becomes "42". The whole
        // Consultation also goes as the "data" extra, which compiles only if it is Parcelable or
        // Serializable.
        intent.putExtra("consultation_id", "" + viewModel.getId());
        intent.putExtra("data",viewModel);
        // The page extra is always 1 here, whatever the pageNo field holds.
        intent.putExtra("pageNo", 1);
        startActivity(intent);


    }

    @Override
    public void onRefresh() {

        // Each pull replaces the dialog reference, so the callback dismisses the most recently
        // created dialog.
        mProgressDialog= Utils.callTransparentDialog(getActivity());
        getRecentHistory();
    }

    private void getRecentHistory() {
        HashMap<String, Object> hashMap=new HashMap<String, Object>();
        // An empty cons_type is sent as the filter. RecentOrderFragment sends "expired" to the
        // same endpoint.
        hashMap.put("cons_type","");
        // enqueue returns at once, and Retrofit delivers the callback later on the main thread.
        Call<OrderData> call = RestClient.getService().getCurrentConsult(getUserAuth(),hashMap);
        call.enqueue(new Callback<OrderData>() {

            @Override
            public void onResponse(Call<OrderData> call, Response<OrderData> response) {
                if (response.isSuccessful()) {

                    // The dialog closes on every 2xx reply, before the message is checked.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    OrderData orderData = response.body();
                    // The message is compared ignoring case, so "Success" or "SUCCESS" also take
                    // this branch.
                    if (orderData.messages.equalsIgnoreCase("success")) {
                        // The clear runs only while the spinner is active. A pull-to-refresh
                        // therefore drops the old rows first, and the initial load skips the
                        // clear.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            consultationList.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        String userId = userModal.getId();
                        consultationList = orderData.getData().getConsultations();
                        consultationAdapter.addRecord(consultationList, userId);
                    } else if (orderData.messages.equalsIgnoreCase("Unauthorised user access.")) {

                        // Each non-success message only stops the spinner. No rows change and no
                        // dialog appears.
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);


                    } else if (orderData.messages.equalsIgnoreCase("logout")) {

                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);


                    } else {
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                    }

                } else {

                    // A non-2xx status ends here. Both indicators stop and a server-error dialog
                    // with an empty title is shown.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);
                }

            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {

                // Both indicators stop for every failure, including a cancelled call.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                // Cancelled calls are not reported. Any other failure is printed and passed to
                // ApiError with the throwable.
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

    /**
     * Writes "no" under the login-state key and starts SplashScreenActivity in a new task with the
     * old task cleared. It then finishes the host activity, so Back cannot return to this screen.
     */
    private void logOut() {
        appSettings = new AppSettings(getActivity());
        appSettings.saveString("CONDOCTOC_LOGIN_STATE", "no");
        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

}
