/*
 * Finds the three views that PendingPrescriptionFragment marks with @BindView in the inflated
 * layout and assigns them to its fields. unbind() clears them again. Each lookup by
 * findRequiredViewAsType fails with a message naming the field when its view is missing or has the
 * wrong type.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PendingPrescriptionFragment_ViewBinding implements Unbinder {
    private PendingPrescriptionFragment target;

    public PendingPrescriptionFragment_ViewBinding(PendingPrescriptionFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        PendingPrescriptionFragment target = this.target;
        // A second unbind() throws. The target is released before its fields are set to null, so
        // the binding keeps no reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.rvPlayerList = null;
        target.etSearch = null;
    }
}
