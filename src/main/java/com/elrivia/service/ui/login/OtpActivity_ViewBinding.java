/*
 * Binds OtpActivity's label and four code fields and routes the login, back and resend buttons to
 * its one onClick method. unbind releases all of them. Every lookup is required, so the layout
 * must contain each id with a matching view type, or the constructor throws and the quoted
 * description names the field or method.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class OtpActivity_ViewBinding implements Unbinder {
  private OtpActivity target;

  private View welcomeRlLoginView;

  private View imgBackView;

  private View txtResendView;

  public OtpActivity_ViewBinding(OtpActivity target) {
    // The activity's window decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public OtpActivity_ViewBinding(final OtpActivity target, View source) {
    this.target = target;

    View view;
    target.txt_mobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txt_mobile'", TextView.class);
    target.edt_pin1 = Utils.findRequiredViewAsType(source, R.id.edt_pin1, "field 'edt_pin1'", EditText.class);
    target.edt_pin2 = Utils.findRequiredViewAsType(source, R.id.edt_pin2, "field 'edt_pin2'", EditText.class);
    target.edt_pin3 = Utils.findRequiredViewAsType(source, R.id.edt_pin3, "field 'edt_pin3'", EditText.class);
    target.edt_pin4 = Utils.findRequiredViewAsType(source, R.id.edt_pin4, "field 'edt_pin4'", EditText.class);
    // All three buttons call the same onClick, which tells them apart by view id. A button's
    // reference is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.welcome_rl_login, "method 'onClick'");
    welcomeRlLoginView = view;
    // Each button gets its own debouncing listener, so rapid repeat taps on one button pass
    // through once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_resend, "method 'onClick'");
    txtResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtpActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views after unbind.
    target.txt_mobile = null;
    target.edt_pin1 = null;
    target.edt_pin2 = null;
    target.edt_pin3 = null;
    target.edt_pin4 = null;

    // Each stored button loses its listener, which drops the anonymous class's reference to the
    // activity.
    welcomeRlLoginView.setOnClickListener(null);
    welcomeRlLoginView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtResendView.setOnClickListener(null);
    txtResendView = null;
  }
}
