/*
 * Shows paid payment records as RecyclerView rows, one per PaymentsPaid, with end and start dates,
 * total amount, consultations, paid amount and pending amount. onCreateViewHolder inflates
 * list_paid and makes the adapter itself the click listener of every row. bindData stores the
 * bound record as the row's tag, and onClick reads that tag back and hands it to the registered
 * OnItemClickListener 200 ms later. addRecord swaps in a new backing list and rebinds everything;
 * getItemCount reads that list's size, so it must not be null once the RecyclerView lays out.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.modal.paymentnew.PaymentsPaid;

import java.util.List;

public class PaidlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<PaymentsPaid> paymentList;
    private Context mContext;
    private String userId;
    int count = 0;

    private OnItemClickListener onItemClickListener;

    /**
     * Until a listener is set, row taps are dropped because onClick checks it for null.
     */
    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PaidlistAdapter(Context context, List<PaymentsPaid> list) {
        paymentList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_paid, viewGroup, false);
        // One listener object serves every row; which record was tapped is recovered from the view
        // tag that bindData sets.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type and the ViewHolderData cast
        // in onBindViewHolder always holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((ViewHolderData) viewHolder).bindData(paymentList.get(position));
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear on the next
     * rebind.
     */
    public void addRecord(List<PaymentsPaid> list, String user_id) {
        this.paymentList = list;
        this.userId = user_id;

        // A full refresh is used because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onClick(final View v) {
        // onClick callback to fragment
        if (onItemClickListener != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag is read when the delayed task runs, so it yields whatever record the
                    // view shows at that moment; the Handler posts to the looper of the thread
                    // calling onClick, which is the UI thread.
                    onItemClickListener.onItemClick(v, (PaymentsPaid) v.getTag());
                }
            }, 200);
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {
        private CustomTextView txt_pendingamount,txt_paidamount,txt_totalamount,txt_totalcons,txt_enddate,txt_startdate;

        private ViewHolderData(View itemView) {
            super(itemView);
            txt_pendingamount = itemView.findViewById(R.id.txt_pendingamount);
            txt_paidamount = itemView.findViewById(R.id.txt_paidamount);
            txt_totalamount = itemView.findViewById(R.id.txt_totalamount);
            txt_totalcons = itemView.findViewById(R.id.txt_totalcons);
            txt_enddate = itemView.findViewById(R.id.txt_enddate);
            txt_startdate = itemView.findViewById(R.id.txt_startdate);


        }

        private void bindData(PaymentsPaid paymentsPaid) {

            // Formatting with %s turns any value into text via toString, and a null value is shown
            // as the text "null".
            txt_enddate.setText(String.format("%s", paymentsPaid.getToDate()));
            txt_startdate.setText(String.format("%s", paymentsPaid.getFromDate()));
            txt_totalamount.setText(String.format("%s", paymentsPaid.getAmount()));
            txt_totalcons.setText(String.format("%s", paymentsPaid.getConsultations()));
            txt_paidamount.setText(String.format("%s", paymentsPaid.getPaidAmount()));
            txt_pendingamount.setText(String.format("%s", paymentsPaid.getPendingAmount()));
            // set the tag
            itemView.setTag(paymentsPaid);
        }
    }

    // onClick Listener interface
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the PaymentsPaid bound to it.
         */
        void onItemClick(View view, PaymentsPaid paymentsPaid);
    }



}
