/*
 * Connects TestActivity's title text and back button to their views: the constructor looks each
 * view up under a root view, fails at once if one is missing, and sends back-button clicks to the
 * activity's onClick, while unbind reverses this.
 */
package com.elrivia.service.ui.perscreption;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    private View imgBackView;

    public TestActivity_ViewBinding(TestActivity target) {
        // Uses the window's root view, so the activity's layout must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public TestActivity_ViewBinding(final TestActivity target, View source) {
        this.target = target;

        View view;
        target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_hometitle = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
