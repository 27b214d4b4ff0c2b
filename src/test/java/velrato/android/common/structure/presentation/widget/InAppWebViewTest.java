/*
 * Tests InAppWebViewImpl together with InAppWebViewClient. loadUrl drops text that is not a URL
 * and logs it under the ErrorLogger tag, while a valid URL reaches the WebView. The client leaves
 * ordinary web links to the view and takes over the success scheme and every other scheme,
 * reporting each to the PageCallback. The view's key listener handles Back by going back in
 * history only when there is history to go back to.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebView;
import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebViewClient;
import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebViewImpl;

@RunWith(RobolectricTestRunner.class)
public class InAppWebViewTest {

    /**
     * Each callback appends a label here in call order, so one equality check covers both which
     * callbacks fired and their order; JUnit builds a new test instance per method, so the list
     * starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    private final InAppWebView.PageCallback callback = new InAppWebView.PageCallback() {
        @Override public void onLoadStarted() { events.add("started"); }
        @Override public void onLoadFinished() { events.add("finished"); }
        @Override public void onSuccessUrl() { events.add("success"); }
        @Override public void onOtherUrl(String url) { events.add("other " + url); }
    };

    @Test
    public void loadsValidUrlsAndHandsOutTheOthers() {
        InAppWebViewImpl webView = new InAppWebViewImpl(RuntimeEnvironment.getApplication());
        InAppWebViewClient client = new InAppWebViewClient(callback);
        webView.setInAppWebViewClient(client);
        ShadowWebView shadow = shadowOf(webView);

        webView.loadUrl("not a url");
        assertNull(shadow.getLastLoadedUrl());
        // get(0) relies on the invalid URL being the first message logged under that tag in this
        // test.
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).msg.contains("Invalid url : not a url"));

        webView.loadUrl("https://example.com/shop");
        assertEquals("https://example.com/shop", shadow.getLastLoadedUrl());

        // false lets the WebView load the page itself, and true means the client took the URL: the
        // success scheme fires onSuccessUrl and any other scheme fires onOtherUrl with the whole
        // URL, so the list holds just those two entries.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "velrato://success?order=1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:club@example.com"));
        assertEquals(List.of("success", "other mailto:club@example.com"), events);
        // a client without a callback keeps such a link out of the view all the same
        assertTrue(new InAppWebViewClient(null).shouldOverrideUrlLoading(webView, "mailto:club@example.com"));
    }

    @Test
    public void backGoesBackInHistory() {
        InAppWebViewImpl webView = new InAppWebViewImpl(RuntimeEnvironment.getApplication());
        ShadowWebView shadow = shadowOf(webView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // WebView hands key events to its engine, which calls the view's key listener: call it here.
        Object listeners = ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo");
        // The listener sits in the View's private ListenerInfo, so it is reached by reflection,
        // which ties the test to the framework's method and field names.
        View.OnKeyListener keyListener = ReflectionHelpers.getField(listeners, "mOnKeyListener");

        // With no history the listener returns false, so Back falls through to the activity; once
        // canGoBack is true it consumes the key and calls goBack exactly once.
        assertFalse(keyListener.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        shadow.setCanGoBack(true);
        assertTrue(keyListener.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
