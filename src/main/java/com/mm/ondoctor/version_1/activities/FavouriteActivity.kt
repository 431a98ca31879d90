/*
 * Shows the user's favourite articles in a paged list with pull-to-refresh. Each load sends a
 * FavouriteListRequest for pageNo to FavouriteArticlePresenter, which answers through this view's
 * success, fail and progress callbacks. pageNo is the page being asked for, and prePageNo counts
 * the pages loaded since the last reset. The scroll listener compares the two so that only one
 * next-page request runs at a time. Tapping an article opens its detail screen.
 */
package com.mm.ondoctor.version_1.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.FavouriteAdapter
import com.mm.ondoctor.version_1.delegate.FavArticleDelegate
import com.mm.ondoctor.version_1.mvp.presenter.FavouriteArticlePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.FavouriteListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import kotlinx.android.synthetic.main.activity_favourite.*

class FavouriteActivity : BaseActivity(), ViewInterface.FavoriteArticleListResultView, FavArticleDelegate {

    lateinit var myPresenter: FavouriteArticlePresenter
    private var pd: AlertDialog? = null
    private lateinit var favouriteAdapter: FavouriteAdapter
    // Number of non-empty pages loaded since the last reset; it is one below pageNo while a
    // request is pending or after an empty page.
    var prePageNo = 0
    var pageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite)

        val linearLayoutManager = LinearLayoutManager(this@FavouriteActivity)
        rv_fav.layoutManager = linearLayoutManager
        rv_fav.setHasFixedSize(true)

        pd = DialogUtils.progressDialogCreate(this)

        // initialize adapter
        favouriteAdapter = FavouriteAdapter(this)
        rv_fav.adapter = favouriteAdapter

        //presenter
        this.myPresenter = FavouriteArticlePresenter(this)

        // The first load runs only after the adapter, presenter and dialog exist, because the
        // callbacks use all three.
        setUpFavouriteData()

        // Back Click
        toolbar_with_title.setNavigationOnClickListener {
            finish()
        }

        // swipe refresh layout
        swipe_refresh_layout_fav.setOnRefreshListener {
            // Resetting both counters makes the success callback treat the reply as page 1, so the
            // adapter is cleared before it is filled.
            pageNo = 1
            prePageNo = 0
            setUpFavouriteData()
        }
        swipe_refresh_layout_fav.setColorSchemeResources(android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light)

        // load the next page when the list is scrolled to its end
        rv_fav.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is the last fully visible position plus one, so with 10 rows it equals
                // itemCount only when index 9 is fully on screen.
                val visibleItemCount = (rv_fav.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
                if (visibleItemCount == (rv_fav.layoutManager as LinearLayoutManager).itemCount) {
                    // After page 1 succeeds, prePageNo is 1 and pageNo becomes 2. While page 2 is
                    // pending, 2 differs from 1, so further scroll events send no second request.
                    if (pageNo == 1 && prePageNo > 0) {
                        pageNo = prePageNo + 1
                        loading_fav.visibility = View.VISIBLE
                        setUpFavouriteData()
                        swipe_refresh_layout_fav.visibility = View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        // After an empty page, prePageNo stays below pageNo, so loading stops
                        // until a refresh.
                        pageNo = prePageNo + 1
                        loading_fav.visibility = View.VISIBLE
                        setUpFavouriteData()
                        swipe_refresh_layout_fav.visibility = View.VISIBLE
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun setUpFavouriteData() {
        val request = FavouriteListRequest(pageNo)
        this.myPresenter.onStartFavouritePresenter(this, request)
    }

    // Page 1 replaces the list and later pages append to it; each non-empty reply advances
    // prePageNo to catch up with pageNo.
    override fun onFavoriteArticleListResultSuccess(response: MutableList<ArticleVO>) {
        if (!isDestroyed) {
            if (response.size > 0) {
                tv_no_favourite_data.visibility = View.GONE
                rv_fav.visibility = View.VISIBLE
                if (pageNo == 1) {
                    favouriteAdapter.clearData()
                    favouriteAdapter.setNewData(response)
                } else {
                    favouriteAdapter.addListData(response)
                }

                prePageNo++
            } else {
                // An empty later page only marks the end of the list; only an empty first page
                // shows the no-data message.
                if (pageNo == 1) {
                    tv_no_favourite_data.visibility = View.VISIBLE
                    rv_fav.visibility = View.GONE
                }
            }

            swipe_refresh_layout_fav?.isRefreshing = false
            loading_fav?.visibility = View.GONE
        }
    }

    override fun onFavoriteArticleListResultFail(message: String) {
        // This steps pageNo back so the next scroll to the end asks for the failed page again. For
        // example, a failure on page 3 after two loaded pages sets pageNo to 2. With nothing
        // loaded, pageNo becomes 1 and only a refresh loads again.
        pageNo = maxOf(prePageNo, 1)
        if (!isDestroyed) {
            swipe_refresh_layout_fav?.isRefreshing = false
            loading_fav?.visibility = View.GONE
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (!isDestroyed) {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onTapFavArticle(data: ArticleVO) {
        startActivity(ArticleDetailContainerActivity.newIntent(this@FavouriteActivity, data))
    }

    // Dismisses any progress dialog still open from a pending request.
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
