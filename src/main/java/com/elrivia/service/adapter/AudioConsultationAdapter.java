/*
 * Shows a list of appointment records as rows of the completed-appointment layout, each with the
 * patient name, a formatted appointment time and the mobile number. The host fragment supplies the
 * first list, and addRecord swaps in a new one with a full refresh. Tapping a bound row calls the
 * host fragment's approve with that item and its bind-time position. The adapter's own delayed
 * onItemClick path is attached when rows are created, but bindData then sets a different listener
 * on the same row view.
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
import com.elrivia.service.fragment.AudioConsultationFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class AudioConsultationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so edits the caller makes to this list show after the next
     * notify call.
     */
    private List<AppointmentModal> appointmentList;
    private AudioConsultationFragment hostFragment;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AudioConsultationAdapter(AudioConsultationFragment hostFragment, List<AppointmentModal> appointmentList) {
        this.appointmentList = appointmentList;
        this.hostFragment = hostFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter becomes the row's click listener here; bindData later sets its own listener
        // on the same itemView, and the later one is the one that runs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_completed_appointment, parent, false);
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(appointmentList.get(position), position);

    }

    /**
     * Replaces the list reference rather than appending, so the old records are dropped;
     * notifyDataSetChanged redraws every row.
     */
    public void addRecord(List<AppointmentModal> appointments) {
        this.appointmentList = appointments;
        notifyDataSetChanged();
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return appointmentList.size();
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {

        private CustomTextView tvName, tvApprov, tvCancel, tvDate, tvQuery, tvSpecialis, tvCountry;

        private ViewHolderData(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvApprov = view.findViewById(R.id.tvApprove);
            tvCancel = view.findViewById(R.id.tvCancel);
            tvDate = view.findViewById(R.id.tvDate);
            tvQuery = view.findViewById(R.id.tvQuery);
            tvSpecialis = view.findViewById(R.id.tvSpecialis);
            tvCountry = view.findViewById(R.id.tvCountry);

        }

        private void bindData(AppointmentModal item, int position) {
            tvName.setText(String.format("Patient : %s",
                    item.getPatientName()));
            tvDate.setText(String.format("%s",
                    Utils.getFormattedDateTo(item.getAppointmentTime())));
            // onClick reads this tag back to hand the AppointmentModal to the listener.
            itemView.setTag(item);
            tvSpecialis.setText("");
            tvCountry.setText(item.getMobile());
            // The position given to approve is the one captured at bind time; if rows are inserted
            // or removed without a rebind, it can differ from the row's current place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostFragment.approve(item, position);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // A Handler made without a looper argument uses the current thread's looper, the main
            // thread during a click, and runs onItemClick 200 ms later; nothing is posted when no
            // listener is set.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag());
                }
            }, 200L);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, AppointmentModal obj);
    }


}
