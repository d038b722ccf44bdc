/*
 * Assigns the fragment's four view fields by id from the inflated layout, and fails if a view is
 * missing or of the wrong type. unbind sets them back to null. unbind can run once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PendingAppointmentFragment_ViewBinding implements Unbinder {
  private PendingAppointmentFragment target;

  public PendingAppointmentFragment_ViewBinding(PendingAppointmentFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped id reports which field
    // failed.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tvPatient, "field 'tvPatient'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    PendingAppointmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tvPatient = null;
    target.etSearch = null;
  }
}
