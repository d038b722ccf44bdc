/*
 * Binds LoginActivity's email field and routes taps on the login button to its onClick; unbind
 * clears both. The one-argument constructor looks the views up from the activity's decor view.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View welcomeRlLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if edt_email is missing or is not an EditText, and the message names the field.
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.welcome_rl_login, "method 'onClick'");
    welcomeRlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a double unbind: the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_email = null;

    // Clearing the listener stops the view from keeping a reference to the activity.
    welcomeRlLoginView.setOnClickListener(null);
    welcomeRlLoginView = null;
  }
}
