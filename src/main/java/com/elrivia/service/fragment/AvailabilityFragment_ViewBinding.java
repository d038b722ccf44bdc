/*
 * Implements the ButterKnife Unbinder for AvailabilityFragment. The constructor looks up each
 * annotated view in the inflated layout and stores it in the matching fragment field, and unbind()
 * sets those same fields back to null. The two methods cover the same thirteen fields as the
 * @BindView list, so a new bound view needs a line in both.
 */
package com.elrivia.service.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;

public class AvailabilityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses that null to detect a second call.
   */
  private AvailabilityFragment target;

  public AvailabilityFragment_ViewBinding(AvailabilityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted field name appears in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tv_slot1 = Utils.findRequiredViewAsType(source, R.id.tv_slot1, "field 'tv_slot1'", CustomTextView.class);
    target.tv_slot2 = Utils.findRequiredViewAsType(source, R.id.tv_slot2, "field 'tv_slot2'", CustomTextView.class);
    target.tv_slot3 = Utils.findRequiredViewAsType(source, R.id.tv_slot3, "field 'tv_slot3'", CustomTextView.class);
    target.tv_slot4 = Utils.findRequiredViewAsType(source, R.id.tv_slot4, "field 'tv_slot4'", CustomTextView.class);
    target.tv_slot5 = Utils.findRequiredViewAsType(source, R.id.tv_slot5, "field 'tv_slot5'", CustomTextView.class);
    target.tv_slot6 = Utils.findRequiredViewAsType(source, R.id.tv_slot6, "field 'tv_slot6'", CustomTextView.class);
    target.tv_slot7 = Utils.findRequiredViewAsType(source, R.id.tv_slot7, "field 'tv_slot7'", CustomTextView.class);
    target.tv_slot8 = Utils.findRequiredViewAsType(source, R.id.tv_slot8, "field 'tv_slot8'", CustomTextView.class);
    target.tv_slot9 = Utils.findRequiredViewAsType(source, R.id.tv_slot9, "field 'tv_slot9'", CustomTextView.class);
    target.tv_slot10 = Utils.findRequiredViewAsType(source, R.id.tv_slot10, "field 'tv_slot10'", CustomTextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    AvailabilityFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views. Any later use of them
    // in the fragment throws NullPointerException until a new binding runs.
    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tv_slot1 = null;
    target.tv_slot2 = null;
    target.tv_slot3 = null;
    target.tv_slot4 = null;
    target.tv_slot5 = null;
    target.tv_slot6 = null;
    target.tv_slot7 = null;
    target.tv_slot8 = null;
    target.tv_slot9 = null;
    target.tv_slot10 = null;
    target.tv_submit = null;
  }
}
