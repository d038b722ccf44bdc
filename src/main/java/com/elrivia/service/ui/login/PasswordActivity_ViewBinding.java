/*
 * Connects PasswordActivity's annotated fields and its click handler to the views in the layout;
 * this is the binding that ButterKnife.bind(this) uses. The constructor looks up both fields and
 * both click targets, and unbind undoes each of those steps and may run only once.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    private View viewLogin;
    private View viewForgot;

    public PasswordActivity_ViewBinding(PasswordActivity target) {
        // The window's decor view is the root, so the lookups search the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch shows up here and not later as a null field.
        target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
        target.txt_mobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txt_mobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.welcome_rl_login, "method 'onClick'");
        viewLogin = view;
        // Both clickable views go to the same onClick, which tells them apart by view id. The
        // debouncing listener drops taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_forgot, "method 'onClick'");
        viewForgot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PasswordActivity target = this.target;
        // target is cleared first, so a second call fails at this check and does not try to clear
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_password = null;
        target.txt_mobile = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewForgot.setOnClickListener(null);
        viewForgot = null;
    }
}
