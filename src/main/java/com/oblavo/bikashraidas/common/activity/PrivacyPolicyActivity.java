/*
 * Shows the privacy policy web page inside a WebView with JavaScript enabled. The page is
 * requested only when online; otherwise the view stays blank. MyWebClient keeps followed links
 * inside the view and toggles the progress bar, and the back key walks the page history before
 * leaving the screen.
 */
package com.oblavo.bikashraidas.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.oblavo.bikashraidas.R;
import com.oblavo.bikashraidas.utils.AppUtils;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private Context context;
    WebView web;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewe);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Privacy & Policy");
        context = this;

        init();
        // The client is set before loadUrl so that links followed from the first page go through
        // MyWebClient.
        web.setWebViewClient(new MyWebClient());
        web.getSettings().setJavaScriptEnabled(true);

        try {
            if (AppUtils.isOnline(context)) {
                web.loadUrl("https://www.clinic-portal.example/accounts/sample-doctor/home/privacy_policy");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void init() {
        web = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

    }

    /**
     * Loads links the user follows in the same WebView; returning true tells the WebView not to
     * handle the URL itself. The bar is shown for each followed link and hidden when any page
     * finishes, and the first load does not pass through shouldOverrideUrlLoading.
     */
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            progressBar.setVisibility(View.VISIBLE);

            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    //To use the back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while any remains, then falls through to the
        // default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The action bar up button leaves the screen directly, ignoring the page history.
        onBackPressed();
        return true;
    }
}
