/*
 * Fills a RecentOrderFragment's swipe container, list and label fields from the inflated root, and
 * sets them back to null on unbind. The constructor must run on the UI thread. A second unbind
 * throws, because the first one cleared the target reference.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class RecentOrderFragment_ViewBinding implements Unbinder {
  private RecentOrderFragment target;

  @UiThread
  public RecentOrderFragment_ViewBinding(RecentOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is another class, and the message quotes
    // the field name.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.ivPatient, "field 'tvPatient'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tvPatient = null;
  }
}
