/*
 * Robolectric tests that drive the article screens as a user would and check both the views and
 * the base class's server state. Each test signs in and opens MainActivityV2, then moves on with
 * opened, which takes the next started activity, while shown and dialog wait for fragments whose
 * views are ready. The expected counts are those the server serves: six articles, four tabs, three
 * in the second tab, two providers and two videos, and likewise the article ids 1, 3 and 5. Reads
 * of an article's likes and comments are mostly done under synchronized(server.state).
 */
package com.mm.ondoctor.version_1

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.version_1.activities.ContentProviderDetailActivity
import com.mm.ondoctor.version_1.activities.ContentProviderListActivity
import com.mm.ondoctor.version_1.activities.FavouriteActivity
import com.mm.ondoctor.version_2.fragments.ArticleVideoFragment
import com.google.android.material.tabs.TabLayout
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.fragments.ArticleFragment
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.fragments.CommentsFragment
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_1.fragments.ReplyFragment
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_2.activities.ArticleActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** articles by category, detail, likes, comments, favourites, content providers and the video tab. */
@RunWith(RobolectricTestRunner::class)
class ArticleJobsTest : ServerTest() {

    /** Home's articles card → the feed of every category → a category's articles → an article's detail. */
    private fun openArticles(): ArticleActivity {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // The article card may not be in the layout right after launch, so the click waits until
        // findViewById finds it.
        waitFor("the home") { main.findViewById<View>(R.id.cv_article) != null }
        main.findViewById<View>(R.id.cv_article).performClick()
        return opened(ArticleActivity::class.java)
    }

    @Test
    fun feedByCategoryOpensTheDetailWithItsRelatedAndSubArticles() {
        val articles = openArticles()
        // Six rows means the unfiltered feed has loaded; the feed view is kept and read again
        // after each tab change.
        val feed = shown<ArticleFragment>(articles) { rows(it, R.id.rvArticles) == 6 }.requireView()
        val tabs = articles.findViewById<TabLayout>(R.id.tabLayout)
        waitFor("the category tabs") { tabs.tabCount == 4 }
        // Selecting tab 1 filters the same feed view down to the three articles the wait expects.
        tabs.getTabAt(1)!!.select()
        waitFor("the Heart Health articles") { rows(feed, R.id.rvArticles) == 3 }
        // row lays the list out on a tall frame so the view holder for the position exists before
        // it is tapped.
        row(feed.findViewById(R.id.rvArticles), 0).performClick()
        val detail = opened(ArticleDetailContainerActivity::class.java)
        // A non-empty related list marks the detail as loaded before its title and sub-articles
        // are read.
        val page = shown<ArticleDetailFragment>(detail) { rows(it, R.id.rv_article_related_list) > 0 }.requireView()
        assertEquals("Five signs of a healthy heart", page.findViewById<TextView>(R.id.tv_article_title).text.toString())
        assertEquals(2, rows(page, R.id.rvSubArticles))
        page.findViewById<View>(R.id.iv_articleImage).performClick()
        opened(ZoomImageActivity::class.java)
        // the hotline article's call-to-action asks for the call in the phone dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // The feed is still filtered to tab 1, so row 1 is the second of its three articles, the
        // chest pain one the wait below matches.
        row(feed.findViewById(R.id.rvArticles), 1).performClick()
        val hotline = shown<ArticleDetailFragment>(opened(ArticleDetailContainerActivity::class.java)) {
            it.findViewById<TextView>(R.id.tv_article_title).text.startsWith("Chest pain") }
        hotline.requireView().findViewById<View>(R.id.btnCtaAction).performClick()
        // The phone dialog is added to the detail fragment's own child manager, not to the
        // activity's.
        waitFor("the phone dialog") { hotline.childFragmentManager.fragments.any { it is PhoneCallDialog } }
        // the video article's call-to-action opens its page in the web screen
        tabs.getTabAt(0)!!.select()
        waitFor("every article") { rows(feed, R.id.rvArticles) == 6 }
        // Row 5 is the last of the six articles; the wait below only passes for a detail whose
        // video call-to-action is visible.
        row(feed.findViewById(R.id.rvArticles), 5).performClick()
        val video = shown<ArticleDetailFragment>(opened(ArticleDetailContainerActivity::class.java)) {
            it.findViewById<View>(R.id.cta_container_video).visibility == View.VISIBLE }
        video.requireView().findViewById<View>(R.id.btnCtaAction_video).performClick()
        opened(WebViewActivity::class.java)
    }

    @Test
    fun likeCommentReplyAndLikeACommentChangeTheServerAndTheScreen() {
        val articles = openArticles()
        val feed = shown<ArticleFragment>(articles) { rows(it, R.id.rvArticles) == 6 }.requireView()
        val list = feed.findViewById<RecyclerView>(R.id.rvArticles)
        // The row is looked up again on every use, since an adapter update after the tap can
        // rebind or replace the view.
        val like = { row(list, 0).findViewById<TextView>(R.id.btnLike) }
        like().performClick()
        // the row counts the tap at once; the server's answer comes later
        waitFor("the like") { like().text == "1" && synchronized(server.state) { server.state.articles[1L]?.likedBy?.size == 1 } }
        // A second tap on the same row withdraws the like, taking both the label and the server's
        // likedBy back to empty.
        like().performClick()
        waitFor("the like removed") { like().text == "0" && synchronized(server.state) { server.state.articles[1L]!!.likedBy.isEmpty() } }

        row(list, 0).findViewById<View>(R.id.btnComment).performClick()
        // The comments fragment lives among the bottom sheet's child fragments, so the sheet is
        // found first and then searched in turn.
        val comments = shown<CommentsFragment>(shown<CommentBottomSheetFragment>(articles)) { true }
        val sheet = comments.requireView()
        // Sending with an empty field shows DialogErrorFragment on the activity and, as checked
        // next, adds no comment on the server.
        sheet.findViewById<View>(R.id.fabSend).performClick()
        waitFor("the refusal") { articles.supportFragmentManager.fragments.any { it is DialogErrorFragment } }
        assertTrue(synchronized(server.state) { server.state.articles[1L]?.comments.isNullOrEmpty() })
        sheet.findViewById<EditText>(R.id.etComment).setText("Very helpful, thanks")
        sheet.findViewById<View>(R.id.fabSend).performClick()
        waitFor("the comment in the list") { rows(sheet, R.id.rvComments) == 1 }
        // single() fails unless exactly one comment was stored; later waits read likedBy and
        // replies on this same object, so they see only changes the server makes to this instance.
        val comment = synchronized(server.state) { server.state.articles[1L]!!.comments.single() }
        assertEquals("Very helpful, thanks", comment.comment)

        // ivFavCount is the like control of the comment row.
        row(sheet.findViewById(R.id.rvComments), 0).findViewById<View>(R.id.ivFavCount).performClick()
        waitFor("the comment's like") { comment.likedBy.size == 1 }
        row(sheet.findViewById(R.id.rvComments), 0).findViewById<View>(R.id.tvReply).performClick()
        // The reply screen is found among the children of the comments fragment's parent, not
        // inside the comments fragment.
        val replies = shown<ReplyFragment>(comments.parentFragment!!) { true }.requireView()
        replies.findViewById<EditText>(R.id.etComment).setText("Glad it helped")
        replies.findViewById<View>(R.id.fabSend).performClick()
        waitFor("the reply in the list") { rows(replies, R.id.rvReply) == 1 }
        // The screen and the server are checked apart; the reply must reach the comment object
        // held above.
        waitFor("the reply on the server") { synchronized(server.state) { comment.replies.singleOrNull()?.reply == "Glad it helped" } }
    }

    @Test
    fun bookmarkedArticleIsInTheFavouritesUntilRemovedAndShareOpensFacebook() {
        val feed = shown<ArticleFragment>(openArticles()) { rows(it, R.id.rvArticles) == 6 }.requireView()
        row(feed.findViewById(R.id.rvArticles), 0).performClick()
        val detail = opened(ArticleDetailContainerActivity::class.java)
        val page = shown<ArticleDetailFragment>(detail) { rows(it, R.id.rv_article_related_list) > 0 }.requireView()
        page.findViewById<View>(R.id.ivBookmark).performClick()
        // The only user's favourites list must be exactly article 1.
        waitFor("the bookmark") { server.state.favourites.values.singleOrNull() == listOf(1L) }
        val main = launch(MainActivityV2::class.java)
        // Menu entry 3 leads to FavouriteActivity; opened builds a new one each time, so the
        // second visit shows the list after the removal.
        main.onTapMenu(3)
        val favourites = opened(FavouriteActivity::class.java)
        waitFor("the favourite") { rows(favourites.window.decorView, R.id.rv_fav) == 1 }
        // The detail page opened earlier was never destroyed, so its bookmark can be tapped again
        // to remove the favourite.
        page.findViewById<View>(R.id.ivBookmark).performClick()
        waitFor("the bookmark removed") { server.state.favourites.values.single().isEmpty() }
        main.onTapMenu(3)
        val none = opened(FavouriteActivity::class.java)
        waitFor("the empty list") { none.findViewById<View>(R.id.tv_no_favourite_data).visibility == View.VISIBLE }
        // rows returns -1 when there is no adapter, so 0 means an adapter is attached and empty.
        assertEquals(0, rows(none.window.decorView, R.id.rv_fav))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        page.findViewById<View>(R.id.btn_share).performClick()
        // Sharing starts an activity from the Facebook SDK, matched by package prefix only.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className.startsWith("com.facebook."))
    }

    @Test
    fun contentProviderListOpensAProvidersArticlesWithLikesAndComments() {
        signIn()
        // Menu entry 1 opens the content provider list.
        launch(MainActivityV2::class.java).onTapMenu(1)
        val providers = opened(ContentProviderListActivity::class.java)
        waitFor("the providers") { rows(providers.window.decorView, R.id.rv_contentProvider) == 2 }
        // Row 1 is the second provider, whose three articles start with article 3, the one the
        // like wait reads.
        row(providers.findViewById(R.id.rv_contentProvider), 1).performClick()
        val provider = opened(ContentProviderDetailActivity::class.java)
        val list = provider.findViewById<RecyclerView>(R.id.rv_article_cp)
        waitFor("the provider's articles") { list.adapter?.itemCount == 3 }
        row(list, 0).findViewById<View>(R.id.btnLike).performClick()
        waitFor("the like") { server.state.articles[3L]?.likedBy?.size == 1 }
        row(list, 0).findViewById<View>(R.id.btnComment).performClick()
        val sheet = shown<CommentsFragment>(shown<CommentBottomSheetFragment>(provider)) { true }.requireView()
        sheet.findViewById<EditText>(R.id.etComment).setText("Thanks for the ideas")
        sheet.findViewById<View>(R.id.fabSend).performClick()
        // here the sheet closes on sending, and the row counts the new comment
        waitFor("the row's comment count") { row(list, 0).findViewById<TextView>(R.id.btnComment).text == "1" }
        // The single stored comment must carry the typed text; single() also fails on duplicates.
        assertEquals("Thanks for the ideas", synchronized(server.state) { server.state.articles[3L]!!.comments.single().comment })
    }

    @Test
    fun videoTabListsTheVideoArticlesInTheirPlayers() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // Setting selectedItemId runs the navigation listener as a tap on the video tab would.
        main.findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_video
        val videos = shown<ArticleVideoFragment>(main) { rows(it, R.id.rv_article_videos) == 2 }.requireView()
        val first = row(videos.findViewById(R.id.rv_article_videos), 0)
        // The first row's PlayerView already has a player attached while in the list.
        assertNotNull(first.findViewById<PlayerView>(R.id.vimeo_player).player)
        first.findViewById<View>(R.id.btnLike).performClick()
        // The first video row is article 5 on the server.
        waitFor("the like") { server.state.articles[5L]?.likedBy?.size == 1 }
        // Tapping the row outside its buttons opens the article's detail, matched by its title.
        first.performClick()
        val detail = opened(ArticleDetailContainerActivity::class.java)
        shown<ArticleDetailFragment>(detail) {
            it.findViewById<TextView>(R.id.tv_article_title).text.startsWith("Video: measuring") }
    }
}
