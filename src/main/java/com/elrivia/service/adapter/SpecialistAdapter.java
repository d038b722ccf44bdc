/*
 * Shows specialities in a RecyclerView. Each row has a Glide-loaded icon, a title and a checkbox
 * that mirrors the item's own selected flag. A tap flips that flag on the model object itself, so
 * the selection lives in the list's objects and survives row recycling and redraws. The listener,
 * if set, is told after the flip and can read the new state from the item it receives. addRecord
 * swaps the whole list and redraws every row.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.modal.login.SpecialityModal;

import java.util.ArrayList;
import java.util.List;

/**
 * The specialities to choose from, each with its icon and a check that a tap toggles.
 */
public class SpecialistAdapter extends RecyclerView.Adapter<SpecialistAdapter.ViewHolderData> {

    private final Context context;
    private List<SpecialityModal> specialities;
    private OnItemClickListener onItemClickListener;

    public SpecialistAdapter(Context context, ArrayList<SpecialityModal> list) {
        this.context = context;
        this.specialities = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addRecord(List<SpecialityModal> list) {
        this.specialities = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(context).inflate(R.layout.row_speciality, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderData holder, int position) {
        holder.bindData(specialities.get(position));
    }

    @Override
    public int getItemCount() {
        return specialities.size();
    }

    class ViewHolderData extends RecyclerView.ViewHolder {
        private final ImageView imgIcon;
        private final TextView txtTitle;
        private final CheckBox chkSelected;

        ViewHolderData(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            txtTitle = itemView.findViewById(R.id.txt_title);
            chkSelected = itemView.findViewById(R.id.chk_selected);
        }

        void bindData(SpecialityModal speciality) {
            // The placeholder is shown while the icon loads and stays if nothing replaces it.
            Glide.with(context).load(speciality.getIconUrl()).placeholder(R.drawable.ic_placeholder).into(imgIcon);
            txtTitle.setText(speciality.getTitle());
            // This is set on every bind because a recycled holder still shows the previous row's
            // check state.
            chkSelected.setChecked(speciality.selected);
            itemView.setOnClickListener(v -> {
                // The model changes before the checkbox, so both agree. The listener gets the item
                // already toggled: selected after the first tap, unselected after the second.
                speciality.selected = !speciality.selected;
                chkSelected.setChecked(speciality.selected);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, speciality);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SpecialityModal speciality);
    }
}
