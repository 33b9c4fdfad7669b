/*
 * Keeps navigation inside the WebView: each URL the page navigates to is loaded into the same
 * view.
 */
package jsn.hdvideoplayer.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
