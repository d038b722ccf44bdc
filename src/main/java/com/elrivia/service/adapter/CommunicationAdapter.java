/*
 * Lists communication items, each row showing a thumbnail loaded with Glide and a heading.
 * Pressing a row's play label hands the item and its current adapter position to the host
 * fragment's approve. Taps elsewhere on the row go to the adapter's own onClick. That method
 * forwards the row's tag to the registered OnItemClickListener after a 200 ms delay.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.CommunicationFragment;
import com.elrivia.service.modal.CommunicationModal;
import com.elrivia.service.modal.order.Speciality;

import java.util.List;

public class CommunicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<CommunicationModal> communicationList;
    private CommunicationFragment communicationFragment;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommunicationAdapter(CommunicationFragment communicationFragment, List<CommunicationModal> communicationList) {
        this.communicationList = communicationList;
        this.communicationFragment = communicationFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_communication, parent, false);
        // Every row's root view routes clicks to onClick below, and bindData leaves that listener
        // in place.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(communicationList.get(position), position);

    }

    /**
     * Takes the caller's list by reference and redraws every row; the previous list is discarded,
     * not merged.
     */
    public void addRecord(List<CommunicationModal> communications) {
        this.communicationList = communications;
        notifyDataSetChanged();
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return communicationList.size();
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {

        /**
         * Only image1, tv_heading and tv_play1 are looked up in the constructor; the other text
         * fields stay null.
         */
        private CustomTextView tvCancel, tvQuery, tvCountry, tvDate, tvSpecialis, tv_heading, tv_play1;
        private ImageView image1;

        private ViewHolderData(View view) {
            super(view);
            image1 = view.findViewById(R.id.image1);
            tv_heading = view.findViewById(R.id.tv_heading);
            tv_play1 = view.findViewById(R.id.tv_play1);

        }

        private void bindData(CommunicationModal item, int position) {
            // Glide loads into the same ImageView on every bind, replacing the image a recycled
            // row showed for an earlier item.
            Glide
                    .with(itemView.getContext())
                    .load(item.getThumbnail())
                    .into(image1);
            tv_heading.setText(item.getHeading());
            tv_play1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it reflects moves since binding,
                    // and it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    communicationFragment.approve(item, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag is cast to Speciality, but bindData sets no tag on rows, so the
                    // listener gets whatever tag the row view carries, or null if it has none.
                    onItemClickListener.onItemClick(v, (Speciality) v.getTag());
                }
            }, 200L);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Speciality obj);

    }
}
