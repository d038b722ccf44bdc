/*
 * Binds UserProfileActivity's annotated fields to their views and routes clicks on the back button
 * to its onClick, and unbind undoes both. Each required lookup fails with the quoted description
 * if the id is missing or the view has the wrong type.
 */
package com.elrivia.service.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  private View imgBackView;

  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // With no root given, the activity window's decor view is searched, so every bound id must be
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_iv_profileImage, "field 'ivProfile'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_tv_userName, "field 'tvTitle'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_tv_age, "field 'tvAge'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_rating, "field 'rating'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession before
    // passing one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // Bindings may be cleared only once: target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_hometitle = null;
    target.ivProfile = null;
    target.tvTitle = null;
    target.tvAge = null;
    target.rating = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
