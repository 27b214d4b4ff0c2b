/*
 * WebView that configures itself in each constructor. It takes focus, installs a key listener,
 * enables JavaScript, DOM storage and cookies, and allows pinch zoom without on-screen buttons
 * while fitting pages to the screen width. URLs are loaded only when URLUtil considers them valid;
 * any other URL is logged as an error instead of being loaded. The page client is attached through
 * setInAppWebViewClient.
 */
package velrato.android.common.structure.presentation.widget.inappwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import velrato.android.common.structure.data.logging.ErrorLogger;

public class InAppWebViewImpl extends WebView implements InAppWebView {

    public InAppWebViewImpl(Context context) {
        super(context);
        setup();
    }

    public InAppWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setupFocus();
        enableJavaScript();
        enableDomStorage();
        configureZoom();
        // CookieManager is a shared singleton, so this setting is not limited to this view.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void loadUrl(String url) {
        if (URLUtil.isValidUrl(url)) {
            super.loadUrl(url);
        } else {
            ErrorLogger.log(new Throwable("Invalid url : " + url));
        }
    }

    @Override
    public void setInAppWebViewClient(InAppWebViewClient inAppWebViewClient) {
        setWebViewClient(inAppWebViewClient);
    }

    private void setupFocus() {
        // Being focusable in touch mode lets the view hold focus, which it needs in order to
        // receive key events for the listener.
        setFocusableInTouchMode(true);
        requestFocus();

        setOnKeyListener(new InAppWebViewKeyListener(this));
    }

    private void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    private void enableDomStorage() {
        getSettings().setDomStorageEnabled(true);
    }

    private void configureZoom() {
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // Together with overview mode, this lays the page out at its viewport width and then zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
