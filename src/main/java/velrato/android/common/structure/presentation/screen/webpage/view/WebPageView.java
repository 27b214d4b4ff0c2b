/*
 * The operations a web page screen offers: loading and reporting its URL, showing progress, and
 * opening a link outside.
 */
package velrato.android.common.structure.presentation.screen.webpage.view;

public interface WebPageView {
    void loadUrl(String url);

    String getUrl();

    void showProgressBar();

    void hideProgressBar();

    void openInBrowser(String url);
}
