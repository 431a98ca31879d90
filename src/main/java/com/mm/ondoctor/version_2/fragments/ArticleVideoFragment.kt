/*
 * Shows a paged list of articles fetched with a video flag and keeps it updated while the fragment
 * is visible. After the view exists, initLayout wires the RecyclerView and adapter, then asks
 * VideoSectionPresenter for page 1; results come back through onAllArticleResultSuccess or
 * onAllArticleResultFail. Reaching the list's end requests the next page, and a pull-to-refresh
 * starts again from page 1. EventBus comment and reaction events, received between onStart and
 * onStop, patch single rows by position in mArticles. Carousel taps either open a web page or
 * start a phone call that may first need the CALL_PHONE permission.
 */
package com.mm.ondoctor.version_2.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.exoplayer2.SimpleExoPlayer
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.adapters.ArticleNewAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.mvp.presenter.VideoSectionPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleVideoFragment : Fragment(), ViewInterface.VideoSectionResultView, CarouselDelegate {

    lateinit var mView: View

    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mLoading: ProgressBar
    lateinit var mDelegate: UserAskDelegate
    /**
     * Holds the same rows as the adapter so EventBus handlers can update an item by its adapter
     * position.
     */
    private var mArticles: MutableList<ArticleVO> = arrayListOf()

    /* Presenter */
    lateinit var mPresenter: VideoSectionPresenter

    /**
     * Page most recently requested; starts at 1 and is reset to 1 by a refresh.
     */
    var pageNo = 1
    /**
     * Counts non-empty pages received since the last reset, so it equals pageNo only once the
     * requested page has arrived.
     */
    var prePageNo = 0
    private var progressDialog: AlertDialog? = null

    /* Adapters */
    private lateinit var mArticleVideoAdapter: ArticleNewAdapter

    companion object {
        @JvmStatic
        fun newInstance() =
                ArticleVideoFragment()
    }

    /**
     * Runs after onCreateView, so requireView() inside initLayout already returns the inflated
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        mSwipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
        mPresenter = VideoSectionPresenter(this)
        val mLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_article_videos).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_article_videos).setHasFixedSize(true)
        // mDelegate was set in onAttach, which always runs before this point in the lifecycle.
        mArticleVideoAdapter = ArticleNewAdapter(mDelegate, this)
        requireView().findViewById<RecyclerView>(R.id.rv_article_videos).adapter = mArticleVideoAdapter
        mLoading = requireView().findViewById(R.id.loading)
        // Resetting both counters makes the next success replace the list instead of appending to
        // it.
        mSwipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            prePageNo = 0
            loadVideos(pageNo)
        }

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        )
        // The dialog is shown before the first request and hidden by either result callback.
        progressDialog = DialogUtils.progressDialogCreate(requireContext())
        onShowProgressDialog()
        loadVideos(pageNo)
        requireView().findViewById<RecyclerView>(R.id.rv_article_videos).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Turns the last fully visible index into a count, e.g. index 9 of 10 items gives
                // 10, which equals total, so the list end has been reached.
                val visibleItemCount: Int =
                        (requireView().findViewById<RecyclerView>(R.id.rv_article_videos).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
                val total =
                        (requireView().findViewById<RecyclerView>(R.id.rv_article_videos).layoutManager as LinearLayoutManager).itemCount
                if (visibleItemCount == total) {
                    // Trace: after page 1 arrives prePageNo is 1, so page 2 is requested. While
                    // that request is pending pageNo is 2 and prePageNo is 1, so further scrolling
                    // sends no duplicate request. An empty page leaves prePageNo behind pageNo, so
                    // loading stops.
                    if (prePageNo == 1 && pageNo == 1) {
                        pageNo = prePageNo + 1
                        loadVideos(pageNo)
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        pageNo = prePageNo + 1
                        loadVideos(pageNo)
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun loadVideos(mPageNo: Int) {
        // The true argument marks this as a request for the video article list.
        val mRequest = GetAllArticlesRequest(mPageNo, true)
        val model = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                "3.4"
        )
        mPresenter.onStartVideoSectionNewAPIPresenter(requireContext(), model, mRequest)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_article_video, container, false)
        return mView
    }

    /**
     * Also serves as the pagination step: only a non-empty response advances prePageNo and so
     * allows the next page.
     */
    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {
        onHideProgressDialog()
        if (response.isNotEmpty()) {
            if (response.isNotEmpty()) {
                // Page 1, whether loaded first or after a refresh, replaces the rows; any later
                // page is appended.
                if (pageNo == 1) {
                    mArticleVideoAdapter.clearData()
                    mArticleVideoAdapter.setNewData(response as MutableList<ArticleVO>)
                    mArticles = response as MutableList<ArticleVO>
                } else {
                    mArticleVideoAdapter.addListData(response)
                    try {
                        mArticles.addAll(response)
                    } catch (e: Exception) {
                    }
                }
                prePageNo++
            }
        }
        // Runs even on an empty response, so the refresh spinner and loading bar always stop.
        mSwipeRefreshLayout.isRefreshing = false
        mLoading.visibility = View.GONE
    }

    override fun onAllArticleResultFail(message: String) {
        try {
            onHideProgressDialog()
            mSwipeRefreshLayout.isRefreshing = false
            // Showing a dialog on a destroyed fragment manager would fail, so the error is shown
            // only while it is alive.
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
            }

        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            progressDialog?.let {
                // Checking isShowing makes repeated show and hide calls harmless.
                if (!it.isShowing) {
                    it.show()
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering twice makes EventBus throw, so the check keeps the call idempotent if
        // onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Events are received only while the fragment is started, so row updates happen only while
        // it is visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement UserAskDelegate; otherwise this cast throws
        // ClassCastException and the fragment cannot attach.
        mDelegate = context as UserAskDelegate
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event: AddArticleCommentEvent) {
        // A position of -1 means no row to update. Any other value must be a valid index into
        // mArticles.
        if (event.pos != -1) {
            val articleVO = mArticles[event.pos]
            // The count is stored as text, so it is parsed, incremented and written back, e.g. "4"
            // becomes "5".
            articleVO.totalComment = (articleVO.totalComment.toInt() + 1).toString()
            mArticles[event.pos] = articleVO
            mArticleVideoAdapter.notifyItemChanged(event.pos)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event: ArticleReactEvent) {
        if (event.pos != -1) {
            // Replaces the whole row with the updated article from the event, then redraws only
            // that item.
            mArticles[event.pos] = event.articleVO
            mArticleVideoAdapter.notifyItemChanged(event.pos)
        }
    }

    override fun onTapInstall(type: Int, title: String, url: String) {
        // For type 2 the url argument holds a phone number. Every other type opens the url in
        // WebViewActivity with the given title.
        if (type == 2) {
            ConstantData.phoneNo = url
            onTapPhone(url)
        } else
            mView.context.startActivity(
                    WebViewActivity.newIntent(mView.context, title, url)
            )
    }

    private fun onTapPhone(phone: String) {
        // Stored globally so the number is still available when the permission result arrives
        // later.
        ConstantData.phoneNo = phone
        if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
        )
            // The request goes through the activity with ConstantData.PHONE_CALL_PERMISSION, which
            // is the code checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CALL_PHONE), ConstantData.PHONE_CALL_PERMISSION
            )
        else
            onCall(ConstantData.phoneNo)
    }

    private fun onCall(phone: String) {
        // Guards against showing the call dialog after the fragment's child manager is destroyed.
        if (!childFragmentManager.isDestroyed) {
            val mPhoneCallDialog = PhoneCallDialog(phone)
            mPhoneCallDialog.show(childFragmentManager, "Dialog")
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String?>,
            grantResults: IntArray
    ) {
        if (requestCode == ConstantData.PHONE_CALL_PERMISSION) {
            try {
                // Checks the current permission state instead of reading grantResults. The call
                // dialog opens only if CALL_PHONE is now granted.
                if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                )
                    onCall(
                            ConstantData.phoneNo
                    )
            } catch (e: Exception) {
            }
        }


    }

    override fun onTapPlay(mPlayer: SimpleExoPlayer, position: Int) {

    }

    override fun onSuccessVideoSectionResult(response: List<ArticleVO>) {

    }

    override fun onFailureVideoSectionResult(message: String) {

    }
}
