/*
 * Shows approved appointments in a RecyclerView directly from the list the caller passes in,
 * without searching. The adapter stores that list reference rather than a copy, so outside edits
 * appear only after a notify call such as addRecord's. Each row stores its model as the view tag
 * for the delayed row-click listener. Its approve and done buttons call the host fragment with the
 * position the row was bound at.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.ApprovedAppointmentFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class ApprovedAppointmentAdapterNoFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Must not be null: getItemCount and onBindViewHolder use it without a check.
     */
    private List<AppointmentModal> appointmentList;
    private ApprovedAppointmentFragment hostFragment;
    public interface OnItemClickListener {
        void onItemClick(View view, AppointmentModal obj);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public ApprovedAppointmentAdapterNoFilter(ApprovedAppointmentFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appointment_approved, parent, false);
        // All rows share this adapter as their click listener, and the tag identifies the row's
        // model.
        view.setOnClickListener(this);
        ViewHolderData viewHolder = new ViewHolderData(view);
        return viewHolder;
    }
    /**
     * Delegates to the base class, which gives every position view type 0.
     */
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(appointmentList.get(position), position);
    }
    /**
     * Replaces the list reference and redraws every row; a null argument makes the next
     * getItemCount throw NullPointerException.
     */
    public void addRecord(List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appointmentList.size();
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // The Handler runs on the UI thread's looper and calls the listener 200 ms after the
            // tap with the tag read at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag());
                }
            }, 200);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {
        private CustomTextView tvID, tvName, tvApprov, tvCancel, tvDate, tvQuery, tvSpecialis, tvCountry;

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
         * String.format receives the raw values, so a missing field prints as "null", e.g. "Mobile
         * No : null".
         */
        private void bindData(AppointmentModal item, int pos) {
            tvID.setText(String.format("Patient ID : %s", item.getPatientID()));
            tvName.setText(String.format("Patient Name : %s", item.getPatientName()));
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(item.getAppointmentTime())));
            itemView.setTag(item);
            tvSpecialis.setText("");
            tvCountry.setText(String.format("Mobile No : %s", item.getMobile()));
            // pos is fixed at bind time; it is the value from the row's last onBindViewHolder, not
            // read again on click.
            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.approve(item, pos);
                }
            });

            //call on click
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.appointmentDone(item, pos);
                }
            });
        }
    }
}
