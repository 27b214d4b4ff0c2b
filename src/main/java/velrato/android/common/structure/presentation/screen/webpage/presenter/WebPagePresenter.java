/*
 * Holds the WebPageView in a public field set from outside; with no behaviour of its own, the view
 * is null until assigned.
 */
package velrato.android.common.structure.presentation.screen.webpage.presenter;

import javax.inject.Inject;

import velrato.android.common.structure.presentation.screen.webpage.view.WebPageView;

/**
 * Holds the web page's view, through which the page and its events are shown.
 */
public class WebPagePresenter {
    public WebPageView view;

    @Inject
    public WebPagePresenter() {
    }
}
