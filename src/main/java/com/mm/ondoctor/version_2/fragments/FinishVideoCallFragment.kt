/*
 * Lists finished video consultations in a paged RecyclerView with pull-to-refresh. initLayout
 * wires the views, creates VideoChatRoomListPresenter with this fragment as its result view, and
 * asks it for page pageNo. The presenter reports back through the ViewInterface callbacks, which
 * fill VideoCallFinishAdapter, hide the spinners or show an error. pageNo and prePageNo are shared
 * by the scroll listener, the refresh listener and the success callback, so a next page is
 * requested only after the previous one came back with data. Tapping a row comes in through
 * VideoFinishDelegate and opens VideoHistoryDetailActivity with that row as JSON.
 */
package com.mm.ondoctor.version_2.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.VideoConsultantBookingListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.activities.VideoHistoryDetailActivity
import com.mm.ondoctor.version_2.adapter.VideoCallFinishAdapter
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.delegates.VideoCallPagerDelegate
import com.mm.ondoctor.version_2.delegates.VideoFinishDelegate
import com.mm.ondoctor.version_2.mvp.presenter.VideoChatRoomListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_2.zoom.initsdk.InitAuthSDKCallback
import com.sendbird.android.shadow.com.google.gson.Gson

/**
 * Instances are built through getNewInstance with the delegate. When the system re-creates the
 * fragment without it, the host activity is taken as the delegate on attach.
 */
class FinishVideoCallFragment(delegate: VideoCallPagerDelegate? = null) : Fragment(),VideoFinishDelegate, ViewInterface.VideoChatRoomListResultView,
    InitAuthSDKCallback {
    lateinit var delegate: VideoCallPagerDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }
    private lateinit var mVideoChatRoomListPresenter: VideoChatRoomListPresenter
    private lateinit var finishAdapter : VideoCallFinishAdapter
    lateinit var mView: View
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mLoading: ProgressBar
    private var progressDialog: AlertDialog?= null

    /**
     * pageNo is the page most recently requested, and prePageNo counts the non-empty pages
     * received since the last reset. They are equal only when the latest request returned data,
     * for example 2 and 2 after page 2 arrives, and that is the signal that the next page may be
     * loaded.
     */
    var pageNo = 1
    var prePageNo = 0

    companion object{
        fun getNewInstance(delegate: VideoCallPagerDelegate): FinishVideoCallFragment{
                return FinishVideoCallFragment(delegate)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::delegate.isInitialized) delegate = context as VideoCallPagerDelegate
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mView = inflater.inflate(R.layout.fragment_video_call_confirm, container, false)

        initLayout()

        return mView
    }

    private fun initLayout() {

        // The dialog is built once per view and is shown or hidden only by the presenter's
        // progress callbacks and onStop.
        progressDialog = DialogUtils.progressDialogCreate(mView.context)

        mVideoChatRoomListPresenter = VideoChatRoomListPresenter(this)

        val lm = LinearLayoutManager(mView.context)
        mView.findViewById<RecyclerView>(R.id.rv_confirm).layoutManager = lm
        mView.findViewById<RecyclerView>(R.id.rv_confirm).setHasFixedSize(true)

        mSwipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout)
        mLoading = mView.findViewById(R.id.loading)


        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{

            override fun onRefresh() {

                // Resetting both counters makes the page-1 result replace the list and sets
                // prePageNo back to 1.
                pageNo = 1
                prePageNo = 0
                bindingBookingList()
            }
        })

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light)


        // The result callbacks use finishAdapter, which is assigned only after this call, so the
        // presenter must deliver the first result after initLayout returns.
        bindingBookingList()

        finishAdapter = VideoCallFinishAdapter(this)

        mView.findViewById<RecyclerView>(R.id.rv_confirm).adapter = finishAdapter

        mView.findViewById<RecyclerView>(R.id.rv_confirm).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // When no item is fully visible the position is -1, so the sum is 0. An empty list
                // therefore also counts as scrolled to the end, and a list of 10 with index 9
                // fully visible gives 10.
                val pastVisibleItems: Int =
                    ((mView.findViewById<RecyclerView>(R.id.rv_confirm)).getLayoutManager() as LinearLayoutManager).findLastCompletelyVisibleItemPosition() +1

                // Load the next page once the last item is fully visible
                if (pastVisibleItems == ((mView.findViewById<RecyclerView>(R.id.rv_confirm)).layoutManager as LinearLayoutManager).itemCount) {
                        // After page 1 arrives the counters are 1 and 1, so page 2 is requested.
                        // While it is in flight pageNo is one ahead of prePageNo, so neither
                        // branch fires and repeated scroll events start no duplicate request.
                        if (prePageNo == 1 && pageNo == 1) {
                            pageNo = prePageNo + 1

                            mLoading.setVisibility(View.VISIBLE)
                            bindingBookingList()

                            mSwipeRefreshLayout.setVisibility(View.VISIBLE)

                        } else if (prePageNo == pageNo) {
                            pageNo = prePageNo + 1

                            mLoading.setVisibility(View.VISIBLE)

                            bindingBookingList()

                            mSwipeRefreshLayout.setVisibility(View.VISIBLE)

                        }
                }

                super.onScrolled(recyclerView, dx, dy)
            }
        })


    }

    private fun bindingBookingList(){
        // The request carries the current pageNo, together with a fixed second argument of 3.
        val request = VideoConsultantBookingListRequest(pageNo, 3)
        mVideoChatRoomListPresenter.onStartVideoChatRoomListPresenter(mView.context,request)
    }

    override fun onVideoChatRoomListResultSuccess(response: List<ChatRoomVO>) {
        // An empty later page changes neither the list nor prePageNo, so pageNo stays ahead and the
        // prePageNo == pageNo branch stops paging. An empty page 1 clears the list. The footer
        // loader and refresh spinner are hidden either way.
        if (response.isNotEmpty()) {
            if (response.size > 0) {
                if (pageNo == 1) {
                    finishAdapter.clearData()
                    finishAdapter.setNewData(response)
                }else{
                    finishAdapter.addListData(response)
                }
                prePageNo++
            }
        } else if (pageNo == 1) {
            finishAdapter.clearData()
        }
        mSwipeRefreshLayout.isRefreshing =false
        mLoading.setVisibility(View.GONE)
    }

    /**
     * prePageNo is left unchanged, so pageNo stays one ahead and scrolling will not retry that
     * page; a pull-to-refresh starts over from page 1. The spinners are hidden only while the
     * child fragment manager is still alive, and any exception is swallowed.
     */
    override fun onVideoChatRoomListResultFail(message: String) {
        try {
            if (!childFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Retry",
                    childFragmentManager
                )
                mSwipeRefreshLayout.isRefreshing = false
                mLoading.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            // The dialog is shown only while the fragment's child manager is alive and the dialog
            // is not already visible.
            if (!childFragmentManager.isDestroyed) {
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing) {
                        progressDialog!!.show()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onTapVideoFinishList(chatRoomVO: ChatRoomVO) {
        val intent = Intent(mView.context, VideoHistoryDetailActivity::class.java)
        // The detail activity must read the "history_detail" extra and parse it back into
        // ChatRoomVO.
        intent.putExtra("history_detail", Gson().toJson(chatRoomVO))
        startActivity(intent)
    }


    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the progress dialog from staying on screen after the fragment
        // stops, for example while the detail activity is open.
        onHideProgressDialog()
    }

    /**
     * This callback and the three below are required by the implemented interfaces and do nothing
     * in this fragment.
     */
    override fun onVideoChatRoomStartResultSuccess(response: ChatRoomVO) {

    }

    override fun onVideoChatRoomStartResultFail(message: String) {

    }

    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
    }

    override fun onZoomAuthIdentityExpired() {
    }
}
