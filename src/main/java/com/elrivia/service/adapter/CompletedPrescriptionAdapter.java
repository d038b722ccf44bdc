/*
 * Shows completed appointments, each row listing patient ID, name, appointment time and mobile
 * number, with buttons to open a prescription or report when the record has one. Two lists are
 * kept: originalList holds every record and filteredList holds what is on screen. addRecord resets
 * both, removeAtFilteredPosition drops one record from both, and the Filter rebuilds filteredList
 * from a snapshot of originalList. Stable IDs derived from appointment IDs let RecyclerView track
 * rows across these changes. Row taps deliver the tagged record to OnItemClickListener after 200
 * ms, while the two buttons call the host fragment directly.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.CompletedPrescriptionFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CompletedPrescriptionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, Filterable {

    // ORIGINAL list (never filtered)
    private final List<AppointmentModal> originalList = new ArrayList<>();

    // CURRENT list (filtered shows this)
    private List<AppointmentModal> filteredList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private final CompletedPrescriptionFragment hostFragment;

    public CompletedPrescriptionAdapter(
            CompletedPrescriptionFragment hostFragment,
            List<AppointmentModal> appointmentList
    ) {
        this.hostFragment = hostFragment;

        // A null list leaves both lists empty; otherwise both are separate copies, so later
        // changes to the caller's list do not show here.
        if (appointmentList != null) {
            originalList.addAll(appointmentList);
            filteredList = new ArrayList<>(appointmentList);
        }

        // Stable IDs need getItemId to give the same value for the same record across
        // notifications; see the hash below.
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Replaces all records and resets the filtered list */
    public void addRecord(List<AppointmentModal> appointments) {
        originalList.clear();
        if (appointments != null) {
            originalList.addAll(appointments);
        }
        filteredList = new ArrayList<>(originalList);
        notifyDataSetChanged();
    }

    /** =========================
     *  FILTERED LIST OPS
     *  ========================= */

    public void removeAtFilteredPosition(int position) {
        // The position refers to filteredList, the list on screen; out-of-range positions are
        // ignored.
        if (position < 0 || position >= filteredList.size()) return;

        AppointmentModal removed = filteredList.get(position);
        filteredList.remove(position);
        notifyItemRemoved(position);

        // The match in originalList is by appointment ID because positions differ between the two
        // lists; a record with a null ID leaves only the display and comes back when the filter is
        // cleared or run again.
        int idx = indexOfById(originalList, removed.getAppointmentID());
        if (idx != -1) {
            originalList.remove(idx);
        }
    }


    /**
     * Returns the first index whose appointment ID equals the given one, or -1 when the ID is null
     * or not found.
     */
    private int indexOfById(List<AppointmentModal> list, String appointmentId) {
        if (appointmentId == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (appointmentId.equals(list.get(i).getAppointmentID())) return i;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        AppointmentModal item = filteredList.get(position);
        // Objects.hash of one value is 31 plus its hashCode, so a record at position 3 with no
        // appointment ID gets 34; that ID depends on the position, not the record.
        return item.getAppointmentID() == null
                ? Objects.hash(position)
                : Objects.hash(item.getAppointmentID());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_prescription_completed, parent, false);
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(filteredList.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {

        private final CustomTextView tvID, tvName, tvDate, tvSpecialis, tvApprov, tvCancel, tvQuery, tvCountry;

        private ViewHolderData(View view) {
            super(view);
            tvID = view.findViewById(R.id.tvID);
            tvName = view.findViewById(R.id.tvName);
            tvApprov = view.findViewById(R.id.tvApprove);
            tvCancel = view.findViewById(R.id.tvCancel);
            tvDate = view.findViewById(R.id.tvDate);
            tvQuery = view.findViewById(R.id.tvQuery);
            tvSpecialis = view.findViewById(R.id.tvSpecialis);
            tvCountry = view.findViewById(R.id.tvCountry);
        }

        private void bindData(AppointmentModal item) {

            // nullSafe turns missing fields into empty text, so a record without a patient ID
            // shows "Patient ID : " instead of the word null that String.format would print.
            tvID.setText(String.format("Patient ID : %s", nullSafe(item.getPatientID())));
            tvName.setText(String.format("Patient Name : %s", nullSafe(item.getPatientName())));

            tvDate.setText(String.format("Appointment Time : %s",
                    Utils.getFormattedDateTo(nullSafe(item.getAppointmentTime()))));

            tvCountry.setText(String.format("Mobile No : %s", nullSafe(item.getMobile())));
            tvSpecialis.setText("");

            // onClick reads this tag back as the clicked record.
            itemView.setTag(item);

            // View prescription
            if (item.getPrescription() != null && !item.getPrescription().trim().isEmpty()) {
                // Shown only for non-blank prescription text; a whitespace-only value counts as
                // none.
                tvApprov.setVisibility(View.VISIBLE);
                tvApprov.setOnClickListener(v -> {
                    // Position is read at tap time; taps on a row that is being removed give
                    // NO_POSITION and are ignored.
                    int adapterPos = getAdapterPosition();
                    if (adapterPos == RecyclerView.NO_POSITION) return;
                    hostFragment.prescribe(item, adapterPos);
                });
            } else {
                // INVISIBLE keeps the button's space in the layout, and clearing the listener
                // stops a recycled row from opening the previous record's prescription.
                tvApprov.setVisibility(View.INVISIBLE);
                tvApprov.setOnClickListener(null);
            }

            // View report
            if (item.getReport() != null && !item.getReport().trim().isEmpty()) {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(v -> {
                    int adapterPos = getAdapterPosition();
                    if (adapterPos == RecyclerView.NO_POSITION) return;
                    hostFragment.viewReport(item, adapterPos);
                });
            } else {
                tvCancel.setVisibility(View.INVISIBLE);
                tvCancel.setOnClickListener(null);
            }
        }

        private String nullSafe(String s) {
            return s == null ? "" : s;
        }
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // The Handler posts to the looper of the thread handling the click, so onItemClick
            // runs on the main thread 200 ms after the tap.
            new Handler().postDelayed(
                    () -> onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag()),
                    200L
            );
        }
    }

    /** =========================
     *  FILTERING
     *  ========================= */
    @Override
    public Filter getFilter() {
        // The worker thread reads this copy, taken on the UI thread, while addRecord and removals
        // change the master list.
        final List<AppointmentModal> records = new ArrayList<>(originalList);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased, so " P-10 " becomes "p-10"; an empty or all-space query
                // restores the full snapshot.
                String query = (constraint == null) ? "" : constraint.toString().trim().toLowerCase();

                List<AppointmentModal> temp = new ArrayList<>();
                if (query.isEmpty()) {
                    temp.addAll(records);
                } else {
                    for (AppointmentModal item : records) {
                        String name = safe(item.getPatientName());
                        String mobile = safe(item.getMobile());
                        String id = safe(item.getPatientID());

                        // Substring match on any of the three lower-cased fields: "p-10" keeps a
                        // record whose patient ID is P-1042.
                        if (name.contains(query) || mobile.contains(query) || id.contains(query)) {
                            temp.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = temp;
                results.count = temp.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list becomes the filter's new list and every row is redrawn;
                // originalList is left unchanged.
                filteredList = (results.values == null) ? new ArrayList<>() : (List<AppointmentModal>) results.values;
                notifyDataSetChanged();
            }

            private String safe(String s) {
                return (s == null) ? "" : s.toLowerCase();
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(View v, AppointmentModal obj);
    }
}
