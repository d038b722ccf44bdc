/*
 * Shows appointments awaiting a prescription, with search. originalList holds every record and
 * filteredList is what the RecyclerView displays, so every position used by onBindViewHolder,
 * getItemId, removeAtFilteredPosition and the buttons refers to filteredList. addRecord resets
 * both lists, removeAtFilteredPosition removes from both by appointment ID, and getFilter matches
 * a snapshot of originalList against patient name, mobile and patient ID, then publishes the
 * matches as the new filteredList. Row taps reach OnItemClickListener after 200 ms, while the
 * approve and report buttons call the host fragment's prescribe and viewReport with the row's
 * current position.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.PendingPrescriptionFragment;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PendingPrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,Filterable {

    /**
     * Final and only changed in place; it is the source that filtering and addRecord rebuild from.
     */
    private final List<AppointmentModal> originalList = new ArrayList<>();
    /**
     * Replaced wholesale by the constructor, addRecord and publishResults, and never aliases the
     * caller's list, since each assignment is a new ArrayList or the filter's own result.
     */
    private List<AppointmentModal> filteredList = new ArrayList<>();

    private final PendingPrescriptionFragment hostFragment;
    private OnItemClickListener onItemClickListener;

    public PendingPrescriptionAdapter(PendingPrescriptionFragment fragment, List<AppointmentModal> list) {
        this.hostFragment = fragment;
        // A null list leaves both lists empty, so getItemCount returns 0 instead of failing.
        if (list != null) {
            originalList.addAll(list);
            filteredList = new ArrayList<>(list);
        }
        // Stable IDs let the RecyclerView keep item identity across notifyDataSetChanged; they
        // come from getItemId.
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces all records and resets the filtered list to the full list. */
    public void addRecord(List<AppointmentModal> list) {
        // Cleared and refilled in place because the field is final.
        originalList.clear();
        if (list != null) originalList.addAll(list);

        // A separate copy, so removals from the displayed list do not touch originalList directly;
        // any active search text is not re-applied until the filter runs again.
        filteredList = new ArrayList<>(originalList);
        notifyDataSetChanged();
    }

    /** Removes an item by its position in the filtered list. */
    public void removeAtFilteredPosition(int position) {
        // Out-of-range positions return quietly without changing either list.
        if (position < 0 || position >= filteredList.size()) return;
        AppointmentModal removed = filteredList.get(position);

        filteredList.remove(position);
        // Notifies only the removed slot so the RecyclerView can animate it instead of rebinding
        // every row.
        notifyItemRemoved(position);

        // Also remove from originalList if present (by getAppointmentID)
        int toRemove = indexOfById(originalList, removed.getAppointmentID());
        if (toRemove != -1) originalList.remove(toRemove);
    }

    /**
     * Linear scan that returns the first match, so with duplicate IDs only the earliest entry is
     * found.
     */
    private int indexOfById(List<AppointmentModal> list, String id) {
        if (id == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getAppointmentID())) return i;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        String id = filteredList.get(position).getAppointmentID();
        // Objects.hash(id) equals 31 plus id.hashCode(), so distinct IDs can collide; without an
        // ID the position is hashed instead, for example position 3 gives 34, and that ID changes
        // whenever the row moves.
        return id != null ? Objects.hash(id) : Objects.hash(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prescription_pending, parent, false);
        v.setOnClickListener(this);
        return new ViewHolderData(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(filteredList.get(position));
    }

    @Override
    public int getItemCount() { return filteredList.size(); }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // Same delayed hand-off as a plain tap: the tag is read when the task runs, 200 ms
            // later.
            new Handler().postDelayed(() -> onItemClickListener.onItemClick(v, (AppointmentModal) v.getTag()), 200);
        }
    }


    @Override
    public Filter getFilter() {
        // The worker thread reads this copy, taken on the UI thread, while addRecord and removals
        // change the master list.
        final List<AppointmentModal> records = new ArrayList<>(originalList);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed and lowercased, so "  Ab " becomes "ab"; null or blank text
                // keeps every record.
                String q = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<AppointmentModal> filtered = new ArrayList<>();

                if (q.isEmpty()) {
                    filtered.addAll(records);
                } else {
                    for (AppointmentModal m : records) {
                        // safe lowercases each field and turns null into an empty string, so
                        // matching is a case-insensitive substring test: "98" matches mobile
                        // "9876543210" or ID "A98".
                        String name = safe(m.getPatientName());
                        String mobile = safe(m.getMobile());
                        String id = safe(m.getPatientID());
                        if (name.contains(q) || mobile.contains(q) || id.contains(q)) {
                            filtered.add(m);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                filteredList = results.values == null ? new ArrayList<>() : (List<AppointmentModal>) results.values;
                // A full refresh, since a new query can change which records appear in any order.
                notifyDataSetChanged();
            }

            // Lowercases so the comparison with the lowercased query ignores case; null becomes an
            // empty string.
            private String safe(String s) { return s == null ? "" : s.toLowerCase(); }
        };
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {
        private final CustomTextView tvID, tvName, tvApprov, tvCancel, tvDate, tvQuery, tvSpecialis, tvCountry;

        private ViewHolderData(View itemView) {
            super(itemView);
            tvID         = itemView.findViewById(R.id.tvID);
            tvName       = itemView.findViewById(R.id.tvName);
            tvApprov     = itemView.findViewById(R.id.tvApprove);
            tvCancel     = itemView.findViewById(R.id.tvCancel);
            tvDate       = itemView.findViewById(R.id.tvDate);
            tvQuery      = itemView.findViewById(R.id.tvQuery);
            tvSpecialis  = itemView.findViewById(R.id.tvSpecialis);
            tvCountry    = itemView.findViewById(R.id.tvCountry);
        }

        private void bindData(AppointmentModal m) {
            tvID.setText(String.format("Patient ID : %s", nullSafe(m.getPatientID())));
            tvName.setText(String.format("Patient Name : %s", nullSafe(m.getPatientName())));
            // A null time is turned into an empty string before the Utils helper formats it.
            tvDate.setText(String.format("Appointment Time : %s", Utils.getFormattedDateTo(nullSafe(m.getAppointmentTime()))));
            tvCountry.setText(String.format("Mobile No : %s", nullSafe(m.getMobile())));
            tvSpecialis.setText("");

            itemView.setTag(m);

            tvApprov.setOnClickListener(v -> {
                // The position is read at tap time rather than bind time, so it reflects earlier
                // removals; NO_POSITION means the row is being removed or not laid out yet, and
                // the tap is ignored.
                int p = getAdapterPosition();
                if (p == RecyclerView.NO_POSITION) return;
                hostFragment.prescribe(m, p);
            });

            // The report button is only shown when a report is attached
            if(m.getReport()!=null&&!m.getReport().trim().isEmpty()) {
                // A report made only of whitespace counts as none, so the button stays hidden.
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(v -> {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    hostFragment.viewReport(m, p);
                });
            }
            else{
                // INVISIBLE keeps the button's space so the row layout does not shift, and the
                // listener is cleared because a recycled holder may still carry one from an
                // earlier record.
                tvCancel.setVisibility(View.INVISIBLE);
                tvCancel.setOnClickListener(null);
            }
        }

        /**
         * Maps null to an empty string so the labels show nothing instead of "null".
         */
        private String nullSafe(String s) { return s == null ? "" : s; }
    }

    /**
     * Receives the tapped row view and the AppointmentModal bound to it.
     */
    public interface OnItemClickListener { void onItemClick(View view, AppointmentModal data); }
}
