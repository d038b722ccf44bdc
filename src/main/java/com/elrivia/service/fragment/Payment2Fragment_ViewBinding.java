/*
 * Connects Payment2Fragment to its layout by finding the swipe container and the RecyclerView by
 * id in the inflated view and writing them into the fragment's fields. unbind() clears those
 * fields and throws if it is called a second time.
 */
package com.elrivia.service.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class Payment2Fragment_ViewBinding implements Unbinder {
    private Payment2Fragment target;

    public Payment2Fragment_ViewBinding(Payment2Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, and names the field in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Payment2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.rvPlayerList = null;
    }
}
