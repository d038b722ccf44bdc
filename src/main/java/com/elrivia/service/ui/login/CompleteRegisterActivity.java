/*
 * Hosts the registration form. It sets the title, then adds a DoctorProfileFragment into the
 * fContainer view with "pageNo" set to 3 in its arguments. The fragment does the rest of the work,
 * and the back button finishes the activity.
 */
package com.elrivia.service.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.fragment.DoctorProfileFragment;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.ActivityUtils;

public class CompleteRegisterActivity extends PermissionActivity {

    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_register);
        ButterKnife.bind(this);
        ClickTabListener();
        DoctorProfileFragment mFragmentRegister = DoctorProfileFragment.newInstance();
        Bundle b = new Bundle();
        // The value is stored as a boxed Integer through putSerializable, so the fragment must
        // read it from its arguments under the same key "pageNo".
        b.putSerializable("pageNo", 3);
        mFragmentRegister.setArguments(b);
        // The fragment goes into R.id.fContainer, which must exist in activity_complete_register.
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragmentRegister, R.id.fContainer);

        ClickTabListener();
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void ClickTabListener() {
        // The title is a literal string here, not a string resource.
        txt_hometitle.setText("Registration");
    }
}
