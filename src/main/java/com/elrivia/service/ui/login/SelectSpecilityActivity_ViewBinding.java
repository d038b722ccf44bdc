/*
 * Connects SelectSpecilityActivity's title view and list to the layout and sends the back and
 * submit taps to its onClick; this is the binding that ButterKnife.bind(this) uses. The
 * constructor resolves every view up front, and unbind drops each reference and listener and may
 * be called only once.
 */
package com.elrivia.service.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class SelectSpecilityActivity_ViewBinding implements Unbinder {
    private SelectSpecilityActivity target;

    private View viewBack;
    private View viewSubmit;

    public SelectSpecilityActivity_ViewBinding(SelectSpecilityActivity target) {
        // The window's decor view is the search root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SelectSpecilityActivity_ViewBinding(final SelectSpecilityActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws at this point, so the activity never
        // runs with these fields left null.
        target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
        target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewBack = view;
        // Both listeners are debouncing, so taps in quick succession are dropped before they reach
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SelectSpecilityActivity target = this.target;
        // Clearing target on the first call makes any later call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_hometitle = null;
        target.rvPlayerList = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
