/*
 * Shows the doctor consent PDF from the backend inside a WebView through the embedded Drive
 * viewer, lets the user queue a copy into the Downloads folder, and sends an accept or reject
 * choice to the terms endpoint. Both choice buttons open a progress dialog and call API_Get with
 * this activity as the callback. result() then closes that dialog and routes the JSON reply by its
 * tag to the accept or reject handler. Accepting stores "accept" and restarts at MainActivity in a
 * cleared task, while rejecting stores "reject" and finishes the activities of this affinity.
 */
package com.elrivia.service;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorConsentActivity extends AppCompatActivity implements API_Result {

    WebView webview;
    TextView tv_accept,tv_reject;
    String pdfurl = "";
    ImageView iv_download;

    API_Result api_result;

    /**
     * Set by the accept and reject listeners just before each request, and dismissed in result().
     */
    private Dialog mProgressDialog;
    AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_consent);

        webview = findViewById(R.id.webview);
        iv_download = findViewById(R.id.iv_download);
        tv_accept = findViewById(R.id.tv_accept);
        tv_reject = findViewById(R.id.tv_reject);

        // The consent document on the backend. The embedded viewer, the background fetch and the download
        // button all use this same value.
        pdfurl = URL_Class.mURL + "doctor_consent.pdf";

        // Kept in a field so the anonymous click listeners can pass the activity as the callback;
        // inside those listeners `this` would be the listener itself.
        api_result = this;
        appSettings = new AppSettings(this);

        webview.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the link here keeps every followed link inside this WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        String filePath = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfurl);

        webview.loadUrl(filePath);

        // Opens a separate HTTP connection to the same address; its stream is only closed
        // afterwards and never read.
        new RetrievePDFfromUrl().execute(pdfurl);

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadPDF().execute();
            }
        });

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection nothing is sent and no dialog is shown, so result() is not
                // expected for this click.
                if (NetworkConnection.connectionChecking(DoctorConsentActivity.this)) {
                    mProgressDialog = Utils.callTransparentDialog(DoctorConsentActivity.this);
                    String userid = AppSettings.getInstance(DoctorConsentActivity.this).getString("user_id");
                    // The choice travels as a query parameter alongside the stored user id under
                    // opid; only the final value differs from the reject request.
                    String[] url = {URL_Class.mURL + URL_Class.TERMS_CONDITION + "&opid=" + userid + "&accept_reject=accept"};
                    // The last argument "ACCEPT" is the tag that result() switches on to pick
                    // consentAcceptedResponse.
                    new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getBaseContext(), "ACCEPT");

                }
            }
        });

        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConnection.connectionChecking(DoctorConsentActivity.this)) {
                    mProgressDialog = Utils.callTransparentDialog(DoctorConsentActivity.this);
                    String userid = AppSettings.getInstance(DoctorConsentActivity.this).getString("user_id");
                    String[] url = {URL_Class.mURL + URL_Class.TERMS_CONDITION + "&opid=" + userid + "&accept_reject=reject"};
                    // Same request as accept, but tagged "REJECT" so result() sends the reply to
                    // consentRejectedResponse.
                    new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getBaseContext(), "REJECT");

                }
            }
        });
    }


    /**
     * Callback for both consent requests: the dialog is closed first, whatever the outcome.
     */
    @Override
    public void result(String[] res, String resultFor) {


        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // A null array or a null first element leaves the screen as it is, with no message. Tags
        // other than the two below are ignored too.
        if(res!=null&&res[0]!=null) {

            switch (resultFor) {

                case "ACCEPT":
                    consentAcceptedResponse(res[0]);
                    break;

                case "REJECT":
                    consentRejectedResponse(res[0]);
                    break;


            }
        }

    }

    //consent accepted response
    private void consentAcceptedResponse(String res){
        try {

            // getString throws JSONException when "response" or "response_text" is missing, so
            // nothing is saved and no message is shown in that case.
            JSONObject obj = new JSONObject(res);
            String response = obj.getString("response");
            String response_text = obj.getString("response_text");

            // Only the string "1" counts as success; any other value just shows the server's text.
            if (response.equalsIgnoreCase("1")) {

                appSettings.saveString("accept_reject","accept");

                Toast.makeText(getApplicationContext(), "" + response_text, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("isOpenChat", false);
                // These flags start MainActivity as the only activity of a fresh task, so Back
                // cannot return to this consent screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //consent rejected response
    private void consentRejectedResponse(String res){
        try {

            JSONObject obj = new JSONObject(res);
            String response = obj.getString("response");
            String response_text = obj.getString("response_text");

            if (response.equalsIgnoreCase("1")) {

                // The choice is saved before finishAffinity, so it is already stored when the
                // activities close.
                appSettings.saveString("accept_reject","reject");

                // Finishes this activity and the ones below it in the task that share its
                // affinity. The toast uses the application context, so it still appears.
                finishAffinity();
                Toast.makeText(getApplicationContext(), "" + response_text, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the file to the system DownloadManager, which does the transfer itself. This task only
     * builds and queues the request while a non-cancelable dialog blocks the screen.
     */
    private class DownloadPDF extends AsyncTask<Void, Void, Long> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DoctorConsentActivity.this);
            dialog.setMessage("Downloading....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Long doInBackground(Void... arg0) {

            DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse(pdfurl);

            DownloadManager.Request request = new DownloadManager.Request(
                    downloadUri);
            // The file name is the text after the last '/'. For .../files/a.pdf it is a.pdf; with
            // no '/', lastIndexOf gives -1 and the whole string is kept.
            String name = pdfurl.substring(pdfurl.lastIndexOf('/') + 1);
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

            // enqueue returns the download id at once, without waiting for the transfer.
            return mgr.enqueue(request);

        }

        @Override
        protected void onPostExecute(Long enqueue) {
            super.onPostExecute(enqueue);
            // Runs on the main thread once the request is queued; the returned id is not kept.
            dialog.dismiss();
            Toast.makeText(DoctorConsentActivity.this, "Download completed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a GET connection to the address in strings[0] off the main thread.
     */
    class RetrievePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Only a 200 response yields a stream; any other status code, or an IOException,
                // gives null to onPostExecute.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // response is success.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());

                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Nothing reads the document here: the stream is closed, off the main thread, which
            // releases its connection.
            if (inputStream != null) {
                AsyncTask.execute(() -> {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

}
