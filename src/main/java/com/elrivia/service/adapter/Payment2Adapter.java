/*
 * Shows appointments as RecyclerView rows built from row_payment2, each with patient ID, patient
 * name, formatted appointment time and mobile number. The adapter is the click listener of every
 * row; bindData stores the AppointmentModal as the row's tag, and onClick forwards that tag to the
 * registered OnItemClickListener after a 200 ms delay. addRecord replaces the backing list and
 * rebinds every row, and getItemCount reads its size, so the list must not be null. The host
 * fragment passed to the constructor is kept in a field.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.Payment2Fragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class Payment2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<AppointmentModal> appointmentList;
    private Payment2Fragment hostFragment;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        // Taps on rows are ignored while this is unset, since onClick checks for null.
        this.onItemClickListener = onItemClickListener;
    }



    public Payment2Adapter(Payment2Fragment fragment, List<AppointmentModal> list) {
        appointmentList = list;
        this.hostFragment=fragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_payment2, viewGroup, false);
        // The adapter handles clicks for all rows; the tag set in bindData tells which appointment
        // was tapped.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type keeps the ViewHolderData cast in onBindViewHolder valid.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((ViewHolderData) viewHolder).bindData(appointmentList.get(position),position);
    }

    public void addRecord(List<AppointmentModal> list) {
        // The list reference is kept as given rather than copied.
        this.appointmentList = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appointmentList.size();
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
                    // The tag is read when the posted task runs, 200 ms after the tap, on the
                    // thread whose looper created the Handler.
                    onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag());
                }
            }, 200);
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {
        private CustomTextView tvName,tvApprov,tvCancel,tvDate,tvQuery,tvSpecialis,tvCountry,tvID;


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


        private void bindData(AppointmentModal appointmentModal,final int position) {

           // The label is part of the format string, so a null ID shows as "Patient ID : null".
           tvID.setText(String.format("Patient ID : %s", appointmentModal.getPatientID()));
           tvName.setText(String.format("Patient Name : %s", appointmentModal.getPatientName()));

            // The raw appointment time goes through the Utils helper before the label is prefixed.
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(appointmentModal.getAppointmentTime())));
            // onClick depends on this tag to know which appointment a row stands for.
            itemView.setTag(appointmentModal);
            // Set to empty on every bind, so whatever text the layout gives this view never
            // appears in these rows.
            tvSpecialis.setText("");

            tvCountry.setText(String.format("Mobile No : %s", appointmentModal.getMobile()));


            // Setting a listener makes this view clickable, so taps on it are consumed here and do
            // not reach the adapter's row click handler.
            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Like the approve view, this view now consumes its own taps instead of passing them
            // to the row handler.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    // onClick Listener interface
    public interface OnItemClickListener {
        /**
         * Gets the tapped row view and its AppointmentModal.
         */
        void onItemClick(View view, AppointmentModal appointmentModal);
    }
}
