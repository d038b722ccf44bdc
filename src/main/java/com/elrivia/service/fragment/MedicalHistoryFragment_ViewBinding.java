/*
 * Binds MedicalHistoryFragment's swipe container and RecyclerView fields to views in the inflated
 * layout, and nulls them again on unbind. If either id is missing or has another type, the
 * constructor's lookup throws. A second unbind throws because target is already null.
 */
package com.elrivia.service.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class MedicalHistoryFragment_ViewBinding implements Unbinder {
  private MedicalHistoryFragment target;

  public MedicalHistoryFragment_ViewBinding(MedicalHistoryFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MedicalHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
  }
}
