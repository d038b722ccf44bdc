/*
 * Lists consultations as rows in a RecyclerView, one row per consultation. Each row shows the
 * patient's name, age and gender on one line, then the description, the speciality title and the
 * formatted creation time. The caller hands in the list at construction and can later replace it
 * through addRecord, which redraws every row. Taps go to whatever listener has been set, so rows
 * do nothing until one is set.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.modal.order.Consultation;
import com.elrivia.service.utils.Utils;

import java.util.List;

/**
 * The doctor's consultations: patient, age, gender, speciality and time. A tap opens one.
 */
public class RecentlistAdapter extends RecyclerView.Adapter<RecentlistAdapter.ViewHolderData> {

    private final Context context;
    /**
     * The caller's list is held by reference, not copied. It must not be null, since getItemCount
     * reads its size, and changes made to it outside addRecord appear only after a notify call.
     */
    private List<Consultation> consultations;
    private OnItemClickListener onItemClickListener;

    public RecentlistAdapter(Context context, List<Consultation> list) {
        this.context = context;
        this.consultations = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the given consultations of the doctor userId.
     */
    public void addRecord(List<Consultation> list, String userId) {
        this.consultations = list;
        // Redraws every row because the whole list was swapped, so there are no single-item
        // changes to report.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(context).inflate(R.layout.row_paitientlistfeatured, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderData holder, int position) {
        holder.bindData(consultations.get(position));
    }

    @Override
    public int getItemCount() {
        return consultations.size();
    }

    class ViewHolderData extends RecyclerView.ViewHolder {
        private final CustomTextView tvName, tvQuery, tvDate, tvSpecialis;

        ViewHolderData(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvQuery = itemView.findViewById(R.id.tvQuery);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvSpecialis = itemView.findViewById(R.id.tvSpecialis);
            // The shared row layout has approve, cancel and country views that this list does not
            // use. They are hidden once per holder, and recycled holders keep them hidden.
            itemView.findViewById(R.id.tvApprove).setVisibility(View.GONE);
            itemView.findViewById(R.id.tvCancel).setVisibility(View.GONE);
            itemView.findViewById(R.id.tvCountry).setVisibility(View.GONE);
        }

        void bindData(Consultation consultation) {
            // Any value other than "0" (case ignored) shows as Female. For example, "0" gives
            // "Male", while "1" or "" gives "Female". A null gender would throw here.
            String gender = consultation.getGender().equalsIgnoreCase("0") ? "Male" : "Female";
            // For example, name "A", age "34" and gender "0" give "A (34, Male)".
            tvName.setText(String.format("%s (%s, %s)", consultation.getPatientName(), consultation.getPatientAge(), gender));
            tvQuery.setText(consultation.getDescription());
            tvSpecialis.setText(consultation.getSpeciality().getTitle());
            tvDate.setText(Utils.getFormattedDateTo(consultation.getCreatedAt()));
            // The listener field is read when the tap happens, not at bind time, so a listener set
            // after the rows are drawn still gets taps.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, consultation);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Consultation consultation);
    }
}
