/*
 * Connects PdfViewActivity to its layout. The constructor looks up the title TextView and the
 * WebView by id, assigns them to the activity's fields, and wires the back image to the activity's
 * onClick through a debouncing listener. unbind reverses this by clearing the fields and the
 * listener, and it may run only once.
 */
package com.elrivia.service.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PdfViewActivity_ViewBinding implements Unbinder {
    private PdfViewActivity target;

    private View imgBackView;

    public PdfViewActivity_ViewBinding(PdfViewActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PdfViewActivity_ViewBinding(final PdfViewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception that names the field if the layout lacks the id or the
        // view has another type.
        target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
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
        PdfViewActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_hometitle = null;
        target.webview = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;

    }
}
