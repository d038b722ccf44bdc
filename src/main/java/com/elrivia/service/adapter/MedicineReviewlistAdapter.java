/*
 * Renders a read-only list of prescribed medicines, numbered from 1, with no click handling. For
 * each MedicineDetailsModel, bindData picks a prefix from med_issyrup and builds the name line
 * from the prefix, name, day count and day type. Only the syrup case puts an ml amount before the
 * instruction text. The detail, the dosage with its instruction in brackets, and the serial number
 * are set the same way for every row.
 */
package com.elrivia.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.MedicineDetailsModel;

import java.util.List;

public class MedicineReviewlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and must not be null, because getItemCount reads its size.
     */
    private List<MedicineDetailsModel> medicineList;


    public MedicineReviewlistAdapter(List<MedicineDetailsModel> medicineList) {
        this.medicineList = medicineList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_review, parent, false);
        // No click listener is attached; rows only display data.
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one view type for all rows, so the holder cast in onBindViewHolder always holds.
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
        private TextView txt_serial_no;
        private TextView txt_med_detail;
        private TextView txt_med_dosage;
        private TextView txt_Instruction;

        private ViewHolderData(View itemView) {
            super(itemView);

            txt_med_name = itemView.findViewById(R.id.txt_med_name);
            txt_serial_no = itemView.findViewById(R.id.txt_serial_no);
            txt_med_detail = itemView.findViewById(R.id.txt_med_detail);
            txt_med_dosage = itemView.findViewById(R.id.txt_med_dosage);
            txt_Instruction = itemView.findViewById(R.id.txt_Instruction);
        }

        public void bindData(final MedicineDetailsModel model) {


            // A missing type, "false" or "tab" is shown as a tablet; any unknown type is shown as a syrup
            if (model.med_issyrup == null || model.med_issyrup.equalsIgnoreCase("false") || model.med_issyrup.equalsIgnoreCase("tab")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                // Example: med_name "A", med_noofdays 5 and med_daytype "days" give "Tab. A  x 5
                // days", with two spaces before the x. A null field prints as "null" through
                // string concatenation.
                txt_med_name.setText("Tab. "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("cap")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Cap. "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("Gel/Ointment")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Gel/Ointment "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else if (model.med_issyrup.equalsIgnoreCase("Sachet")) {
                txt_Instruction.setText(String.format("%s", model.med_detail));
                txt_med_name.setText("Sachet "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);
            } else {
                // Any med_issyrup that matches none of the earlier branches ends up here. For
                // example, med_syrpvalue 10 and med_detail "B" give "(10 ml) B".
                txt_Instruction.setText("(" + model.med_syrpvalue + " ml) " + String.format("%s", model.med_detail));
                txt_med_name.setText("Syrup "+String.format("%s", model.med_name) + "  x " + model.med_noofdays + " " + model.med_daytype);

            }
            // Set for every type, after the branch above has filled in the name and instruction
            // lines.
            txt_med_detail.setText(String.format("%s", model.med_detail));
            // Example: med_dos "X" and med_instruction "Y" show "X (Y)".
            txt_med_dosage.setText(model.med_dos + " (" + model.med_instruction + ")");
            // getAdapterPosition is zero-based, so the first row shows "1." and the fifth shows
            // "5.".
            txt_serial_no.setText((getAdapterPosition() + 1) + ".");

            itemView.setTag(model);
        }


    }
}
