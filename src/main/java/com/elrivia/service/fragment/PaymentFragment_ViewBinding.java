/*
 * Connects PaymentFragment to its layout by finding the four summary text views, the
 * earlier-payments container and the RecyclerView by id and writing them into the fragment's
 * fields. The constructor does all lookups at once, and unbind() clears the same six fields.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PaymentFragment_ViewBinding implements Unbinder {
    private PaymentFragment target;

    public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
        this.target = target;

        // Each lookup throws at once if its id is missing or the view has a different type, so a
        // layout change breaks binding here rather than later in getPayments.
        target.txt_startdate = Utils.findRequiredViewAsType(source, R.id.txt_startdate, "field 'txt_startdate'", TextView.class);
        target.txt_enddate = Utils.findRequiredViewAsType(source, R.id.txt_enddate, "field 'txt_enddate'", TextView.class);
        target.txt_totalcons = Utils.findRequiredViewAsType(source, R.id.txt_totalcons, "field 'txt_totalcons'", TextView.class);
        target.txt_totalamount = Utils.findRequiredViewAsType(source, R.id.txt_totalamount, "field 'txt_totalamount'", TextView.class);
        target.ll_prevous = Utils.findRequiredViewAsType(source, R.id.ll_prevous, "field 'll_prevous'", LinearLayout.class);
        target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaymentFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_startdate = null;
        target.txt_enddate = null;
        target.txt_totalcons = null;
        target.txt_totalamount = null;
        target.ll_prevous = null;
        target.rvPlayerList = null;
    }
}
