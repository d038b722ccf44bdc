/*
 * Shows completed appointments as rows with patient ID, name, formatted appointment time and
 * mobile number, plus two action labels that call back into a host fragment. The list is held by
 * reference and can be replaced whole through addRecord, which redraws every row. Rows are
 * inflated with the adapter as their click listener, and bindData stores each row's item as the
 * view tag. A row tap therefore reaches the registered OnItemClickListener with that item 200 ms
 * later. The labels call the fragment's prescribe or viewReport with the bound item and position.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.CompletedPrescriptionFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class CompletedPrescriptionAdapterNoFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference and must not be null, because getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<AppointmentModal> appointmentList;
    private CompletedPrescriptionFragment hostFragment;

    public interface OnItemClickListener {
        void onItemClick(View view, AppointmentModal obj);
    }

    /**
     * Stays null until set, and while it is null row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CompletedPrescriptionAdapterNoFilter(CompletedPrescriptionFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prescription_completed, parent, false);
        // One adapter instance handles taps for every row and tells rows apart by the tag that
        // bindData puts on the view.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so all rows share one layout and the cast
        // to ViewHolderData in onBindViewHolder always holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //now what i'm doing is just getting my data from the current position

        AppointmentModal item = appointmentList.get(position);
        ViewHolderData viewHolderData = (ViewHolderData) holder;
        viewHolderData.bindData(item,position);

    }

    public void addRecord(List<AppointmentModal> appointmentList) {
        // Replaces the list instead of appending to it, so passing 5 items after 3 leaves 5 rows;
        // notifyDataSetChanged rebinds every visible row.
        this.appointmentList = appointmentList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return appointmentList.size();
    }


    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {

    }


    @Override
    public void onClick(final View v) {

        if (onItemClickListener != null) {
            // The Handler uses the looper of the thread that delivered the tap, and the callback
            // runs 200 ms later. The tag is read only then, so it gives whatever item the row
            // holds at that moment.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag());
                }
            }, 200);


        }

    }


    private class ViewHolderData extends RecyclerView.ViewHolder {


        private CustomTextView tvID;
        private CustomTextView tvName;
        private CustomTextView tvApprov;
        private CustomTextView tvCancel;
        private CustomTextView tvDate;
        private CustomTextView tvQuery,tvSpecialis,tvCountry;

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
         * position is the index at bind time, and the label listeners below capture it; it is not
         * refreshed until the row is bound again.
         */
        public void bindData(final AppointmentModal item, final int position) {

            tvID.setText(String.format("Patient ID : %s", item.getPatientID()));
            tvName.setText(String.format("Patient Name : %s", item.getPatientName()));
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(item.getAppointmentTime())));
            // onClick casts this tag to AppointmentModal, so it is set on every bind and a
            // recycled row reports its new item.
            itemView.setTag(item);
            // Cleared on every bind so that a recycled row shows no leftover text.
            tvSpecialis.setText("");
            tvCountry.setText(String.format("Mobile No : %s", item.getMobile()));

            // Both branches set visibility because holders are recycled, and a row that once
            // showed the label would otherwise keep it. A null or empty prescription hides the
            // label; INVISIBLE keeps its space, so the layout does not shift.
            if (item.getPrescription() != null && !item.getPrescription().equalsIgnoreCase("") ) {
                tvApprov.setVisibility(View.VISIBLE);
            } else {
                tvApprov.setVisibility(View.INVISIBLE);
            }

            // A new listener is attached on each bind so that it carries this row's item and
            // position.
            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.prescribe(item, position);
                }
            });

            // The report follows the same rule: it is shown only when it is non-null and not
            // empty, so "" hides it.
            if (item.getReport() != null && !item.getReport().equalsIgnoreCase("") ) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.INVISIBLE);
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.viewReport(item, position);
                }
            });





        }


    }
}
