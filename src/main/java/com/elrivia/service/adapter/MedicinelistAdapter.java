/*
 * Lists the medicines being added to a prescription, each with edit and delete buttons whose taps
 * go to the hosting MedicineActivity. For every row, bindData builds the name and instruction
 * lines from med_issyrup and shows the dosage with its instruction in brackets. When the context's
 * class is exactly ReviewActivity, the edit button is hidden. Both buttons pass the row's adapter
 * position at tap time to add_medicine or remove_medicine.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.MedicineDetailsModel;
import com.elrivia.service.ui.perscreption.MedicineActivity;
import com.elrivia.service.ui.perscreption.ReviewActivity;

import java.util.List;

public class MedicinelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and must not be null, because getItemCount reads its size directly.
     */
    private List<MedicineDetailsModel> medicineList;

    /**
     * Used both to decide whether the edit button is shown and to receive the button taps, where
     * it is cast to MedicineActivity.
     */
    private Context mContext;

    public MedicinelistAdapter(Context mContext,List<MedicineDetailsModel> medicineList) {
        this.medicineList = medicineList;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine, parent, false);
        // No row click listener is attached; only the two buttons react to taps.
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //now what i'm doing is just getting my data from the current position

        MedicineDetailsModel item = medicineList.get(position);
        ViewHolderData viewHolderData = (ViewHolderData) holder;
        viewHolderData.bindData(item);

    }


    @Override
    public int getItemCount() {
        return medicineList.size();
    }


    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {

    }


    private class ViewHolderData extends RecyclerView.ViewHolder {


        private TextView txt_med_name;
        private TextView txt_med_detail;
        private TextView txt_med_dosage;
        private TextView txt_Instruction;

        private Button btn_edit;
        private Button btn_delete;


        private ViewHolderData(View itemView) {
            super(itemView);

            txt_med_name = itemView.findViewById(R.id.txt_med_name);
            txt_med_detail = itemView.findViewById(R.id.txt_med_detail);
            txt_med_dosage = itemView.findViewById(R.id.txt_med_dosage);
            txt_Instruction = itemView.findViewById(R.id.txt_Instruction);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }

        public void bindData(final MedicineDetailsModel model) {


            // A missing type, "false" or "tab" is shown as a tablet; any unknown type is shown as a syrup
            if (model.med_issyrup == null || model.med_issyrup.equalsIgnoreCase("false") || model.med_issyrup.equalsIgnoreCase("tab")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Tab. "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("cap")) {

                txt_Instruction.setText(String.format("%s", model.med_detail));
                // Example: type "CAP", med_name "A", med_noofdays 7 and med_daytype "days" give
                // "Cap. A  x 7 days", because equalsIgnoreCase ignores case.
                txt_med_name.setText("Cap. "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("Gel/Ointment")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Gel/Ointment "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("Sachet")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Sachet "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else {
                // Any med_issyrup that matches no earlier branch lands here and shows an ml
                // amount. For example, med_syrpvalue 5 puts "(5 ml) " before the detail.
                txt_Instruction.setText("(" + model.med_syrpvalue + " ml) " + String.format("%s", model.med_detail));
                txt_med_name.setText("Syrup "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            }
            // A null med_dos or med_instruction prints as "null" through string concatenation.
            txt_med_dosage.setText(model.med_dos + " (" + model.med_instruction + ")");


            // Compares exact classes with ==, so a subclass of ReviewActivity still shows the
            // button. Both branches set visibility because holders are recycled.
            if (mContext.getClass() == ReviewActivity.class) {
              btn_edit.setVisibility(View.GONE);
            }else{
                btn_edit.setVisibility(View.VISIBLE);
            }

            // getAdapterPosition is read at tap time, giving the row's current index even after
            // earlier rows were inserted or removed. The cast throws ClassCastException unless the
            // context is a MedicineActivity.
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MedicineActivity) mContext).add_medicine(getAdapterPosition());
                }
            });

            // Delete stays visible in every host, unlike edit, and it follows the same cast and
            // position rules as the edit button.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MedicineActivity) mContext).remove_medicine(getAdapterPosition());
                }
            });


            // The model is stored as the view's tag on every bind.
            itemView.setTag(model);
        }


    }
}
