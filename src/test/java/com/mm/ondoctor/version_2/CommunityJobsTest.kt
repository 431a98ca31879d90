/*
 * Runs the community post screens end to end under Robolectric against the server that ServerTest
 * provides, and checks each tap both on screen and in server.state. One test writes a post,
 * reloads the list, likes the post and finds it among the customer's own posts. Another comments,
 * likes the comment, replies and shares. The third refuses an empty post and uploads at most five
 * camera photos. In this file every read or write of server.state happens inside
 * synchronized(server.state). otherCustomersPost seeds a post by another customer before a test
 * starts, so server counts begin at one.
 */
package com.mm.ondoctor.version_2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.server.Customer
import com.mm.ondoctor.server.Post
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_2.activities.ConversationPostActivity
import com.mm.ondoctor.version_2.activities.HomeConversationActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.MyConversationActivity
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.PostCommentBottomSheetFragment
import com.mm.ondoctor.version_2.fragments.PostCommentFragment
import com.mm.ondoctor.version_2.fragments.PostReplyFragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest : ServerTest() {

    @Test
    fun aWrittenPostIsListedForAllAndAsOwnAndItsLikeIsCounted() {
        grantChatPermissions()
        signIn()
        // The seeded post is post 1 and belongs to customer 999, so the post written below makes
        // the server's list size 2.
        otherCustomersPost()
        val main = launch(MainActivityV2::class.java)
        shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }.requireView()
            .findViewById<View>(R.id.cv_conversation).performClick()
        val posts = opened(HomeConversationActivity::class.java)
        posts.findViewById<View>(R.id.add_post).performClick()
        val write = opened(ConversationPostActivity::class.java)
        write.findViewById<EditText>(R.id.ed_description_post).setText("Drink water in the hot season")
        write.findViewById<View>(R.id.btn_post).performClick()
        // Two posts means the seeded one plus the one just sent. Waiting here keeps the list
        // checks below from racing the upload.
        waitFor("the post on the server") { synchronized(server.state) { server.state.posts.size == 2 } }

        val list = posts.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_conversation)
        // The rows are counted only after tv_new is tapped. The test relies on that tap to reload
        // the list, not on the list refreshing by itself.
        posts.findViewById<View>(R.id.tv_new).performClick()
        waitFor("the new post") { rows(posts.window.decorView, R.id.rv_conversation) == 2 }
        // Row 0 must be the newly written post, because the next wait expects the like on
        // posts.last(), the post just added.
        row(list, 0).findViewById<View>(R.id.btnLike).performClick()
        waitFor("the like on the server") { synchronized(server.state) { server.state.posts.last().likedBy.size == 1 } }
        // The button's text is the like count, so one like reads "1" once the server has recorded
        // it.
        waitFor("the like counted") { (row(list, 0).findViewById<TextView>(R.id.btnLike)).text == "1" }

        posts.findViewById<View>(R.id.btn_my_conversation).performClick()
        val mine = opened(MyConversationActivity::class.java)
        // The server holds two posts, but only one row is shown here, because the seeded post
        // belongs to customer 999 and not to the signed-in customer.
        waitFor("my post") { rows(mine.window.decorView, R.id.rv_conversation) == 1 }
        assertEquals("Drink water in the hot season", synchronized(server.state) { server.state.posts.last().description })
    }

    @Test
    fun aPostIsCommentedAndTheCommentLikedAndRepliedToAndThePostShared() {
        signIn()
        otherCustomersPost()
        val posts = launch(HomeConversationActivity::class.java)
        // The only row is seeded post 1, since this test writes no post of its own.
        waitFor("the post") { rows(posts.window.decorView, R.id.rv_conversation) == 1 }
        row(posts.findViewById(R.id.rv_conversation), 0).findViewById<View>(R.id.btnComment).performClick()
        // The comment button opens a bottom sheet dialog, and the comment and reply fragments are
        // looked up inside that sheet.
        val sheet = dialog<PostCommentBottomSheetFragment>(posts)
        val comments = shown<PostCommentFragment>(sheet).requireView()
        comments.findViewById<EditText>(R.id.etComment).setText("Thank you")
        comments.findViewById<View>(R.id.fabSend).performClick()
        waitFor("the comment listed") { rows(comments, R.id.rvComments) == 1 }
        // single() fails the test unless exactly one post holds exactly one comment, so a missing
        // or doubled comment is caught here.
        val comment = synchronized(server.state) { server.state.posts.single().comments.single() }
        assertEquals("Thank you", comment.comment)
        row(comments.findViewById(R.id.rvComments), 0).findViewById<View>(R.id.ivFavCount).performClick()
        // The row is looked up again on each poll, because the list may rebind the row after the
        // like.
        waitFor("the comment's like counted") { row(comments.findViewById(R.id.rvComments), 0).findViewById<TextView>(R.id.ivFavCount).text == "1" }

        row(comments.findViewById(R.id.rvComments), 0).findViewById<View>(R.id.tvReply).performClick()
        // Tapping reply swaps the sheet's content to PostReplyFragment, which has its own
        // etComment and fabSend.
        val replies = shown<PostReplyFragment>(sheet).requireView()
        replies.findViewById<EditText>(R.id.etComment).setText("You are welcome")
        replies.findViewById<View>(R.id.fabSend).performClick()
        // Two rows are expected, although the next line expects exactly one stored reply.
        waitFor("the reply under the comment") { rows(replies, R.id.rvReply) == 2 }
        // The reply is read from the comment object fetched earlier, so the server must add
        // replies to that same comment instance.
        assertEquals("You are welcome", synchronized(server.state) { comment.replies.single().reply })

        replies.findViewById<View>(R.id.fabBack).performClick()
        // The comment fragment is fetched from the sheet again after going back, rather than
        // reusing the earlier view.
        shown<PostCommentFragment>(sheet).requireView().findViewById<View>(R.id.btnShare).performClick()
        // Sharing starts an ACTION_CHOOSER. The intent that is really sent travels inside it as
        // EXTRA_INTENT, and its EXTRA_TEXT carries the link to post 1.
        val chooser = shadowOf(posts).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://ondoctor.example/post/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anEmptyPostIsRefusedAndOnlyFiveOfTheCamerasPhotosAreSent() {
        signIn()
        val write = launch(ConversationPostActivity::class.java)
        // Nothing has been typed or attached, so this tap must be refused with the error dialog's
        // "body" argument.
        write.findViewById<View>(R.id.btn_post).performClick()
        assertEquals("Please write something or add a photo", dialog<DialogErrorFragment>(write).requireArguments().getString("body"))
        // The error dialog is dismissed so it does not stay over the screen during the camera
        // steps.
        dialog<DialogErrorFragment>(write).dismiss()

        // A real 8x8 JPEG is written to the cache, so each upload has content and the size > 0
        // check below can pass.
        val photo = File(write.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Six camera round trips are made. Each tap must start ACTION_IMAGE_CAPTURE for a result,
        // and each is answered with RESULT_OK and the same file, given both as the data Uri and as
        // "extra.file_path".
        repeat(6) {
            write.findViewById<View>(R.id.tv_take_a_video_title).performClick()
            val camera = shadowOf(write).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            shadowOf(write).receiveResult(camera.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.path))
        }
        // All six photos are shown as attachments, even though only five reach the server.
        waitFor("six photos attached") { rows(write.window.decorView, R.id.rv_post_attachment) == 6 }

        write.findViewById<View>(R.id.btn_post).performClick()
        // This test seeds no post, so the written post is post 1 and the list size is 1.
        waitFor("the post on the server") { synchronized(server.state) { server.state.posts.size == 1 } }
        val files = synchronized(server.state) { server.state.posts.single().imageFiles }
        // The expected names are post-1-1.jpg through post-1-5.jpg, in order. The sixth photo is
        // not uploaded.
        assertEquals((1..5).map { "post-1-$it.jpg" }, files)
        // Each listed name must exist in server.state.files with a non-zero size. The !! makes a
        // missing file fail the test.
        assertTrue(files.all { synchronized(server.state) { server.state.files[it]!!.size } > 0 })
        // The screen finishes itself once the post has been accepted.
        waitFor("the screen closed") { write.isFinishing }
    }

    /**
     * Adds customer 999 and post 1, written by that customer, under the same lock the tests use
     * when they read.
     */
    private fun otherCustomersPost() = synchronized(server.state) {
        server.state.customers["999"] = Customer("999", "+95-9420000999", "Hla Hla", "95", 1, "customer-999", "secret", server.state.now())
        server.state.posts += Post(1, "999", "Wash your hands", emptyList(), server.state.now())
    }
}
