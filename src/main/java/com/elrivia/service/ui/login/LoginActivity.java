/*
 * Handles the first login step: it reads an email address, checks that it is not empty and passes
 * the format check, and only then starts PasswordActivity with the trimmed address under the
 * "email" extra. Validation messages are shown as short toasts, and nothing is sent to a server
 * here.
 */
package com.elrivia.service.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.Utils;

public class LoginActivity extends PermissionActivity {


    /**
     * Holds the trimmed text from the last checkValidField call; onClick forwards this value, so
     * it must run after validation.
     */
    String email = "";

    @BindView(R.id.edt_email)
    EditText edt_email;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {

    }


    @OnClick(R.id.welcome_rl_login)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_rl_login:
                // An invalid address has already produced a toast inside checkValidField, so
                // nothing else happens on failure.
                if (checkValidField()) {
                    Intent intent = new Intent(this, PasswordActivity.class);
                    intent.putExtra("email", email);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Checks run in order, and the first failure wins. For example, "  " trims to "" and shows
     * empty_email, while "a@" shows valid_email if Utils.isValidEmail rejects it.
     */
    private boolean checkValidField() {
        boolean valid = false;
        email = edt_email.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(this, "" + getString(R.string.empty_email), Toast.LENGTH_SHORT).show();
        } else if (!Utils.isValidEmail(email)) {
            Toast.makeText(this, "" + getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

}
