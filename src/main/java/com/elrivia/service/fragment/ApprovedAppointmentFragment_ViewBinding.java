/*
 * Finds the four views that ApprovedAppointmentFragment needs in the inflated layout and assigns
 * them to the fragment's fields when ButterKnife.bind runs in onCreateView. unbind() later sets
 * those fields back to null.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class ApprovedAppointmentFragment_ViewBinding implements Unbinder {
  private ApprovedAppointmentFragment target;

  @UiThread
  public ApprovedAppointmentFragment_ViewBinding(ApprovedAppointmentFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails with an error
    // that names the field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tvPatient, "field 'tvPatient'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovedAppointmentFragment target = this.target;
    // A second call to unbind throws. The stored target is cleared before the fields are nulled,
    // so this binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tvPatient = null;
    target.etSearch = null;
  }
}
