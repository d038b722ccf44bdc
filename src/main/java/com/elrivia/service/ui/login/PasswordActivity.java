/*
 * Takes the password for an email handed over by the previous screen and posts it, with the
 * device's messaging token, to the login endpoint. On success it opens OtpActivity with the email
 * and the temp_loginid and opid that the server returned. onCreate binds the views, then
 * ClickTabListener reads the email and makes this activity the API_Result callback. onStart begins
 * fetching the token into fcm_token. The reply comes back through result(), which dismisses the
 * progress dialog and passes the body to loginResponse. The two Firebase methods call each other,
 * either to sign in or to create the account and sign in again.
 */
package com.elrivia.service.ui.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends PermissionActivity implements API_Result {
    API_Result api_result;
    AppSettings appSettings;
    /**
     * password is set by checkValidField and read when the login body is built, so validation has
     * to run before the request is sent.
     */
    String country,password;
    String email;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.txt_mobile)
    TextView txt_mobile;
    private Dialog mProgressDialog;
    /**
     * fcm_token stays the empty string until the token task succeeds with a non-empty value, so a
     * login sent before that posts an empty token. regid is written only by tokenReceiver.
     */
    String regid="",fcm_token="";
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            regid = intent.getStringExtra("token");
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Binding has to come before ClickTabListener because that method writes to txt_mobile,
        // which is null until ButterKnife fills it.
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The token request is asynchronous and runs again on every start. A failure, a
        // cancellation or an empty token leaves fcm_token at its previous value.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!TextUtils.isEmpty(token)) {
                Log.d("ContentValues", "retrieve token successful");
                fcm_token = token;
            } else {
                Log.w("ContentValues", "token should not be null...");
            }
        }).addOnFailureListener(e -> {
        }).addOnCanceledListener(() -> {
        }).addOnCompleteListener(task ->
                Log.v("ContentValues", "Token request finished, successful: " + task.isSuccessful()));
    }

    @Override
    public void ClickTabListener() {
        // api_result is the callback passed to API_Get, so the login reply arrives in result() on
        // this activity.
        api_result = this;
        email = getIntent().getStringExtra("email");
        txt_mobile.setText(email);
        appSettings=new AppSettings(this);
    }

    @OnClick({R.id.welcome_rl_login, R.id.txt_forgot})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_rl_login:
                // Validation runs first because it also stores the trimmed password. A failed
                // check or a missing connection returns before the progress dialog appears.
                if (!checkValidField())
                    return;
                if (!NetworkConnection.connectionChecking(getApplicationContext())) {
                    return;
                }
                mProgressDialog = Utils.callTransparentDialog(this);
                String[] url = {URL_Class.mURL + URL_Class.LOGIN_USER};
                // Posted in the body, so the password stays out of the address that servers,
                // proxies and logs keep.
                JSONObject login = new JSONObject();
                try {
                    login.put("loginid", email).put("Login_password", password).put("token", fcm_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The "Login" tag is what result() switches on to send the reply to loginResponse.
                new API_Get().get_method(url,api_result,login.toString(), JSON_Names.KEY_POST_TYPE,true,getBaseContext(),"Login");
                break;
        }
    }

    private boolean checkValidField() {
        // The text is trimmed before the checks, so "  abc " becomes "abc" with length 3 and fails
        // the four-character minimum. Only the toast for the first failing rule is shown.
        password = edt_password.getText().toString().trim();

        if (password.isEmpty()) {
            Toast.makeText(PasswordActivity.this, "" + getString(R.string.empty_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() < 4) {
            Toast.makeText(PasswordActivity.this, "" + getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void loginToFirebase(String email) {
        // The email is passed as both arguments. A failed sign-in moves on to createUser, and a
        // successful one ends here.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, email).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    createUser(email);
                }
            }
        });
    }

    private void createUser(final String email) {
        // After a successful create it calls loginToFirebase again. A failed create ends the chain
        // with nothing reported.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, email).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    loginToFirebase(email);
                }
            }
        });
    }

    @Override
    public void result(String[] result, String tag) {
        // The dialog is dismissed before the null checks, so a call whose result is null still
        // clears it.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only the first element of result is read, and replies under any tag other than "Login"
        // do nothing further.
        if (result!=null && result[0] != null)
        switch (tag) {
            case "Login":
                loginResponse(result[0]);
                break;
            case "ProductDetailWishListAdd":
                break;
        }
    }

    private void loginResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws when a key is missing. A reply that lacks any of the four keys
            // lands in the catch and shows no toast, even when response_text is present.
            String response=obj.getString("response");
            String response_text=obj.getString("response_text");
            String temp_loginid=obj.getString("temp_loginid");
            String opid=obj.getString("opid");
            // response is compared to "1" ignoring case. Any other value shows the server text and
            // keeps the user on this screen.
            if (response.equalsIgnoreCase("1")) {
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();
                Intent mobileIntent = new Intent(getApplicationContext(), OtpActivity.class);
                mobileIntent.putExtra("email", email);
                mobileIntent.putExtra("temp_loginid", temp_loginid);
                mobileIntent.putExtra("opid", opid);
                startActivity(mobileIntent);
            } else {
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
