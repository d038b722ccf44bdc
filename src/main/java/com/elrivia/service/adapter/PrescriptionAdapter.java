/*
 * Shows prescriptions as expandable cards. Each MainPrescription's str_id field doubles as the
 * expanded flag: "1" means expanded and anything else means collapsed. The details button flips
 * that flag on the model and rebinds all rows. The select button passes the current item to the
 * hosting PrescriptionActivity, so the Context given to the constructor must be that activity.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.ui.home.PrescriptionActivity;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MainPrescription> prescriptionList;
    /**
     * Must be a PrescriptionActivity, because the select button casts it. It also supplies the
     * details and hide-details labels.
     */
    private Context mContext;

    public PrescriptionAdapter(Context mContext, List<MainPrescription> prescriptionList) {
        this.prescriptionList = prescriptionList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prescription, parent, false);

        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so the cast to ViewHolderData in onBindViewHolder always matches.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolderData viewHolder = (ViewHolderData) holder;
        viewHolder.bindData(prescriptionList.get(position));
    }

    @Override
    public int getItemCount() {
        return (prescriptionList.size());
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {

        private LinearLayout li_middle;
        private TextView txt_medicine, txt_lab_test, txt_follow_up, txt_diagnosis, txt_discription;
        private Button btn_select, btn_detail;

        private ViewHolderData(View itemView) {
            super(itemView);
            // The pairing crosses names: txt_discription points at R.id.txt_diagnosis and
            // txt_diagnosis at R.id.txt_problem, so the description text lands in the view with id
            // txt_diagnosis.
            txt_discription = itemView.findViewById(R.id.txt_diagnosis);
            li_middle = itemView.findViewById(R.id.li_middle);
            txt_medicine = itemView.findViewById(R.id.txt_medicine);
            txt_lab_test = itemView.findViewById(R.id.txt_lab_test);
            txt_follow_up = itemView.findViewById(R.id.txt_follow_up);
            txt_diagnosis = itemView.findViewById(R.id.txt_problem);
            btn_select = itemView.findViewById(R.id.btn_select);
            btn_detail = itemView.findViewById(R.id.btn_detail);
        }

        private void bindData(final MainPrescription viewModel) {
            // During binding, getAdapterPosition gives the same item as viewModel, whose str_id
            // must be non-null. "1" shows li_middle with the hide-details label; any other value
            // hides it with GONE and shows the details label.
            if (prescriptionList.get(getAdapterPosition()).str_id.equals("1")) {
                li_middle.setVisibility(View.VISIBLE);
                btn_detail.setText(mContext.getString(R.string.hide_details));
            } else {
                btn_detail.setText(mContext.getString(R.string.details));
                li_middle.setVisibility(View.GONE);
            }
            // Formatting with %s turns a null field into the text "null" instead of throwing.
            txt_discription.setText(String.format("%s", viewModel.str_description));
            txt_medicine.setText(String.format("%s", viewModel.str_full_medicine));
            txt_lab_test.setText(String.format("%s", viewModel.str_full_lab_test));
            txt_follow_up.setText(String.format("%s", viewModel.str_follow_up));
            txt_diagnosis.setText(String.format("%s", viewModel.str_diagnosis));
            // The position is resolved at click time, so the item handed to the activity is
            // whatever this row shows now.
            btn_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PrescriptionActivity) mContext).on_select_click(prescriptionList.get(getAdapterPosition()));
                }
            });
            itemView.setTag(viewModel);
            btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag: "1" becomes "0", and any other value becomes "1".
                    // notifyDataSetChanged then rebinds, and the earlier check shows or hides this
                    // card's middle section.
                    if (prescriptionList.get(getAdapterPosition()).str_id.equals("1")) {
                        prescriptionList.get(getAdapterPosition()).str_id = "0";
                    } else {
                        prescriptionList.get(getAdapterPosition()).str_id = "1";
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MainPrescription viewModel);
    }
}
