/*
 * ButterKnife view binding for CommunicationFragment: the constructor finds the swipe container,
 * the list and the ivPatient view in the inflated layout, casts each to its field's type and
 * stores it on the fragment, failing at once if one is missing. unbind() clears target before
 * nulling the three fields, so a second call throws.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class CommunicationFragment_ViewBinding implements Unbinder {
  private CommunicationFragment target;

  public CommunicationFragment_ViewBinding(CommunicationFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.ivPatient, "field 'tvPatient'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunicationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tvPatient = null;
  }
}
