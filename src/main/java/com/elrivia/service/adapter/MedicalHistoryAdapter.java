/*
 * Shows a patient's past appointments with ID, name, formatted appointment time and mobile number.
 * The list is held by reference and replaced whole through addRecord, which redraws all rows. Rows
 * are inflated with the adapter as their click listener and tagged with their item, so a tap
 * reaches OnItemClickListener with that item 200 ms later. bindData attaches listeners to the two
 * action labels but never changes their visibility, so the layout decides whether they appear.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.MedicalHistoryFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class MedicalHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    private List<AppointmentModal> appointmentList;
    private MedicalHistoryFragment hostFragment;

    public interface OnItemClickListener {
        void onItemClick(View view, AppointmentModal obj);
    }

    /**
     * Stays null until set, and while it is null row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MedicalHistoryAdapter(MedicalHistoryFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_medical_history, parent, false);
        // One adapter instance is the click listener for every row; the tag set in bindData tells
        // the rows apart.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so the cast to ViewHolderData in
        // onBindViewHolder always holds.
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
        // Swaps in the new list instead of merging, so passing 4 items after 10 leaves 4 rows;
        // notifyDataSetChanged rebinds all of them.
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
            // Runs 200 ms after the tap on the looper of the thread that delivered it. The tag,
            // and so the item, is read when the callback runs, not when the tap happened.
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

        public void bindData(final AppointmentModal item, final int position) {

            // Each field is set on every bind because holders are reused for other positions.
            tvID.setText(String.format("Patient ID : %s", item.getPatientID()));
            tvName.setText(String.format("Patient Name : %s", item.getPatientName()));
            // The raw appointment time passes through Utils.getFormattedDateTo before its label is
            // added.
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(item.getAppointmentTime())));
            // Set on each bind so that a recycled row reports its new item when tapped.
            itemView.setTag(item);
            // Cleared on each bind so that a recycled row keeps no earlier text.
            tvSpecialis.setText("");
            tvCountry.setText(String.format("Mobile No : %s", item.getMobile()));

            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        }


    }
}
