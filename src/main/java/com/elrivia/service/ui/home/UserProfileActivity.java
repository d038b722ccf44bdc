/*
 * Shows a read-only profile of the patient inside a Consultation that the launching Intent carries
 * under "data". onCreate inflates the layout, binds the annotated views through ButterKnife and
 * then calls ClickTabListener. ClickTabListener reads the extras and fills the title, name, age
 * and gender line, rating bar and photo. The views must be bound before that call, since it writes
 * to them. The back button only finishes the activity.
 */
package com.elrivia.service.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.modal.order.Consultation;
import com.elrivia.service.support.PermissionActivity;

public class UserProfileActivity extends PermissionActivity {

    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    @BindView(R.id.fragment_user_profile_iv_profileImage)
    ImageView ivProfile;
    @BindView(R.id.fragment_user_profile_tv_userName)
    TextView tvTitle;
    @BindView(R.id.fragment_user_profile_tv_age)
    TextView tvAge;
    @BindView(R.id.fragment_user_profile_rating)
    RatingBar rating;
    Consultation consultation;
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {

        // The Intent must carry a Consultation under "data": when it is absent
        // getSerializableExtra returns null and the next calls throw NullPointerException.
        consultation = (Consultation) getIntent().getSerializableExtra("data");
        pageNo = getIntent().getIntExtra("pageNo", 0);
        txt_hometitle.setText(consultation.getPatientName());
        tvTitle.setText(consultation.getPatientName());
        // Only gender "0" shows Male and any other value shows Female; for example, age "34" with
        // gender "0" gives "34/ Male".
        if (consultation.getGender().equalsIgnoreCase("0")) {
            tvAge.setText(String.format("%s/ %s", consultation.getPatientAge(), "Male"));
        } else {
            tvAge.setText(String.format("%s/ %s", consultation.getPatientAge(), "Female"));
        }
        // These two calls make the bar display-only, so touches cannot change the rating.
        rating.setFocusable(false);
        rating.setIsIndicator(true);

        // The photo loads only for a non-null, non-empty URL; otherwise the image view keeps what
        // the layout gives it.
        if (consultation.getPatient().getProfileImageUrl() != null && !consultation.getPatient().getProfileImageUrl().isEmpty())
            Glide.with(this)
                    .load(consultation.getPatient().getProfileImageUrl())
                    .centerCrop()
                    .into(ivProfile);
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
