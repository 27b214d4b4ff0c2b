package velrato.android.common.structure.presentation.widget.inappwebview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import velrato.android.common.structure.data.logging.ErrorLogger;

public class InAppWebViewClient extends WebViewClient {
    /**
     * May be null; every callback checks it before use.
     */
    private InAppWebView.PageCallback listener;

    public InAppWebViewClient(InAppWebView.PageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors are logged only when the view has a current URL.
        if (view == null || view.getUrl() == null) {
            return;
        }
        ErrorLogger.logMessage("WebView Error url: " + view.getOriginalUrl());
    }

     @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL not starting with "http" (https included) goes to the callback, if there is one,
        // and is never loaded; returning true cancels the navigation.
        if (!url.startsWith("http")) {
            if (listener == null) {
                return true;
            }
            if (url.startsWith("velrato://success")) {
                listener.onSuccessUrl();
            } else {
                listener.onOtherUrl(url);
            }
            return true;
        } else {
            // http and https URLs get the default handling, which lets the WebView load the page
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
     }
}
