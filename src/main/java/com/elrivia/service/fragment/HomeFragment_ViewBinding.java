/*
 * Binds HomeFragment's tab layout field to its view at construction and sets it back to null on
 * unbind. Unbind can run only once; a second call throws IllegalStateException.
 */
package com.elrivia.service.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TabLayout; the quoted string names the field in
    // that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_tlHome, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
