/*
 * Checks that the web page screen loads the address it is opened with, titles its toolbar and
 * handles the links on the page. Before each test a local HTTP server on a free port starts and
 * serves a page at /payment that holds a custom-scheme link and a mailto link, and after each test
 * it stops. The test opens WebPageActivity from its createIntent and then calls the activity's own
 * WebViewClient for a page start and for each link in turn.
 */
package velrato.android.virtuagym.structure.presentation.screen.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/payment", exchange -> {
            // The order of the links matters: the test's first find() must reach the custom-scheme
            // link and its second find() the mailto link.
            byte[] page = "<a href=\"velrato://success?order=1\">Done</a> <a href=\"mailto:club@example.com\">Mail</a>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loadsThePageAndReportsItsLinks() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/payment";
        Intent intent = WebPageActivity.createIntent(RuntimeEnvironment.getApplication(), url, "Payment");
        // setup() runs create, start and resume, so the views and the WebViewClient exist before
        // they are looked up.
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.in_app_web_view);
        View progressBar = activity.findViewById(R.id.progress_bar);

        assertEquals("Payment", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Robolectric's WebView fetches nothing: the page is read here and its links are handed to
        // the activity's client as a tap on them would.
        String page;
        // Fetching the address the WebView was given, rather than url, reads the page the activity
        // really requested.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is each href value up to its closing quote; this page yields two.
        Matcher links = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertTrue(links.find());
        // True means the client handled the link itself and the WebView loads nothing; the screen
        // is then expected to hide its progress bar and stay open.
        assertTrue(client.shouldOverrideUrlLoading(webView, links.group(1)));
        assertEquals(View.GONE, progressBar.getVisibility());
        assertFalse(activity.isFinishing());

        assertTrue(links.find());
        assertTrue(client.shouldOverrideUrlLoading(webView, links.group(1)));
        // If the client started nothing, this is null and the next line fails with a
        // NullPointerException.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:club@example.com", mail.getDataString());
    }
}
