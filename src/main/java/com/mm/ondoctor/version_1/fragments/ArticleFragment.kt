package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.ArticleNewAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AllArticlesEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.ArticlesByCategoryEvent
import com.mm.ondoctor.version_1.vos.ArticleVO

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The article list of the selected category tab. The host activity loads the pages and posts them
 * as AllArticlesEvent (the "all" tab) or ArticlesByCategoryEvent; it resets the paging in the
 * companion when the tab changes. Row taps go to the host as UserAskDelegate.
 */
class ArticleFragment : Fragment() {

    lateinit var mDelegate: UserAskDelegate
    private var mCarouselDelegate: CarouselDelegate? = null
    private lateinit var mAdapter: ArticleNewAdapter
    private var mArticles: MutableList<ArticleVO> = arrayListOf()

    companion object {
        val newInstance get() = ArticleFragment()

        /**
         * pageNo is the page last asked for, prePageNo the number of non-empty pages received
         * since the last reset. A next page is asked for only once they are equal.
         */
        var pageNo: Int = 1
        var prePageNo: Int = 0

        /** true while the "all" tab (category -1) is selected. */
        var getAllArticle: Boolean = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement UserAskDelegate, or this cast throws.
        mDelegate = context as UserAskDelegate
        if (context is CarouselDelegate) mCarouselDelegate = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        val rvArticles = view.findViewById<RecyclerView>(R.id.rvArticles)
        rvArticles.layoutManager = LinearLayoutManager(context)
        mAdapter = ArticleNewAdapter(mDelegate, mCarouselDelegate)
        rvArticles.adapter = mAdapter
        rvArticles.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = rvArticles.layoutManager as LinearLayoutManager
                // The end is reached when the last row is completely visible.
                if (manager.findLastCompletelyVisibleItemPosition() + 1 == manager.itemCount) {
                    if (prePageNo != 0 && prePageNo == pageNo) {
                        pageNo = prePageNo + 1
                        if (getAllArticle) {
                            mDelegate.onAllArticleRefresh(pageNo)
                        } else {
                            mDelegate.onRefresh(pageNo)
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        return view
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllArticles(event: AllArticlesEvent) {
        showArticles(event.articles)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetArticlesByCategory(event: ArticlesByCategoryEvent) {
        showArticles(event.articles)
    }

    /**
     * Page 1 replaces the rows, later pages are appended. mArticles is the adapter's own list, so
     * row positions from the delegate index it.
     */
    private fun showArticles(articles: List<ArticleVO>) {
        if (pageNo == 1) {
            mArticles = articles.toMutableList()
            mAdapter.setNewDataWithActivity(mArticles, requireActivity())
        } else {
            mAdapter.addListData(articles.toMutableList())
        }
        // Only a non-empty page counts, so an empty page ends the paging until the next reset.
        if (articles.isNotEmpty()) prePageNo++
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event: ArticleReactEvent) {
        if (event.pos != -1 && event.pos < mArticles.size) {
            mArticles[event.pos] = event.articleVO
            mAdapter.notifyItemChanged(event.pos)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event: AddArticleCommentEvent) {
        if (event.pos != -1 && event.pos < mArticles.size) {
            val articleVO = mArticles[event.pos]
            // totalComment is kept as a numeric string, so "4" becomes "5".
            articleVO.totalComment = (articleVO.totalComment.toInt() + 1).toString()
            mAdapter.notifyItemChanged(event.pos)
        }
    }
}
