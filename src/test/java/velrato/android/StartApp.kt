/*
 * Starts the stub server, points the app's API base URL at it and applies any settings given as a
 * system property. It then builds HomeActivity through create, start and resume, and selects each
 * bottom tab by its index. For each tab it waits, drains the main looper, prints the visible texts
 * and writes a PNG of the window. The server is stopped in finally, even when a step throws.
 */
package velrato.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.stub.StubServer
import java.io.File

/**
 * The README's start command: runs the stub server, starts the app as Android does (the
 * Application, then the launcher activity through its lifecycle), prints what each tab shows and
 * saves a screenshot of each under target/screenshots/. Not part of the test run.
 * The user's settings can be given as -Dstart.settings=key=value,key=value.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        Virtuagym.prefs.setString(velrato.android.common.AppSettings.API_BASE_URL, server.baseUrl())
        // -Dstart.settings=key=value,key=value: the settings of the user to start as
        System.getProperty("start.settings")?.split(Regex(",(?=[^,=]+=)"))?.filter { it.contains("=") }?.forEach {
            // The key ends at the first =, so values may contain = but keys may not.
            Virtuagym.prefs.setString(it.substringBefore("="), it.substringAfter("="))
        }
        // A second URL setting, pointed at a subpath of the stub server.
        Virtuagym.prefs.setString(velrato.android.common.structure.domain.vimeo.VimeoThumbnailRequester.VIMEO_API_URL, server.baseUrl() + "vimeo/")
        try {
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
            for (tab in 0 until activity.bottom_navigation.menu.size()) {
                activity.bottom_navigation.currentItem = tab
                // The sleep lets work running off the main looper finish; idling the main looper
                // then runs whatever that work posted.
                Thread.sleep(1000)
                shadowOf(Looper.getMainLooper()).idle()
                val root = activity.window.decorView
                println("== tab ${tab + 1}: ${activity.bottom_navigation.menu.getItem(tab).title}")
                println(texts(root).joinToString("\n"))
                // The qualifiers give 360 by 640 dp at xhdpi, density 2, so the bitmap is 720 by
                // 1280 pixels.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File("target/screenshots/tab${tab + 1}.png")
                file.parentFile!!.mkdirs()
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("(screenshot: $file)")
            }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        // Views that are hidden or off screen add nothing, so only what a user could see gets
        // printed.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
