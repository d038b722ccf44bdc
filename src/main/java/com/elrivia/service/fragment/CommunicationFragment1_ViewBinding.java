/*
 * Assigns the views of CommunicationFragment1's layout to its package-visible fields. The
 * constructor looks up each required view by id and type and writes it into the fragment. unbind
 * works only once, nulling every field it set.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class CommunicationFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null after unbind.
   */
  private CommunicationFragment1 target;

  public CommunicationFragment1_ViewBinding(CommunicationFragment1 target, View source) {
    this.target = target;

    // Throws an error naming the field if the view is missing or not of the given class. The
    // fields cannot be private, because they are written from this class.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    target.tv_play1 = Utils.findRequiredViewAsType(source, R.id.tv_play1, "field 'tv_play1'", TextView.class);
    target.tv_play2 = Utils.findRequiredViewAsType(source, R.id.tv_play2, "field 'tv_play2'", TextView.class);
    target.tv_play3 = Utils.findRequiredViewAsType(source, R.id.tv_play3, "field 'tv_play3'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fragment's fields can still be cleared after this.target is nulled.
    CommunicationFragment1 target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.mSwipeRefreshLayout = null;
    target.rvPlayerList = null;
    target.tv_play1 = null;
    target.tv_play2 = null;
    target.tv_play3 = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
