/*
 * Lets the user set a new password after an OTP step. It reads country, mobileNo and otp from the
 * starting intent and checks the two password fields on submit. It then shows a progress dialog
 * and sends the password and otp through the Retrofit service. A reply with statusCode "1" closes
 * the screen; any other reply, an HTTP error or a network failure dismisses the dialog and shows a
 * message instead.
 */
package com.elrivia.service.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.login.UserData;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReseatPasswordActivity extends PermissionActivity {

    @BindView(R.id.edt_cpassword)
    EditText edt_cpassword;
    @BindView(R.id.edt_password)
    EditText edt_password;
    String country, mobileNo;
    String otp;
    String password, cpassword;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reseat_password);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        country = getIntent().getStringExtra("country");
        mobileNo = getIntent().getStringExtra("mobileNo");
        // otp is passed on unchanged as the third argument of the reset request.
        otp = getIntent().getStringExtra("otp");
    }

    @OnClick({R.id.welcome_rl_login, R.id.img_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.welcome_rl_login:
                if (!checkValidField())
                    return;
                // The dialog is created only after validation passes, and every callback path in
                // serviceResetPassword dismisses it.
                mProgressDialog = Utils.callTransparentDialog(this);
                serviceResetPassword();
                break;
        }
    }

    private boolean checkValidField() {
        // Both fields are trimmed before they are compared, so "secret1 " and "secret1" count as a
        // match.
        password = edt_password.getText().toString().trim();
        cpassword = edt_cpassword.getText().toString().trim();

        if (password.isEmpty()) {
            Toast.makeText(ReseatPasswordActivity.this, "" + getString(R.string.empty_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() < 6) {
            Toast.makeText(ReseatPasswordActivity.this, "" + getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!password.equals(cpassword)) {
            Toast.makeText(ReseatPasswordActivity.this, "" + getString(R.string.password_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void serviceResetPassword() {
        Call<UserData> call = RestClient.getService().resetPassword(getUserAuth()
                , password
                , otp
                , "1");
        // Retrofit runs the call in the background and delivers the callbacks on the main thread
        // on Android, so the toast and finish below can touch the UI.
        call.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    UserData forgotResponse = response.body();
                    // statusCode is compared to "1" ignoring case. Only that value closes the
                    // activity, and it does so without setting a result for the caller.
                    if (forgotResponse.statusCode.equalsIgnoreCase("1")) {
                        finish();
                    } else {
                        Toast.makeText(ReseatPasswordActivity.this, "" + forgotResponse.messages, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A status outside the success range shows a generic server-error dialog and
                    // does not read the error body.
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Utils.showMessageDialog(ReseatPasswordActivity.this, "", ApiError.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A cancelled call only clears the dialog. Any other failure goes to ApiError
                // along with the activity.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(ReseatPasswordActivity.this, t);
                }
            }
        });
    }
}
