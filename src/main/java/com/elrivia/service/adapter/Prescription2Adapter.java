/*
 * Lists appointments for the PrescriptionFragment and sends each row's prescribe and report
 * actions to that fragment. The whole list is swapped through addRecord, which then rebinds every
 * row. During binding, each row view is tagged with its AppointmentModal. A tap on a row reads
 * that tag and passes the item to an optional OnItemClickListener 200 ms later.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.PrescriptionFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class Prescription2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference and read by getItemCount on every layout pass, so a null list cannot be
     * used here.
     */
    private List<AppointmentModal> appointmentList;
    private OnItemClickListener onItemClickListener;
    private PrescriptionFragment hostFragment;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Prescription2Adapter(PrescriptionFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_prescription2, parent, false);
        // Whole-row taps go to this adapter's onClick, which depends on the tag that bindData sets
        // on the row.
        view.setOnClickListener(this);
        return new Prescription2Adapter.ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so every holder is a ViewHolderData and the cast in
        // onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Prescription2Adapter.ViewHolderData viewHolder = (Prescription2Adapter.ViewHolderData) holder;
        viewHolder.bindData(appointmentList.get(position), position);
    }

    /**
     * Swaps in the new list instead of merging it, so callers pass the full list each time.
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
        // With no listener set, taps are dropped. Otherwise the call is posted with a 200 ms
        // delay, and the tag is read only when it runs.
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
         * Listeners are rebuilt on each bind because holders are reused. Each captures the item
         * and the position from this bind, not the row's later position.
         */
        private void bindData(final AppointmentModal item, final int pos) {
            tvID.setText(String.format("Patient ID : %s", item.getPatientID()));
            tvName.setText(String.format("Patient Name : %s", item.getPatientName()));

            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(item.getAppointmentTime())));
            itemView.setTag(item);
            // Set to empty on every bind so a reused row shows nothing stale in that field.
            tvSpecialis.setText("");
            tvCountry.setText(String.format("Mobile No : %s", item.getMobile()));

            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostFragment.prescribe(item, pos);
                }
            });

            // This bind never changes the report control's visibility, so it keeps the state it
            // was inflated with.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostFragment.viewReport(item, pos);
                }
            });


        }
    }

    /**
     * Called with the row view and the AppointmentModal read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AppointmentModal viewModel);
    }
}
