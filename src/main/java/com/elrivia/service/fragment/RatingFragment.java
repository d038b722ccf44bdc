/*
 * Loads the doctor's reviews through Retrofit and fills the rating bar, the rating text and the
 * review list. clickListener makes the bar display-only, sets up the adapter, opens a progress
 * dialog and starts getRating. Every path of the Retrofit callback closes that dialog; the success
 * path fills the views and the other paths report an error.
 */
package com.elrivia.service.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.RattingListAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.payment.DoctorPaymentData;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.Utils;

import java.net.ConnectException;
import java.text.DecimalFormat;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the doctor's average rating, review count and reviews, loaded from the getDoctorReviews
 * call with an empty cons_type.
 */
public class RatingFragment extends SupportFragment {


  private Dialog mProgressDialog;
  @BindView(R.id.fragment_ratting_recyclerView)
  RecyclerView recyclerViewRatting;
  @BindView(R.id.fragment_ratting_rating)
  RatingBar rating;
  @BindView(R.id.fragment_ratting_tv_rating)
  TextView tvRating;
  private RattingListAdapter adapter;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    preEffort();
    View view = inflater.inflate(R.layout.fragment_ratting_profile, container, false);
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


  }

  @Override
  public void clickListener() {
    // The bar only displays the average and does not accept input from the user.
    rating.setFocusable(false);
    rating.setIsIndicator(true);
    adapter=new RattingListAdapter();
    recyclerViewRatting.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerViewRatting.setAdapter(adapter);
    // Opened before the request starts; each branch of the Retrofit callback closes it.
    mProgressDialog = Utils.callTransparentDialog(getActivity());
    getRating();

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }


  private void getRating() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("cons_type", "");

    // Retrofit delivers both callbacks on the Android main thread, so they can update the views
    // directly.
    RestClient.getService().getDoctorReviews(getUserAuth(), params).enqueue(new Callback<DoctorPaymentData>() {
      @Override
      public void onResponse(Call<DoctorPaymentData> call, Response<DoctorPaymentData> response) {
        if (response.isSuccessful()) {
          if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
          DoctorPaymentData myResponse = response.body();
          // The "messages" text is compared without regard to case; any other value is shown to
          // the user as it is.
          if (myResponse.messages.equalsIgnoreCase("success")) {
            // The average arrives as a string and is parsed twice, as a float for the bar and as a
            // double for the text; a value that is not a number throws here.
            rating.setRating(Float.parseFloat(myResponse.getData().getDoctor().getAvgRating()));
            double doc_rating = Double.parseDouble(myResponse.getData().getDoctor().getAvgRating());
            // The "#.00" pattern always keeps two decimals and may drop the leading zero: 4.5
            // becomes "4.50", 0.5 becomes ".50", and with 12 reviews the text reads "4.50(12)".
            DecimalFormat df = new DecimalFormat("#.00");
            tvRating.setText(String.format("%s(%s)",df.format(doc_rating),myResponse.getData().getDoctor().getReviewsCount()));
            adapter.setList(myResponse.getData().getDoctor().getReviews());
          } else {
            Utils.showToast(getActivity(), myResponse.messages);
          }
        } else {
          // A non-2xx reply shows the general server-error dialog instead of any message from the
          // body.
          if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
          Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);
        }
      }

      @Override
      public void onFailure(Call<DoctorPaymentData> call, Throwable t) {
        if (mProgressDialog.isShowing())
          mProgressDialog.dismiss();
        // A cancelled call only closes the dialog; other failures are printed and passed to
        // ApiError.
        if (call.isCanceled()) {
        } else {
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
