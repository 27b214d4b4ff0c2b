/*
 * Robolectric tests that drive the community screens end to end against a local server: the home
 * screen's Community tab, stream item details, group search, follow lists and user profiles. Each
 * test gets a server from startServer, which points the app's API URLs at it, and stopServer
 * resets the RxJava hooks so a scheduler installed by one test does not leak into the next. Tests
 * build activities, pass results between them through Robolectric's shadows, and drain the main
 * looper with idle after each step, since loaded data reaches the views only once its posted
 * callbacks run. What the server holds afterwards is checked directly with get.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.community

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler
import velrato.android.common.AppSettings
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.structure.domain.vimeo.VimeoThumbnailRequester
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.structure.presentation.screen.socialsearch.SocialSearchActivity
import velrato.android.virtuagym.structure.presentation.screen.userlist.view.FollowListActivity
import velrato.android.virtuagym.structure.presentation.widget.stream.detail.StreamItemDetailActivity
import velrato.android.virtuagym.structure.presentation.widget.stream.list.StreamAdapter
import velrato.stub.StubServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    /**
     * Set in startServer before every test and stopped in stopServer; it is lateinit, so any use
     * outside a test throws.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        // Both the API base URL and the video thumbnail URL point at the same server, the latter
        // under its vimeo/ path, so thumbnail lookups for video rows are answered there too.
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl())
        Virtuagym.prefs.setString(VimeoThumbnailRequester.VIMEO_API_URL, server.baseUrl() + "vimeo/")
    }

    @After
    fun stopServer() {
        // The hooks go back to the default schedulers before the server stops, so an immediate
        // scheduler or TestScheduler set by one test does not carry into the next.
        RxJavaHooks.reset()
        server.stop()
    }

    /**
     * Robolectric's main looper holds posted work until it is idled; this runs all of it,
     * including results that background calls posted back.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The server's replies are handled at once; HomeActivity's periodic sync is started before. */
    private fun answerAtOnce() = RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }

    /**
     * Sends a request straight to the server and blocks for the reply, so a test can check server
     * state, such as a stream item's liked flag, apart from the UI. The body must be a JSON
     * object, or asJsonObject throws.
     */
    private fun get(path: String) = JsonParser.parseString(ApiRequest("GET", path, null).execute().toBlocking().value().body).asJsonObject

    /**
     * Scrolling and then idling lets the list lay out and bind the row;
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! turns
     * that into a failure.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 seconds in all; the sleep gives
     * background calls time to answer, and idle delivers what they posted. When time runs out it
     * returns without failing, and the next assertion shows what was missing.
     */
    private fun until(condition: () -> Boolean) {
        for (i in 0 until 250) {
            if (condition()) break
            Thread.sleep(20)
            idle()
        }
    }

    /** Picks the Community tab of the home screen and gives its toolbar. */
    private fun community(home: HomeActivity): Toolbar {
        val menu = home.bottom_navigation.menu
        // The tab is found by title because its position depends on the club and user settings;
        // first throws NoSuchElementException when no tab has that title.
        home.bottom_navigation.currentItem = (0 until menu.size()).first { menu.getItem(it).title == "Community" }
        return home.getCommunityFragment()!!.requireView().findViewById(R.id.toolbar)
    }

    @Test
    fun communityTabShowsTheStreamWithItsDelegatesAndUpdatesARowFromItsDetail() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        answerAtOnce()
        val menu = home.bottom_navigation.menu
        home.bottom_navigation.currentItem = (0 until menu.size()).first { menu.getItem(it).title == "Community" }
        val list = home.getCommunityFragment()!!.requireView().findViewById<RecyclerView>(R.id.list)
        // Waits, as until does, for the four rows the checks below expect: activities, image,
        // video and link.
        for (i in 0 until 250) {
            if (list.adapter!!.itemCount >= 4) break
            Thread.sleep(20)
            idle()
        }
        val shadow = shadowOf(home)

        val activities = row(list, 0)
        assertEquals("Anna de Vries", text(activities, R.id.user_name))
        val done = activities.findViewById<LinearLayout>(R.id.done_activities_list)
        // Each done activity adds its name and then its detail, so three activities give six
        // strings; the remaining activities are summed up in the text checked next.
        assertEquals(listOf("Squat", "3 sets", "Bench press", "3 sets", "Running", "30 min · 5.2 km"),
                (0 until done.childCount).flatMap { listOf(text(done.getChildAt(it), R.id.name), text(done.getChildAt(it), R.id.detail)) })
        assertEquals("2 more activities", text(activities, R.id.more_activities_text))

        val image = row(list, 1)
        assertEquals(View.GONE, image.findViewById<View>(R.id.video_thumbnail).visibility)
        val thumbnail = image.findViewById<View>(R.id.image_thumbnail)
        // The thumbnail keeps the image's 800 by 600 proportions: a width of 400 gives a height of
        // 400 * 600 / 800 = 300.
        assertEquals(thumbnail.layoutParams.width * 600 / 800, thumbnail.layoutParams.height)
        // Tapping the image opens a viewer whose extra names the image file.
        thumbnail.performClick()
        assertEquals("rower.jpg", shadow.nextStartedActivity.getStringExtra("extra_image"))
        val video = row(list, 2).findViewById<View>(R.id.video_thumbnail)
        assertEquals(View.VISIBLE, video.visibility)
        // A video row opens the video's page through the intent's data rather than an extra, and
        // so does the link row below.
        video.performClick()
        assertEquals("https://vimeo.com/76979871", shadow.nextStartedActivity.dataString)
        row(list, 3).performClick()
        assertEquals("https://club.example/news", shadow.nextStartedActivity.dataString)

        // Tapping the row itself opens the detail screen for a result, with request code 20, which
        // the result below must carry back.
        row(list, 1).performClick()
        val opened = shadow.nextStartedActivityForResult
        assertEquals(20, opened.requestCode)
        val detail = Robolectric.buildActivity(StreamItemDetailActivity::class.java, opened.intent).setup().get()
        // The detail screen's content is a single RecyclerView whose first row is the stream
        // item's card.
        val card = row(detail.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView, 0)
        card.findViewById<View>(R.id.like).performClick()
        // The like shows at once with its new count, and the server then holds it for item 2.
        assertEquals("Liked (2)", text(card, R.id.like))
        assertEquals(true, get("stream/2").get("liked").asBoolean)
        detail.finish()
        // Finishing sets the detail screen's result intent, which is then handed to the home
        // screen as if the detail screen had returned.
        val result = shadowOf(detail).resultIntent
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, result)
        // The adapter must hold, at position 1, the very object the result carries, so the list
        // row then shows the like made in the detail screen.
        assertSame(result.getSerializableExtra("extra_stream_item"), (list.adapter as StreamAdapter).items[1])
        assertEquals("Liked (2)", text(row(list, 1), R.id.like))
    }

    @Test
    fun pickingTheTabAgainReloadsTheStreamAndAGroupFoundBySearchOpensItsPage() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        answerAtOnce()
        val toolbar = community(home)
        val list = home.getCommunityFragment()!!.requireView().findViewById<RecyclerView>(R.id.list)
        // Four items first, so the later count of five shows that the posted item arrived by
        // reloading.
        until { list.adapter!!.itemCount == 4 }
        // Posting straight to the server leaves the screen unaware of the new item until it
        // reloads.
        ApiRequest("POST", "stream", """{"userId": 3, "userName": "Ben Smit", "text": "Rowing again"}""").execute().toBlocking().value()
        // Picking another tab and then Community again is what triggers the reload.
        home.bottom_navigation.currentItem = 0
        community(home)
        until { list.adapter!!.itemCount == 5 }
        assertEquals(5, list.adapter!!.itemCount)

        // The toolbar's search action opens group search for a result.
        toolbar.menu.performIdentifierAction(R.id.menu_search, 0)
        val opened = shadowOf(home).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SocialSearchActivity::class.java, opened.intent).setup().get()
        val field = search.findViewById<SearchView>(R.id.search)
        // The search field opens expanded, ready for typing.
        assertEquals(false, field.isIconified)
        assertEquals("Search groups", field.queryHint.toString())
        field.setQuery("yoga", false)
        idle()
        // Tapping a match sets the search screen's result, which the home screen turns into a web
        // page for that group.
        row(search.findViewById(R.id.list), 0).performClick()
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        assertEquals("https://fitnessportal.example/group/2", shadowOf(home).nextStartedActivity.getStringExtra("extra_url"))
    }

    @Test
    fun followingAUserPutsThemInMyFollowingListAndCountsThemUntilUnfollowed() {
        // User id 1 is the logged-in user, so the profile menu opens that user's own profile.
        Virtuagym.prefs.setLong("profile.user_id", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        answerAtOnce()
        community(home).menu.performIdentifierAction(R.id.menu_profile, 0)
        val mine = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        idle()
        val header = mine.get().window.decorView
        assertEquals("2 followers", text(header, R.id.followers))
        header.findViewById<View>(R.id.followings).performClick()
        // An empty following list shows the no-content view with its message instead of rows.
        val none = Robolectric.buildActivity(FollowListActivity::class.java, shadowOf(mine.get()).nextStartedActivity).setup().get()
        idle()
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.no_content).visibility)
        assertEquals("Not following anyone yet", text(none.findViewById(R.id.no_content), R.id.text))

        header.findViewById<View>(R.id.followers).performClick()
        // Pausing and stopping the own profile mirrors leaving it for the follower screens, so the
        // later restart and resume make it reload its counts.
        mine.pause().stop()
        val followers = Robolectric.buildActivity(FollowListActivity::class.java, shadowOf(mine.get()).nextStartedActivity).setup().get()
        idle()
        row(followers.findViewById(R.id.list), 0).performClick()
        idle()
        val anna = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(followers).nextStartedActivity).setup().get()
        idle()
        // Following from the other user's profile is what the own profile's count must reflect on
        // return.
        anna.findViewById<View>(R.id.follow_button).performClick()
        idle()
        mine.restart().resume()
        idle()
        // The count changes only after the own profile resumes, which shows that it reloads on
        // coming back.
        assertEquals("1 following", text(header, R.id.followings))
        header.findViewById<View>(R.id.followings).performClick()
        val following = Robolectric.buildActivity(FollowListActivity::class.java, shadowOf(mine.get()).nextStartedActivity).setup().get()
        idle()
        assertEquals("Anna de Vries", text(row(following.findViewById(R.id.list), 0), R.id.username))

        mine.pause().stop()
        // The same button now unfollows, and the next resume brings the count back to zero.
        anna.findViewById<View>(R.id.follow_button).performClick()
        idle()
        mine.restart().resume()
        idle()
        assertEquals("0 following", text(header, R.id.followings))
    }

    @Test
    fun aPictureIPickOnMyProfileIsUploadedAndShownInTheHeader() {
        Virtuagym.prefs.setLong("profile.user_id", 1)
        answerAtOnce()
        val mine = Robolectric.buildActivity(UserProfileActivity::class.java,
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get()
        idle()
        // Tapping the profile image asks for content to pick, for a result.
        mine.findViewById<View>(R.id.image).performClick()
        val pick = shadowOf(mine).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = ByteArrayOutputStream()
        // A real 40 by 30 PNG is encoded so the app can decode it from the content resolver; the
        // width checked later shows that this bitmap reached the header.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(mine.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        // Delivering the picked URI leads to both the header update and the upload checked below.
        shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        assertEquals(40, (mine.findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap.width)
        // After the single upload, the server's image list holds exactly one entry.
        assertEquals(1, JsonParser.parseString(ApiRequest("GET", "images", null).execute().toBlocking().value().body).asJsonArray.size())
    }

    @Test
    fun groupSearchListsMatchesThirtyAPageAndShowsNoContentWhenNothingMatches() {
        answerAtOnce()
        // 35 groups with mixed-case titles are added, more than one page of 30.
        for (i in 1..35) {
            ApiRequest("POST", "groups", """{"id": ${100 + i}, "title": "Run club $i", "can_post": true}""").execute().toBlocking().value()
        }
        val search = Robolectric.buildActivity(SocialSearchActivity::class.java,
                SocialSearchActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get()
        // The upper-case query still matches the mixed-case titles, so matching ignores case; only
        // the first 30 load at first.
        search.findViewById<SearchView>(R.id.search).setQuery("RUN", false)
        idle()
        val list = search.findViewById<RecyclerView>(R.id.list)
        assertEquals(30, list.adapter!!.itemCount)
        // Scrolling to the last loaded row fetches the next page, which brings the count to 37.
        list.scrollToPosition(29)
        idle()
        assertEquals(37, list.adapter!!.itemCount)

        // a search left and come back to while it loads still lists its matches
        val io = TestScheduler()
        // The TestScheduler holds the IO work until triggerActions, so the pause and resume happen
        // while the search is still loading.
        RxJavaHooks.setOnIOScheduler { io }
        val left = Robolectric.buildActivity(SocialSearchActivity::class.java,
                SocialSearchActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup()
        left.get().findViewById<SearchView>(R.id.search).setQuery("RUN", false)
        idle()
        left.pause().resume()
        io.triggerActions()
        idle()
        assertEquals(30, left.get().findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        // Back to immediate replies for the rest of the test.
        answerAtOnce()

        // This search screen is opened with true, and a query without matches shows no-content and
        // hides the list.
        val postable = Robolectric.buildActivity(SocialSearchActivity::class.java,
                SocialSearchActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        postable.findViewById<SearchView>(R.id.search).setQuery("trail", false)
        idle()
        assertEquals(View.VISIBLE, postable.findViewById<View>(R.id.no_content).visibility)
        assertEquals(View.GONE, postable.findViewById<View>(R.id.list).visibility)
    }

    @Test
    fun userListLoadsItsFirstPageOnOpenAndATapOpensThatUser() {
        val io = TestScheduler()
        RxJavaHooks.setOnIOScheduler { io }
        // the screen is left and comes back while its first page loads
        val followers = Robolectric.buildActivity(FollowListActivity::class.java,
                FollowListActivity.createIntent(RuntimeEnvironment.getApplication(), 2, false)).setup().pause().resume().get()
        // Only now does the held load run; the list must still fill, so the pause did not drop its
        // result.
        io.triggerActions()
        idle()
        val user = row(followers.findViewById(R.id.list), 0)
        assertEquals("Ben Smit", text(user, R.id.username))
        // The first user in the list is shown as online.
        assertEquals(View.VISIBLE, user.findViewById<View>(R.id.online_circle).visibility)
        user.performClick()
        idle()
        val opened = shadowOf(followers).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, opened.component!!.className)
        // The profile is opened for the tapped user's id, 3, passed as an extra.
        assertEquals(3L, opened.getLongExtra("extra_user_id", 0))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun followingAndLikingShowAtOnceAndTheServerThenHoldsThem() {
        answerAtOnce()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get()
        idle()
        val header = profile.window.decorView
        assertEquals("Utrecht, Netherlands", text(header, R.id.location))
        // Before following, the following status is hidden.
        assertEquals(View.GONE, header.findViewById<View>(R.id.following_status).visibility)

        // On a new thread the server calls finish later, so the checks right after the clicks see
        // only what the screen showed at once, before any reply.
        RxJavaHooks.setOnIOScheduler { Schedulers.newThread() }
        header.findViewById<View>(R.id.follow_button).performClick()
        header.findViewById<View>(R.id.like_button).performClick()
        assertEquals("Unfollow", text(header, R.id.follow_button))
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.following_status).visibility)
        // The like button's text already counts the user's own like.
        assertEquals("13 thumbs up, yours included", text(header, R.id.like_button))
        idle()
        // the actions share the screen's width, whatever their texts measure
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, header.findViewById<View>(R.id.profile_actions).layoutParams.width)
        assertTrue((header.findViewById<View>(R.id.like_button).layoutParams as android.widget.LinearLayout.LayoutParams).weight > 0)
        // On the 360 dp wide screen set by Config, each of these views must have a width and end
        // inside the header, however long its text.
        for (action in listOf(header.findViewById<View>(R.id.like_button), header.findViewById(R.id.like_status))) {
            val place = IntArray(2).also { action.getLocationOnScreen(it) }
            assertTrue(action.width > 0 && place[0] + action.width <= header.width)
        }

        answerAtOnce()
        // Polls the server, not the screen, for about 5 seconds at most, until both background
        // requests have landed.
        for (i in 0 until 250) {
            if (get("users/2").get("likes").asInt == 13 && get("users/2").get("following").asBoolean) break
            Thread.sleep(20)
        }
        idle()
        assertEquals(true, get("users/2").get("following").asBoolean)
        assertEquals(13, get("users/2").get("likes").asInt)
    }
}
