/*
 * Shows a PDF inside a WebView by passing its URL, taken from the "pdf" intent extra and
 * URL-encoded, as the url parameter of the Google Drive embedded viewer. onCreate binds the views
 * and calls ClickTabListener, which sets the title, creates a progress dialog and calls showPdf.
 * showPdf loads the viewer page and installs a WebViewClient whose callbacks retry a load that
 * finished without starting or that left a blank title, and dismiss the shared mProgressDialog.
 * The back image closes the activity.
 */
package com.elrivia.service.ui.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.Utils;

import java.net.URLEncoder;

public class PdfViewActivity extends PermissionActivity {
    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Holds the raw URL from the intent, then its encoded form; only ClickTabListener reads it.
     */
    String pdf = "";
    /**
     * Shared by ClickTabListener and the WebViewClient callbacks, which replace it with a new
     * dialog on each retry and dismiss it when a load ends or fails.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ButterKnife.bind(this);

        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        txt_hometitle.setText("PDF");
        mProgressDialog = Utils.callTransparentDialog(PdfViewActivity.this);
        pdf = getIntent().getStringExtra("pdf");
        try {
            pdf = URLEncoder.encode(pdf, "UTF-8");
        } catch (Exception e) {
        }
        showPdf(pdf);
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void showPdf(final String imageString) {

        String baseUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

        webview.invalidate();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.loadUrl(baseUrl + imageString);
        webview.setWebViewClient(new WebViewClient() {
            // Each showPdf call installs a new client, so a retry through showPdf starts with this
            // flag false again.
            boolean checkhasOnPageStarted = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                checkhasOnPageStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish with no start event before it reruns the whole setup through showPdf; a
                // started load whose page has an empty title is reloaded in place.
                if (checkhasOnPageStarted) {
                    // The embedded viewer sometimes loads a blank page; retry it
                    if (view.getTitle().equals("")) {
                        // As below, the showing dialog is dismissed before the field is replaced.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = Utils.callTransparentDialog(PdfViewActivity.this);
                        view.reload();
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = Utils.callTransparentDialog(PdfViewActivity.this);
                    showPdf(imageString);
                }

                // Runs after either branch and dismisses whatever dialog mProgressDialog refers to
                // at this point.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error text is shown as a short toast and the dialog is dismissed; this path
                // makes no retry.
                Toast.makeText(PdfViewActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
