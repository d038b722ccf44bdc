/*
 * Shows approved appointments in a RecyclerView with a text search, keeping a master list and a
 * separately held filtered list that drives the display. addRecord resets both lists from new
 * data. The Filter matches a snapshot of the master list and publishes its result as the new
 * filtered list. removeAtFilteredPosition drops an item from both lists, finding it in the master
 * list by appointment ID. Rows keep their model as the view tag for the delayed row-click
 * listener, and the two buttons report the row's current filtered position to the host fragment
 * through approve and appointmentDone.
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
import com.elrivia.service.fragment.ApprovedAppointmentFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApprovedAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, Filterable {

    // --- Original and filtered lists ---
    private final List<AppointmentModal> originalList = new ArrayList<>();
    /**
     * The displayed list; the constructor, addRecord and publishResults each assign a new list to
     * it, so it never aliases originalList.
     */
    private List<AppointmentModal> filteredList = new ArrayList<>();

    // Click listener for rows
    private OnItemClickListener onItemClickListener;

    // Callbacks to fragment for approve/done actions
    private final ApprovedAppointmentFragment hostFragment;

    public ApprovedAppointmentAdapter(ApprovedAppointmentFragment fragment, List<AppointmentModal> initial) {
        this.hostFragment = fragment;
        if (initial != null) {
            originalList.addAll(initial);
            // A separate copy from originalList, which is why removals must update both lists; a
            // null initial list leaves both empty.
            filteredList = new ArrayList<>(initial);
        }
        // Stable IDs help RecyclerView keep position on updates/filters
        setHasStableIds(true);
    }

    // --- Click listener plumbing ---
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the model that bindData stored as its tag.
         */
        void onItemClick(View view, AppointmentModal obj);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replace all data and clear any active filter state.
     */
    public void addRecord(List<AppointmentModal> newData) {
        originalList.clear();
        if (newData != null) originalList.addAll(newData);
        // Rebuilt as a copy of the master list, so a previous search result no longer applies
        // until the filter is run again.
        filteredList = new ArrayList<>(originalList); // reset filter view
        notifyDataSetChanged();
    }

    /**
     * Remove a row by the position that’s currently visible (filtered list).
     */
    public void removeAtFilteredPosition(int pos) {
        // Positions outside the visible list, such as NO_POSITION (-1), return without changing
        // anything.
        if (pos < 0 || pos >= filteredList.size()) return;
        AppointmentModal removed = filteredList.get(pos);

        // 1) remove from visible list
        filteredList.remove(pos);
        // Only filteredList determines getItemCount, so notifying before the master list is
        // updated is consistent.
        notifyItemRemoved(pos);

        // 2) remove the same item from the master list
        int idxInOriginal = indexOfById(originalList, removed.getAppointmentID());
        // Removes just the first master entry with that ID; when the ID is null nothing is removed
        // there, and the item returns on the next filter run.
        if (idxInOriginal != -1) originalList.remove(idxInOriginal);
    }

    /**
     * Scans the list in order and compares IDs with equals; a null ID or no match gives -1.
     */
    private int indexOfById(List<AppointmentModal> list, String id) {
        if (id == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getAppointmentID())) return i;
        }
        return -1;
    }

    // Use appointment ID as stable id if present
    @Override
    public long getItemId(int position) {
        // The hash of the appointment ID serves as the stable ID, e.g. Objects.hash("a") = 31 + 97
        // = 128 as a long; a null ID falls back to hashing the position, e.g. position 0 gives 31.
        AppointmentModal m = filteredList.get(position);
        String id = m.getAppointmentID();
        return id == null ? Objects.hash(position) : Objects.hash(id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_appointment_approved, parent, false);
        // Each row view uses this adapter as its click listener, which reads the model from the
        // tag set in bindData.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rh, int position) {
        ((ViewHolderData) rh).bindData(filteredList.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Delivered 200 ms after the tap through a Handler on the UI thread's looper; the
            // model is taken from the view tag when the delay ends.
            new Handler().postDelayed(() -> onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag()), 200);
        }
    }

    // --- Filtering (searches across name, mobile, and patient id) ---
    @Override
    public Filter getFilter() {
        // The worker thread reads this copy, taken on the UI thread, while addRecord and removals
        // change the master list.
        final List<AppointmentModal> records = new ArrayList<>(originalList);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is trimmed and lower-cased; null or blank input returns the whole
                // snapshot.
                String q = (constraint == null) ? "" : constraint.toString().trim().toLowerCase();
                List<AppointmentModal> out = new ArrayList<>();
                if (q.isEmpty()) {
                    out.addAll(records);
                } else {
                    for (AppointmentModal m : records) {
                        String name = safe(m.getPatientName());
                        String mobile = safe(m.getMobile());
                        String pid = safe(m.getPatientID());
                        // A record stays if any of the three lower-cased fields contains the
                        // query, e.g. "P12" becomes "p12" and matches a patient ID "P1234".
                        if (name.contains(q) || mobile.contains(q) || pid.contains(q)) {
                            out.add(m);
                        }
                    }
                }
                FilterResults fr = new FilterResults();
                fr.values = out;
                // count is set for the Filter contract; only values is read in publishResults.
                fr.count = out.size();
                return fr;
            }

            // Runs on the UI thread, where filteredList is replaced by this run's output list and
            // every row is redrawn.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                filteredList = (results.values == null) ? new ArrayList<>() : (List<AppointmentModal>) results.values;
                notifyDataSetChanged();
            }

            // A null field becomes "", which never contains a non-empty query.
            private String safe(String s) {
                return s == null ? "" : s.toLowerCase();
            }
        };
    }

    // --- ViewHolder ---
    private class ViewHolderData extends RecyclerView.ViewHolder {
        private final CustomTextView tvID;
        private final CustomTextView tvName;
        private final CustomTextView tvApprov;
        private final CustomTextView tvCancel;
        private final CustomTextView tvDate;
        private final CustomTextView tvQuery;
        private final CustomTextView tvSpecialis;
        private final CustomTextView tvCountry;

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
         * Missing values are shown as empty text through nullSafe, and an absent appointment time
         * is passed to Utils.getFormattedDateTo as "".
         */
        private void bindData(AppointmentModal item) {
            // Texts
            tvID.setText(String.format("Patient ID : %s", nullSafe(item.getPatientID())));
            tvName.setText(String.format("Patient Name : %s", nullSafe(item.getPatientName())));
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(nullSafe(item.getAppointmentTime()))));
            tvCountry.setText(String.format("Mobile No : %s", nullSafe(item.getMobile())));

            // Specialization is left blank for this list
            tvSpecialis.setText("");

            // Keep model on the row for row-click handler
            itemView.setTag(item);

            // Approve -> notify fragment with adapter position
            tvApprov.setOnClickListener(v -> {
                // Read at click time, so the position already reflects earlier removals and
                // matches the filteredList index that removeAtFilteredPosition takes; NO_POSITION
                // ignores the click.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                hostFragment.approve(item, pos);
            });

            // Cancel button -> mark appointment done, notify fragment with adapter position
            tvCancel.setOnClickListener(v -> {
                // Follows the same rule as approve: a click is dropped when the holder currently
                // has no adapter position.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                hostFragment.appointmentDone(item, pos);
            });
        }

        /**
         * Null maps to an empty string; anything else is returned unchanged.
         */
        private String nullSafe(String s) {
            return (s == null) ? "" : s;
        }
    }
}
