/*
 * Connects four views of BestPracticeFragment's layout to its onClick. The constructor looks up
 * each view by id, keeps it in a field and gives it a listener that forwards to the fragment.
 * unbind reverses this once, removing every listener and dropping the references.
 */
package com.elrivia.service.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class BestPracticeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private BestPracticeFragment target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View txtBottom1View;

  private View txtBottom2View;

  private View txtBottom3View;

  private View txtBottomMailView;

  public BestPracticeFragment_ViewBinding(final BestPracticeFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.txt_bottom1, "method 'onClick'");
    txtBottom1View = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured parameter rather than the field, so the listener does not depend on
        // the field's state.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_bottom2, "method 'onClick'");
    txtBottom2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_bottom3, "method 'onClick'");
    txtBottom3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_bottom_mail, "method 'onClick'");
    txtBottomMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    txtBottom1View.setOnClickListener(null);
    txtBottom1View = null;
    txtBottom2View.setOnClickListener(null);
    txtBottom2View = null;
    txtBottom3View.setOnClickListener(null);
    txtBottom3View = null;
    txtBottomMailView.setOnClickListener(null);
    txtBottomMailView = null;
  }
}
