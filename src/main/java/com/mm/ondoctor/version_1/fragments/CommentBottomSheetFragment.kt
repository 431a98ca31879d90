package com.mm.ondoctor.version_1.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO

/**
 * The comment sheet of an article. It shows the comment list first and swaps to the replies of
 * one comment when its reply is tapped, and back. The host activity is the CommentDelegate of
 * both pages and feeds them through the event bus.
 */
class CommentBottomSheetFragment(articleVO: ArticleVO? = null) : BottomSheetDialogFragment(),
    CommentsFragment.CommentReply {

    private lateinit var articleVO: ArticleVO
    init {
        if (articleVO != null) this.articleVO = articleVO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            articleVO = Gson().fromJson(savedInstanceState.getString("state_article"), ArticleVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_article", Gson().toJson(articleVO))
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
        // Every time the sheet is shown it opens on the comment list of the current article.
        swapFragment(CommentsFragment(articleVO, this))
    }

    /**
     * The sheet is kept by its host and reused; the next show opens on this article.
     */
    fun setNewArticle(data: ArticleVO) {
        articleVO = data
    }

    override fun onTapCommentReply(commentVO: CommentVO) {
        swapFragment(ReplyFragment(commentVO, articleVO, this))
    }

    override fun onTapCommentReplyBack() {
        swapFragment(CommentsFragment(articleVO, this))
    }

    private fun swapFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_comment_container, fragment)
            .commit()
    }
}
