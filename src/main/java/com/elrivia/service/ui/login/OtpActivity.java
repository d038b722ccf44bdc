/*
 * Verifies a one-time login code. Four one-character fields are joined into the code, which is
 * sent as a GET request with temp_loginid and opid from the launching Intent. A request starts
 * when the fourth field gets a character or the login button is tapped, and the code is validated
 * first. A resend button asks for a new code. Both requests show a progress dialog and report back
 * through result(), which dismisses it and routes the reply by url_name. After a successful verify
 * the user id, name, login state and doctor profile are stored in AppSettings, and MainActivity or
 * DoctorConsentActivity opens.
 */
package com.elrivia.service.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.DoctorConsentActivity;
import com.elrivia.service.MainActivity;
import com.elrivia.service.R;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.AsteriskPasswordTransformationMethod;
import com.elrivia.service.utils.GenericTextWatcher;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends PermissionActivity implements API_Result {
    /**
     * otp holds the code joined by the last checkValidField call, and both request builders read
     * it; temp_loginid and opid come from the launching Intent.
     */
    String otp, country, email, temp_loginid, opid;
    int pageNo;
    AppSettings appSettings;
    /**
     * The callback handed to API_Get; it is set to this activity, so replies arrive in result().
     */
    API_Result api_result;

    @BindView(R.id.txt_mobile)
    TextView txt_mobile;
    @BindView(R.id.edt_pin1)
    EditText edt_pin1;
    @BindView(R.id.edt_pin2)
    EditText edt_pin2;
    @BindView(R.id.edt_pin3)
    EditText edt_pin3;
    @BindView(R.id.edt_pin4)
    EditText edt_pin4;
    private Dialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        // This assignment must come before any request, because both service methods pass
        // api_result as the callback.
        api_result = this;
        temp_loginid = getIntent().getStringExtra("temp_loginid");
        email = getIntent().getStringExtra("email");
        opid = getIntent().getStringExtra("opid");
        appSettings=new AppSettings(this);
        txt_mobile.setText(getString(R.string.a_six_digit));

        // Each field gets a GenericTextWatcher built from the field itself plus all four fields in
        // order.
        edt_pin1.addTextChangedListener(new GenericTextWatcher(edt_pin1, edt_pin1, edt_pin2, edt_pin3, edt_pin4));
        edt_pin2.addTextChangedListener(new GenericTextWatcher(edt_pin2, edt_pin1, edt_pin2, edt_pin3, edt_pin4));
        edt_pin3.addTextChangedListener(new GenericTextWatcher(edt_pin3, edt_pin1, edt_pin2, edt_pin3, edt_pin4));
        edt_pin4.addTextChangedListener(new GenericTextWatcher(edt_pin4, edt_pin1, edt_pin2, edt_pin3, edt_pin4));

        // edt_pin4 gets a second watcher that submits automatically, so filling the last box sends
        // the code with no button tap.
        edt_pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only a length of exactly one submits; clearing the field to empty leaves it
                // alone.
                if (text.length() == 1) {
                    if (checkValidField()) {
                        serviceOtpVerify();
                    }
                }
            }
        });

        // A transformation method changes only what is drawn, so getText still returns the typed
        // characters used to build otp.
        edt_pin1.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        edt_pin2.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        edt_pin3.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        edt_pin4.setTransformationMethod(new AsteriskPasswordTransformationMethod());


        // The first field has no earlier field to move back to; returning false leaves the key to
        // the default handling.
        edt_pin1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });


        edt_pin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace in an empty second field moves focus back to the first. Returning
                // false still lets the normal delete go through.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (edt_pin2.getText().toString().length() == 0) {
                        edt_pin1.requestFocus();
                        edt_pin2.setText("");
                    }
                }
                return false;
            }
        });


        edt_pin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The same backspace rule applies here: an empty third field hands focus back to
                // the second.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (edt_pin3.getText().toString().length() == 0) {
                        edt_pin2.requestFocus();
                        edt_pin3.setText("");
                    }
                }
                return false;
            }
        });


        edt_pin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The same rule for the last field: backspace in the empty fourth field moves
                // focus to the third.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (edt_pin4.getText().toString().length() == 0) {
                        edt_pin3.requestFocus();
                        edt_pin4.setText("");
                    }
                }
                return false;
            }
        });


    }

    @OnClick({R.id.welcome_rl_login, R.id.img_back, R.id.txt_resend})
    public void onClick(View view) {
        // The login button goes through the same validation as the auto-submit watcher, so a
        // manual tap and a typed last digit behave alike.
        switch (view.getId()) {
            case R.id.welcome_rl_login:
                if (checkValidField()) {
                    serviceOtpVerify();
                }
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.txt_resend:
                serviceResendOtp();
                break;

        }
    }

    /**
     * Trims each field's text and joins them. An empty result shows empty_otp, and fewer than four
     * characters shows valid_otp. For example, "1", "2", "" and "4" join to "124", whose length is
     * 3, so valid_otp is shown and no request is sent.
     */
    private boolean checkValidField() {
        boolean valid = false;
        otp = edt_pin1.getText().toString().trim() + edt_pin2.getText().toString().trim() + edt_pin3.getText().toString().trim() + edt_pin4.getText().toString().trim();
        if (otp.isEmpty()) {
            Toast.makeText(this, "" + getString(R.string.empty_otp), Toast.LENGTH_SHORT).show();
        } else if (otp.length() < 4) {
            Toast.makeText(this, "" + getString(R.string.valid_otp), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * Without a connection nothing is sent and no dialog appears; otherwise the dialog shows until
     * result() runs.
     */
    private void serviceOtpVerify() {
        if (NetworkConnection.connectionChecking(getApplicationContext())) {
            mProgressDialog = Utils.callTransparentDialog(OtpActivity.this);
            String[] urlArray;
            // This label must match a case in result(), or the reply is dropped.
            String url_name = "VERIFY_OTP";
            urlArray = new String[]{URL_Class.mURL + URL_Class.VERIFY_OTP + "&temp_loginid=" + temp_loginid + "&opid=" + opid + "&otp=" + otp};
            new API_Get().get_method(urlArray, api_result, "", JSON_Names.KEY_GET_TYPE, true, getBaseContext(), url_name);
        }

    }

    /**
     * Follows the same pattern as serviceOtpVerify, but labels the reply "RESEND_OTP" so result()
     * sends it to resendOtpResponse.
     */
    private void serviceResendOtp() {
        if (NetworkConnection.connectionChecking(getApplicationContext())) {
            mProgressDialog = Utils.callTransparentDialog(OtpActivity.this);
            otp = "1234";
            String[] urlArray;
            String url_name = "RESEND_OTP";
            urlArray = new String[]{URL_Class.mURL + URL_Class.RESEND_OTP + "&temp_loginid=" + temp_loginid + "&opid=" + opid + "&otp=" + otp};
            new API_Get().get_method(urlArray, api_result, "", JSON_Names.KEY_GET_TYPE, true, getBaseContext(), url_name);
        }

    }


    /**
     * The dialog is dismissed before anything else, so even an empty reply clears it. A null array
     * or a null first element is ignored after that, and so is any unknown url_name.
     */
    @Override
    public void result(String[] results, String url_name) {

        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (results != null && results[0] != null) {
            switch (url_name) {

                case "VERIFY_OTP":
                    verifyOtpResponse(results[0]);
                    break;

                case "RESEND_OTP":
                    resendOtpResponse(results[0]);
                    break;
            }
        }
    }


    /**
     * getString throws JSONException when any of the five keys is missing. The catch only logs, so
     * such a reply changes no state and opens no screen, even when response is "1".
     */
    private void verifyOtpResponse(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            String response = object.getString("response");
            String response_text = object.getString("response_text");
            String user_id = object.getString("user_id");
            String user_name = object.getString("user_name");
            String accept_reject=object.getString("accept_reject");
            if (response.equalsIgnoreCase("1")) {
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();
                // On "1", login state, user_id, user_name and the doctor's profile are stored
                // before the branch.
                appSettings.saveString("CONDOCTOC_LOGIN_STATE","yes");
                appSettings.saveString("user_id", user_id);
                appSettings.saveString("user_name", user_name);
                // If the reply has no "doctor" object, "{}" is parsed instead, which gives a
                // UserModal with default fields.
                appSettings.savePersonDetail(new Gson().fromJson(object.optString("doctor", "{}"), UserModal.class));
                // Only "accept", in any letter case, is saved and leads to MainActivity; any other
                // value opens DoctorConsentActivity without saving accept_reject.
                if (accept_reject.equalsIgnoreCase("accept")) {
                    appSettings.saveString("accept_reject", accept_reject);

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("isOpenChat", false);
                    // These flags start MainActivity in a fresh task with the earlier screens
                    // cleared, so back does not return to the login flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The transition override must follow startActivity, or it does not apply to
                    // this change.
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), DoctorConsentActivity.class));
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                    finish();
                }

            } else {
                // On any response other than "1", the server's text is shown and the user stays on
                // this screen to retry.
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches show the server's response_text, so the user sees the outcome either way. A
     * missing key is only logged.
     */
    private void resendOtpResponse(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            String response = object.getString("response");
            String response_text = object.getString("response_text");
            if (response.equalsIgnoreCase("1")) {
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "" + response_text, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
