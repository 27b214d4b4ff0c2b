/*
 * Binds the web page activity's toolbar, progress bar and web view into its fields.
 */
package velrato.android.virtuagym.structure.presentation.screen.webpage.base.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebView;
import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class WebPageActivity_ViewBinding implements Unbinder {
  private WebPageActivity target;

  @UiThread
  public WebPageActivity_ViewBinding(WebPageActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the layout lacks that id, and casts the
    // view to the given type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BrandAwareToolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'",
        ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source,
        velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.in_app_web_view, "field 'mWebView'",
        InAppWebView.class);
  }

  @Override
  public void unbind() {
    // Unbind here only drops the reference to the activity; its view fields stay set, and repeated
    // calls do not throw.
    target = null;
  }
}
