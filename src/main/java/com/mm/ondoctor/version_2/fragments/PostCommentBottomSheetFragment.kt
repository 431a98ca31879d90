package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.network.events.PostCommentEvent
import com.mm.ondoctor.version_1.network.events.PostLikeEvent
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The comment sheet of a post. It shows the comment list first and swaps to the replies of one
 * comment when its reply is tapped, and back. The host activity is the PostCommentDelegate; the
 * comment and like results it posts on the event bus are passed on to the comment page.
 */
class PostCommentBottomSheetFragment(
    conversationListItemVO: ConversationListItemVO? = null,
    mDelegate: PostCommentDelegate? = null
) : BottomSheetDialogFragment(), PostCommentFragment.CommentReply {

    private lateinit var conversationListItemVO: ConversationListItemVO
    private lateinit var mDelegate: PostCommentDelegate
    init {
        if (conversationListItemVO != null) this.conversationListItemVO = conversationListItemVO
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    private var mCommentFragment: PostCommentFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = context as PostCommentDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            conversationListItemVO = Gson().fromJson(savedInstanceState.getString("state_conversation"), ConversationListItemVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_conversation", Gson().toJson(conversationListItemVO))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_comment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every time the sheet is shown it opens on the comment list of the current post.
        showComments()
    }

    /**
     * The sheet is kept by its host and reused; the next show opens on this post.
     */
    fun setNewConversation(data: ConversationListItemVO) {
        conversationListItemVO = data
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostComment(event: PostCommentEvent) {
        mCommentFragment?.addComment(event.conversationListItemVO)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLike(event: PostLikeEvent) {
        conversationListItemVO = event.conversationListItemVO
        mCommentFragment?.setNewConversation(event.conversationListItemVO)
    }

    override fun onTapCommentReply(commentVO: ConversationPostCommentVO) {
        mCommentFragment = null
        swapFragment(PostReplyFragment(commentVO, conversationListItemVO, this))
    }

    override fun onTapCommentReplyBack() {
        showComments()
    }

    private fun showComments() {
        val fragment = PostCommentFragment(conversationListItemVO, mDelegate, this)
        mCommentFragment = fragment
        swapFragment(fragment)
    }

    private fun swapFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_comment_container, fragment)
            .commit()
    }
}
