/*
 * Shows pending consultation requests as rows built from row_paitientlistfeatured: patient name
 * with gender and age, description, creation date, specialty title and a country label based on
 * the phone prefix. Each row's Consultation is stored as its tag; a row tap is forwarded 200 ms
 * later, but the listener receives that consultation's Speciality rather than the Consultation.
 * bindData calls methods on the gender, speciality, patient and phone values directly, so each
 * bound Consultation needs those populated. addRecord replaces the list and rebinds all rows.
 */
package com.elrivia.service.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.R;
import com.elrivia.service.customecomponent.CustomTextView;
import com.elrivia.service.fragment.PendingAppointmentFragment;
import com.elrivia.service.modal.order.Consultation;
import com.elrivia.service.utils.Utils;

import java.util.List;

public class PendingFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<Consultation> consultationList;
    private PendingAppointmentFragment hostFragment;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        // With no listener set, onClick does nothing.
        this.onItemClickListener = onItemClickListener;
    }



    public PendingFeatureAdapter(PendingAppointmentFragment fragment, List<Consultation> list) {
        consultationList = list;
        this.hostFragment=fragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_paitientlistfeatured, viewGroup, false);
        // The adapter is the single click handler for all rows; the row's tag identifies the
        // consultation.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type, matching the single ViewHolderData cast.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((ViewHolderData) viewHolder).bindData(consultationList.get(position),position);
    }

    public void addRecord(List<Consultation> list) {
        // Takes the caller's list as is; a null list would fail in getItemCount.
        this.consultationList = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return consultationList.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onClick(final View v) {
        // onClick callback to fragment
        if (onItemClickListener != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag is cast to Consultation and only its Speciality is passed on, so the
                    // callback cannot tell which consultation was tapped, only its specialty.
                    onItemClickListener.onItemClick(v, ((Consultation) v.getTag()).getSpeciality());
                }
            }, 200);
    }

    private class ViewHolderData extends RecyclerView.ViewHolder {
        private CustomTextView tvName,tvApprov,tvCancel,tvDate,tvQuery,tvSpecialis,tvCountry;


        private ViewHolderData(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvApprov = itemView.findViewById(R.id.tvApprove);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvQuery = itemView.findViewById(R.id.tvQuery);
            tvSpecialis = itemView.findViewById(R.id.tvSpecialis);
            tvCountry = itemView.findViewById(R.id.tvCountry);

        }


        private void bindData(Consultation consultation,final int position) {

            String gender="";
            // Only "0" maps to male; any other value, for example "1" or an empty string, maps to
            // female.
            if(consultation.getGender().equalsIgnoreCase("0"))
                gender="male";
            else
                gender="female";

            // Built in two steps: for name N, gender "0" and age 30 this gives "Request from : N
            // (male ,30)", with the space before the comma as written.
            tvName.setText(String.format("Request from : %s", consultation.getPatientName())+" ("+gender+" ,"+consultation.getPatientAge()+")" );
            tvQuery.setText(String.format("%s", consultation.getDescription()));

            // The creation time, not an appointment time, is what the date view shows after the
            // Utils formatting.
            tvDate.setText(String.format("%s", Utils.getFormattedDateTo(consultation.getCreatedAt())));
            itemView.setTag(consultation);
            // The specialty title is shown as it comes, with no label prefix.
            tvSpecialis.setText(consultation.getSpeciality().getTitle());

            // A plain prefix test: "+91..." yields India, while "+1..." or a number written as
            // "91..." without the plus yields other country.
            if(consultation.getPatient().getPhone().startsWith("+91")){
                tvCountry.setText("(From: India)");
            }else{
                tvCountry.setText("(From: Other country)");
            }


            // Giving this view a listener makes it clickable, so taps on it stop here and are not
            // delivered to the row handler.
            tvApprov.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // This view likewise consumes its own taps once a listener is attached.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    // onClick Listener interface
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the specialty of the tapped consultation, not the
         * consultation itself.
         */
        void onItemClick(View view, com.elrivia.service.modal.order.Speciality speciality);
    }
}
