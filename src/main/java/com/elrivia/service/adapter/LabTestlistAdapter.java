/*
 * Lists lab tests by name, one row per LabTestModel, and shows a delete icon only when pageNo is
 * 2. Tapping delete sends the row's current adapter position to the hosting TestActivity's
 * remove_test. Each row also stores its model as the view tag and routes row taps through the
 * adapter. The adapter forwards those taps to OnItemClickListener after 200 ms, but only when a
 * listener has been set.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.LabTestModel;
import com.elrivia.service.ui.perscreption.TestActivity;

import java.util.List;

public class LabTestlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<LabTestModel> labTestList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Selects the row mode: only the value 2 enables deletion, and any other value hides the icon.
     */
    int pageNo;

    private interface OnItemClickListener {
        void onItemClick(View view, LabTestModel obj);
    }


    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LabTestlistAdapter(List<LabTestModel> labTestList, Context mContext,int pageNo) {
        this.labTestList = labTestList;
        this.mContext = mContext;
        this.pageNo = pageNo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lab_test, parent, false);
        // The adapter is the click listener for every row, and the tag set in bindData identifies
        // which item was tapped.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //now what i'm doing is just getting my data from the current position

        LabTestModel item = labTestList.get(position);
        ViewHolderData viewHolderData = (ViewHolderData) holder;
        viewHolderData.bindData(item);

    }


    @Override
    public int getItemCount() {
        return labTestList.size();
    }


    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {

    }


    @Override
    public void onClick(final View v) {

        if (onItemClickListener != null) {
            // Runs 200 ms after the tap on the tapping thread's looper, and reads the tag at that
            // time.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onItemClickListener.onItemClick(v, (LabTestModel) v.getTag());
                }
            }, 200);
        }

    }


    private class ViewHolderData extends RecyclerView.ViewHolder {


        TextView txt_test_name;
        ImageView img_del;

        private ViewHolderData(View itemView) {
            super(itemView);

            txt_test_name = itemView.findViewById(R.id.txt_test_name);
            img_del = itemView.findViewById(R.id.img_del);
        }

        public void bindData(final LabTestModel model) {


            // The "%s" format turns a null test_name into the text "null" instead of throwing.
            txt_test_name.setText(String.format("%s", model.test_name));

            // The icon is set to visible or gone on every bind because holders are recycled
            // between rows.
            if(pageNo ==2) {
                img_del.setVisibility(View.VISIBLE);
                // getAdapterPosition is read when the icon is tapped, so it gives the row's index
                // at that moment, not at bind time. mContext must be a TestActivity here, or the
                // cast throws ClassCastException.
                img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TestActivity) mContext).remove_test(getAdapterPosition());
                    }
                });
            }else{
                img_del.setVisibility(View.GONE);
            }


            // onClick casts this tag to LabTestModel.
            itemView.setTag(model);
        }


    }
}
