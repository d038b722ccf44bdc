/*
 * Connects ReseatPasswordActivity's two password fields and its submit and back buttons to the
 * layout; this is the binding that ButterKnife.bind(this) uses. The constructor resolves each view
 * and sends both clicks to onClick, and unbind releases every reference and may be called only
 * once.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class ReseatPasswordActivity_ViewBinding implements Unbinder {
    private ReseatPasswordActivity target;

    private View viewLogin;
    private View viewBack;

    public ReseatPasswordActivity_ViewBinding(ReseatPasswordActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ReseatPasswordActivity_ViewBinding(final ReseatPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, so a
        // layout mismatch fails at bind time.
        target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
        target.edt_cpassword = Utils.findRequiredViewAsType(source, R.id.edt_cpassword, "field 'edt_cpassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.welcome_rl_login, "method 'onClick'");
        viewLogin = view;
        // The debouncing listener drops taps that arrive in quick succession, and both buttons
        // share onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReseatPasswordActivity target = this.target;
        // A second unbind fails here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_password = null;
        target.edt_cpassword = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
