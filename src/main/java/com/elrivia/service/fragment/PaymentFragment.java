/*
 * Shows the current month's consultation summary and a list of earlier payments, loaded once by an
 * asynchronous Retrofit call when the view is created. clickListener sets up the adapter, creates
 * the progress dialog and starts getPayments. The callback closes the dialog, fills the four
 * summary text views and shows or hides the earlier-payments section. The screen has no refresh
 * path, so new data appears only when the view is created again.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.PaidlistAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.paymentnew.PaymentNewData;
import com.elrivia.service.modal.paymentnew.PaymentsPaid;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends SupportFragment implements PaidlistAdapter.OnItemClickListener {
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.txt_totalcons)
    TextView txt_totalcons;
    @BindView(R.id.txt_totalamount)
    TextView txt_totalamount;
    @BindView(R.id.txt_startdate)
    TextView txt_startdate;
    @BindView(R.id.txt_enddate)
    TextView txt_enddate;
    @BindView(R.id.ll_prevous)
    LinearLayout ll_prevous;

    private Dialog mProgressDialog;
    private PaidlistAdapter paymentAdapter;
    /**
     * Starts empty and is handed to the adapter. A successful reply then replaces it with the list
     * from the response.
     */
    private List<PaymentsPaid> paymentList = new ArrayList<>();
    AppSettings appSettings;
    UserModal userModal;
    private double finalPaidPrice = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        final View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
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
    }

    @Override
    public void clickListener() {
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentAdapter = new PaidlistAdapter(getActivity(), paymentList);
        paymentAdapter.setOnItemClickListener(this);
        rvPlayerList.setAdapter(paymentAdapter);

        // The dialog is created before the request so that every callback branch can close it.
        mProgressDialog = Utils.callTransparentDialog(getActivity());
        getPayments();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public PaymentFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, PaymentsPaid paymentsPaid) {

    }

    // Loads the current month's summary and the list of earlier payments
    private void getPayments() {
        // The request carries the value of getUserAuth(). enqueue runs it in the background, and
        // Retrofit on Android calls back on the main thread, so the views can be updated directly.
        Call<PaymentNewData> paymentCall = RestClient.getService().paymentRequest(getUserAuth());
        paymentCall.enqueue(new Callback<PaymentNewData>() {
            @Override
            public void onResponse(Call<PaymentNewData> call, Response<PaymentNewData> response) {
                // isSuccessful is true only for HTTP 2xx codes. Any other code falls through to
                // the generic server-error dialog.
                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    PaymentNewData paymentData = response.body();

                    // Only a "messages" value of "success" in any case fills the summary. Any
                    // other value is shown to the user as a toast.
                    if (paymentData.messages.equalsIgnoreCase("success")) {
                        txt_enddate.setText(paymentData.getData().getCurrentMonthConsultation().getToDate());
                        txt_startdate.setText(paymentData.getData().getCurrentMonthConsultation().getFromDate());
                        txt_totalamount.setText(paymentData.getData().getCurrentMonthConsultation().getTotalAmount());
                        txt_totalcons.setText(paymentData.getData().getCurrentMonthConsultation().getTotalConsultation());
                        if (paymentData.getData().getPaymentsPaid().size() > 0) {
                            ll_prevous.setVisibility(View.VISIBLE);
                            paymentList = paymentData.getData().getPaymentsPaid();
                            // The earlier-payments section is shown only when at least one past
                            // payment exists, and is hidden with GONE otherwise so it takes no
                            // space.
                            paymentAdapter.addRecord(paymentList,"userId");
                        } else {
                            ll_prevous.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + paymentData.messages, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<PaymentNewData> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A cancelled call closes the dialog without reporting anything. Other failures
                // are printed and passed to ApiError.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(getActivity(), t);
                }
            }
        });
    }
}
