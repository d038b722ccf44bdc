/*
 * Shows a web page for the stored user in a WebView with a progress bar. onCreateView checks
 * connectivity, configures the WebView, then builds the address from URL_Class.mURL, a fixed path
 * and the stored user_id and loads it. The custom client loads each followed link itself while
 * online, hides the bar when a page finishes, and shows a toast on a 404.
 */
package com.elrivia.service.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrivia.service.R;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;

import java.net.HttpURLConnection;

public class WebViewFragment extends Fragment {

    private WebView wvRavanJyotish;
    String user_id = "";
    private Context context;
    private ProgressBar pbHome;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // Kept for the toasts raised inside the client callbacks.
        context = getContext();

        wvRavanJyotish = view.findViewById(R.id.wv_ravan_jyotish);
        pbHome = view.findViewById(R.id.pb_home);

        // When offline, a toast appears and the host activity is asked to finish.
        if (NetworkConnection.connectionChecking(getActivity())) {
            pbHome.setVisibility(View.VISIBLE);
            wvRavanJyotish.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(context, "No Internet!", Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        }

        setupWebView();

        String userId = AppSettings.getInstance(getActivity()).getString("user_id");
        // For example, a stored user_id of 15 gives mURL followed by
        // "doctorwebversion/index.php?user_id=15".
        String url = URL_Class.mURL + "doctorwebversion/index.php?user_id=" + userId;
        wvRavanJyotish.loadUrl(url);
        return view;
    }

    private void setupWebView() {
        // JavaScript and DOM storage are on for the page. The overview-mode and wide-viewport
        // settings fit the page to the screen width.
        wvRavanJyotish.getSettings().setJavaScriptEnabled(true);
        wvRavanJyotish.getSettings().setLoadWithOverviewMode(true);
        wvRavanJyotish.getSettings().setUseWideViewPort(true);
        wvRavanJyotish.getSettings().setDomStorageEnabled(true);

        wvRavanJyotish.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops WebView from loading the link itself. This method loads it
                // after a connectivity check, or finishes the activity when offline.
                if (NetworkConnection.connectionChecking(getActivity())) {
                    pbHome.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                } else {
                    Toast.makeText(context, "No Internet!", Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar that was shown at the first load or for a followed link.
                pbHome.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only HTTP status 404 gets a toast. Other errors pass silently.
                if (errorResponse.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    Toast.makeText(context, "Page Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A default WebChromeClient is set, with none of its methods overridden.
        wvRavanJyotish.setWebChromeClient(new WebChromeClient());
    }

}
