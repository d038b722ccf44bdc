/*
 * Looks up three views of a RatingFragment's layout by id and stores them in the fragment's
 * fields, then clears those fields again. The constructor runs on the UI thread with the inflated
 * root. Unbind works only once, because the second call finds no target and throws.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class RatingFragment_ViewBinding implements Unbinder {
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(RatingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the message names
    // the quoted field.
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.fragment_ratting_tv_rating, "field 'tvRating'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.fragment_ratting_rating, "field 'rating'", RatingBar.class);
    target.recyclerViewRatting = Utils.findRequiredViewAsType(source, R.id.fragment_ratting_recyclerView, "field 'recyclerViewRatting'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRating = null;
    target.rating = null;
    target.recyclerViewRatting = null;
  }
}
