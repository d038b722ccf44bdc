/*
 * Shows pending prescription appointments in a RecyclerView and sends row actions back to the
 * hosting PendingPrescriptionFragment. The list is held by reference and replaced whole through
 * addRecord, which rebinds every row. Binding stores each row's AppointmentModal as the row view's
 * tag. The adapter's own click handler later reads that tag to report whole-row taps to an
 * optional listener after a short delay. The approve and report controls call the fragment
 * directly.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.PendingPrescriptionFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class PendingPrescriptionAdapterNoFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<AppointmentModal> appointmentList;
    /**
     * Optional; while it is null, whole-row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private PendingPrescriptionFragment hostFragment;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PendingPrescriptionAdapterNoFilter(PendingPrescriptionFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_prescription_pending, parent, false);
        // The adapter handles taps on the whole row and recovers the tapped item from the tag that
        // bindData sets.
        view.setOnClickListener(this);
        return new PendingPrescriptionAdapterNoFilter.ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so every row is a ViewHolderData, which the cast in
        // onBindViewHolder relies on.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PendingPrescriptionAdapterNoFilter.ViewHolderData viewHolder = (PendingPrescriptionAdapterNoFilter.ViewHolderData) holder;
        viewHolder.bindData(appointmentList.get(position), position);
    }

    /**
     * Replaces the list rather than appending to it, then rebinds all rows.
     */
    public void addRecord(List<AppointmentModal> newAppointmentList) {
        appointmentList = newAppointmentList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return (appointmentList.size());
    }

    @Override
    public void onClick(final View view) {
        // Only the null check runs at tap time. The field and the view's tag are read again when
        // the posted Runnable runs 200 ms later on the clicking thread's Handler.
        if (onItemClickListener != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(view, (AppointmentModal) view.getTag());
                }
            }, 200);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {

        private CustomTextView tvID, tvName, tvApprov, tvQuery, tvDate, tvSpecialis, tvCountry, tvCancel;

        private ViewHolderData(View itemView) {
            super(itemView);
            tvID = itemView.findViewById(R.id.tvID);
            tvName = itemView.findViewById(R.id.tvName);
            tvApprov = itemView.findViewById(R.id.tvApprove);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvQuery = itemView.findViewById(R.id.tvQuery);
            tvSpecialis = itemView.findViewById(R.id.tvSpecialis);
            tvCountry = itemView.findViewById(R.id.tvCountry);


        }

        /**
         * Rows are recycled, so listeners are set again on every bind; each one captures this item
         * and pos, the position as of binding.
         */
        private void bindData(final AppointmentModal item, final int pos) {
            tvID.setText(String.format("Patient ID : %s", item.getPatientID()));
            tvName.setText(String.format("Patient Name : %s", item.getPatientName()));

            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(item.getAppointmentTime())));
            itemView.setTag(item);
            // Cleared explicitly so a recycled row never keeps text from an earlier item.
            tvSpecialis.setText("");
            tvCountry.setText(String.format("Mobile No : %s", item.getMobile()));
            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostFragment.prescribe(item, pos);
                }
            });

            // The report control shows only for a non-null, non-empty report string. INVISIBLE
            // keeps its space, so rows without a report keep the same layout.
            if (item.getReport() != null && !item.getReport().equalsIgnoreCase("")) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.INVISIBLE);
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostFragment.viewReport(item, pos);
                }
            });


        }
    }

    /**
     * Receives the tapped row view and the AppointmentModal stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AppointmentModal viewModel);
    }
}
