/*
 * Shows a PDF whose address arrives in the Intent's "url" extra. The document is shown in a
 * WebView through the embedded Drive viewer, and a button queues a copy into the public Downloads
 * folder. The viewer, the background fetch and the download all read the same pdfurl field, so the
 * starting activity must supply the extra. Each download click starts a new task that shows a
 * blocking dialog, hands a request to the system DownloadManager and dismisses the dialog once the
 * request is queued. A second task opens a connection to the same address and only closes its
 * stream.
 */
package com.elrivia.service;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViewer extends AppCompatActivity {

    WebView webview;
    String pdfurl = "";
    ImageView iv_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view);

        iv_download = findViewById(R.id.iv_download);

        webview = findViewById(R.id.webview);

        // Read once in onCreate; the later click handlers use this stored value.
        pdfurl = getIntent().getStringExtra("url");

        webview.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the link keeps followed links inside this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        String filePath = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfurl);

        webview.loadUrl(filePath);

        new RetrievePDFfromUrl().execute(pdfurl);

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task per click, since an AsyncTask instance can be executed only once.
                new DownloadPDF().execute();
            }
        });
    }

    private class DownloadPDF extends AsyncTask<Void, Void, Long> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(PDFViewer.this);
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
            // The download is named after the text following the last '/'. For .../docs/r.pdf it
            // is r.pdf; with no '/', lastIndexOf gives -1 and the whole address is used.
            String name = pdfurl.substring(pdfurl.lastIndexOf('/') + 1);
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

            // Returns the queue id immediately; the transfer and its completion notification are
            // handled by the system.
            return mgr.enqueue(request);

        }

        @Override
        protected void onPostExecute(Long enqueue) {
            super.onPostExecute(enqueue);
            dialog.dismiss();
            Toast.makeText(PDFViewer.this, "Download completed!", Toast.LENGTH_SHORT).show();
        }
    }

    class RetrievePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Only a 200 status produces a stream; other codes leave it null, as an
                // IOException does.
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
