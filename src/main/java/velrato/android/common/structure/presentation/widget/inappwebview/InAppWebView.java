/*
 * Contract for a web view that loads URLs and reports page progress and non-HTTP navigation
 * through a PageCallback.
 */
package velrato.android.common.structure.presentation.widget.inappwebview;

public interface InAppWebView {

    public interface PageCallback {
        void onLoadStarted();
        void onLoadFinished();
        void onSuccessUrl();
        void onOtherUrl(String url);
    }

    void setInAppWebViewClient(InAppWebViewClient inAppWebViewClient);
    void loadUrl(String url);
}
