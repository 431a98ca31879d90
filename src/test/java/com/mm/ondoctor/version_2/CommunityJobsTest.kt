package com.mm.ondoctor.version_2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_2.activities.ConversationPostActivity
import com.mm.ondoctor.version_2.activities.HomeConversationActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.MyConversationActivity
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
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
        val main = launch(MainActivityV2::class.java)
        shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }.requireView()
            .findViewById<View>(R.id.cv_conversation).performClick()
        val posts = opened(HomeConversationActivity::class.java)
        posts.findViewById<View>(R.id.add_post).performClick()
        val write = opened(ConversationPostActivity::class.java)
        write.findViewById<EditText>(R.id.ed_description_post).setText("Drink water in the hot season")
        write.findViewById<View>(R.id.btn_post).performClick()
        waitFor("the post on the server") { synchronized(server.state) { server.state.posts.size == 1 } }

        val list = posts.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_conversation)
        posts.findViewById<View>(R.id.tv_new).performClick()
        waitFor("the new post") { rows(posts.window.decorView, R.id.rv_conversation) == 1 }
        row(list, 0).findViewById<View>(R.id.btnLike).performClick()
        waitFor("the like on the server") { synchronized(server.state) { server.state.posts.single().likedBy.size == 1 } }

        posts.findViewById<View>(R.id.btn_my_conversation).performClick()
        val mine = opened(MyConversationActivity::class.java)
        waitFor("my post") { rows(mine.window.decorView, R.id.rv_conversation) == 1 }
        assertEquals("Drink water in the hot season", synchronized(server.state) { server.state.posts.single().description })
    }
}
