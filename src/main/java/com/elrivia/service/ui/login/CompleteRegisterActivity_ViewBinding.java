/*
 * Binds CompleteRegisterActivity's title field and routes back-button clicks to its onClick;
 * unbind clears both. A missing or mistyped view makes the constructor throw, and the quoted field
 * or method name says which binding failed.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class CompleteRegisterActivity_ViewBinding implements Unbinder {
  private CompleteRegisterActivity target;

  private View imgBackView;

  public CompleteRegisterActivity_ViewBinding(CompleteRegisterActivity target) {
    // The activity window's decor view serves as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CompleteRegisterActivity_ViewBinding(final CompleteRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // Clicks are debounced before they reach onClick, so fast repeat taps count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompleteRegisterActivity target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_hometitle = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
