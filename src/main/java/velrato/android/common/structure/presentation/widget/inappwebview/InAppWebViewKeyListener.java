/*
 * Lets the back key step back through a web view's history, and leaves the key to the next handler
 * once there is no page to go back to.
 */
package velrato.android.common.structure.presentation.widget.inappwebview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Back goes back in the web view's history while it has one.
 */
class InAppWebViewKeyListener implements View.OnKeyListener {
    private final WebView webView;

    InAppWebViewKeyListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so one press goes back one page; the matching key-up
        // falls through and returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // False leaves the key unconsumed, for the next handler to act on.
        return false;
    }
}
