/*
 * ButterKnife click binding for ContactUsFragment: the constructor looks up each of the four
 * tappable views, keeps a reference to it and attaches a listener that forwards the clicked view
 * to target.onClick(), where the view id picks the action. The references exist so unbind() can
 * remove those listeners and drop the views. unbind() clears target first, so calling it twice
 * throws.
 */
package com.elrivia.service.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  /**
   * References kept only so unbind() can detach each listener.
   */
  private View txtContact1;

  private View txtContact2;

  private View txtContact3;

  private View rlEmailUs;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_contact1, "method 'onClick'");
    txtContact1 = view;
    // DebouncingOnClickListener drops clicks on any bound view until the main thread has
    // re-enabled it after the previous click, so a rapid double tap usually calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contact2, "method 'onClick'");
    txtContact2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contact3, "method 'onClick'");
    txtContact3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_help_rlEmailUs, "method 'onClick'");
    rlEmailUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners stops the views from calling back into the fragment after unbind.
    txtContact1.setOnClickListener(null);
    txtContact1 = null;
    txtContact2.setOnClickListener(null);
    txtContact2 = null;
    txtContact3.setOnClickListener(null);
    txtContact3 = null;
    rlEmailUs.setOnClickListener(null);
    rlEmailUs = null;
  }
}
