/*
 * Shows a read-only list of reviews. Each row has a star bar, a numeric score, the comment, the
 * reviewer's name, the consultation id and a date formatted by Utils.getDateRating. The list
 * starts empty and is replaced whole through setList, which rebinds every row.
 */
package com.elrivia.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.modal.payment.ReviewsModel;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RattingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so no rows appear until setList runs; setList must not pass null, since
     * getItemCount reads its size.
     */
    private List<ReviewsModel> reviewList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ratting, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The rating string is parsed as a float, so it must hold a number. For "4", the bar shows
        // 4 stars and tvRating shows "4.0", because the parsed float is formatted with %s.
        myViewHolder.ratingBar.setRating(Float.parseFloat(reviewList.get(position).getRating()));
        myViewHolder.tvComment.setText(reviewList.get(position).getComment());
        myViewHolder.tvRating.setText(String.format("%s", Float.parseFloat(reviewList.get(position).getRating())));
        myViewHolder.txt_name.setText(reviewList.get(position).getFullName());
        myViewHolder.txt_id.setText("Counsult Id: "+reviewList.get(position).getConsultationId());
        myViewHolder.txt_date.setText(Utils.getDateRating(reviewList.get(position).getCreatedAt()));
        // Being non-focusable and an indicator makes the bar display-only, so touches cannot
        // change a review's stars.
        myViewHolder.ratingBar.setFocusable(false);
        myViewHolder.ratingBar.setIsIndicator(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows above it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return (reviewList.size());
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView tvComment, tvRating;
        private RatingBar ratingBar;
        TextView txt_name, txt_id, txt_date;

        private MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_date = itemView.findViewById(R.id.txt_date);
            tvComment = itemView.findViewById(R.id.row_ratting_tv_comment);
            tvRating = itemView.findViewById(R.id.row_ratting_tv_ratingCount);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setList(List<ReviewsModel> list) {
        reviewList = list;
        notifyDataSetChanged();
    }
}
