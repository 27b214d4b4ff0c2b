/*
 * Shows one web page inside an InAppWebView, taking the URL and toolbar title from the extras that
 * createIntent puts into the intent. onCreate injects the WebPagePresenter, makes this activity
 * its view and loads the URL. WebPageCallbacks then passes page events from the web view client
 * back to that view, to show or hide progress, to react through goBack, or to hand a URL to an
 * external browser. Subclasses can replace the injection, the web view client and the goBack
 * reaction.
 */
package velrato.android.virtuagym.structure.presentation.screen.webpage.base.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.screen.webpage.presenter.WebPagePresenter;
import velrato.android.common.structure.presentation.screen.webpage.view.WebPageView;
import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebView;
import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebViewClient;
import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class WebPageActivity extends BaseActivity implements WebPageView {
    /**
     * Extra keys shared by createIntent and the code that reads them back in onCreate and getUrl.
     */
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";

    @Inject
    public WebPagePresenter presenter;

    @BindView(R.id.in_app_web_view)
    InAppWebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    BrandAwareToolbar mToolbar;


    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);

        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ButterKnife.bind(this);

        // Injection must run before the presenter is used below, because only injection fills that
        // field.
        injectDependencies();

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        displayCancel(mToolbar);

        presenter.view = this;
        // presenter.view is this activity, so the load goes straight to mWebView with the URL from
        // the intent.
        presenter.view.loadUrl(getUrl());

        // WebPageCallbacks keeps the same presenter, so web view events reach this activity
        // through presenter.view.
        mWebView.setInAppWebViewClient(createWebViewClient(new WebPageCallbacks(presenter)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Fullscreen without action bar in landscape, normal chrome in portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Orientations other than landscape and portrait leave the window as it is. Portrait
            // also sets the status bar color again, along with the visible flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setStatusBarColor();
            getSupportActionBar().show();
        }
    }

    @Override
    public final void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public final void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public final void openInBrowser(String url) {
        // Any failure to start a viewer, such as no app handling the URI, is logged and the page
        // stays open.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void injectDependencies() {
        ActivityComponents.get(this).inject(this);
    }

    /**
     * Subclasses may return another client; the client returned here receives the callbacks that
     * drive progress and URL handling.
     */
    protected InAppWebViewClient createWebViewClient(WebPageCallbacks webPageCallbacks) {
        return new InAppWebViewClient(webPageCallbacks);
    }

    /**
     * Reaction to a success URL. This base version only hides the progress bar and leaves the
     * activity open.
     */
    protected void goBack() {
        presenter.view.hideProgressBar();
    }

    /**
     * Inner class, so onSuccessUrl can call the enclosing activity's overridable goBack; the other
     * events go through presenter.view.
     */
    public final class WebPageCallbacks implements InAppWebView.PageCallback {
        WebPagePresenter presenter;

        public WebPageCallbacks(WebPagePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onLoadStarted() {
            presenter.view.showProgressBar();
        }

        @Override
        public final void onLoadFinished() {
            presenter.view.hideProgressBar();
        }

        @Override
        public final void onSuccessUrl() {
            goBack();
        }

        @Override
        public final void onOtherUrl(String url) {
            presenter.view.openInBrowser(url);
        }
    }
}
