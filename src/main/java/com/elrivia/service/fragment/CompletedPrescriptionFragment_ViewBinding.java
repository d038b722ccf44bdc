/*
 * ButterKnife view binding for CompletedPrescriptionFragment: the constructor finds the swipe
 * container, the list and the search box in the inflated layout, casts each to its field's type
 * and assigns it, failing at once if one is absent. unbind() clears target first, so a second call
 * throws, then nulls the three fields so the fragment no longer holds the views.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class CompletedPrescriptionFragment_ViewBinding implements Unbinder {
  private CompletedPrescriptionFragment target;

  public CompletedPrescriptionFragment_ViewBinding(CompletedPrescriptionFragment target,
      View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    CompletedPrescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.etSearch = null;
  }
}
