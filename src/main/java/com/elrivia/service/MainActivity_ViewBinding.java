/*
 * Connects MainActivity's three ButterKnife fields to their views and sends txt_help clicks to
 * MainActivity.onClick through a debouncing listener that ignores rapid repeats. The one-argument
 * constructor searches the window's decor view. unbind clears the fields and the listener, and it
 * can run only once.
 */
package com.elrivia.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View viewTxtHelp;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
    // The required lookups throw when the id is missing from the layout, so a layout change
    // surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.txt_help, "field 'txt_help' and method 'onClick'");
    target.txt_help = Utils.castView(view, R.id.txt_help, "field 'txt_help'", TextView.class);
    viewTxtHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_menu = null;
    target.txt_hometitle = null;
    target.txt_help = null;

    viewTxtHelp.setOnClickListener(null);
    viewTxtHelp = null;


  }
}
