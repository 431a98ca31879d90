/*
 * Shows a paged feed of conversation posts, either for every customer or only the signed-in one,
 * and lets the user filter, like, comment on, reply to and share posts. Requests go out through
 * two presenters, and their results come back through the view-interface callbacks below, which
 * update the adapter and a local list. The pageNo and prePageNo counters work together so the list
 * requests only one further page at a time. A tap stores the row position in likePosition or
 * commentPosition, and the later success callback uses that stored position. While the screen is
 * started it listens for payment events on EventBus, and like, comment and reply results are
 * broadcast to other screens.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.events.PostCommentEvent
import com.mm.ondoctor.version_1.network.events.PostLikeEvent
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListRequest
import com.mm.ondoctor.version_1.network.request.ConversationReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.PostCommentRequest
import com.mm.ondoctor.version_1.network.response.ConversationPreloadResponse
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.HomeConversationAdapter
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.delegates.UserConversationDelegate
import com.mm.ondoctor.version_2.event.AddConversationReplyCommentEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.fragments.PostCommentBottomSheetFragment
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostCommentPresenter
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.activity_home_conversation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both presenters are given this activity and report back through the two result-view interfaces,
 * and the adapter and the comment bottom sheet are also given this activity, so taps in them
 * arrive at the delegate methods further down.
 */
class HomeConversationActivity : BaseActivity(), UserConversationDelegate,
    ViewInterface.ConversationPostCommentResultView, ViewInterface.ConversationPostListResultView,
    PostCommentDelegate {

    private lateinit var mHomeConversationAdapter: HomeConversationAdapter
    /**
     * Counts the pages applied since the last reset to page 1, and is raised only when a non-empty
     * page arrives.
     */
    var prePageNo = 0
    /**
     * One bottom sheet is created on the first comment tap and then reused for every later post.
     */
    private var mPostCommentBottomSheetFragment: PostCommentBottomSheetFragment? = null
    /**
     * Holds the same rows the adapter was last given, so a like or comment result can be written
     * into the row found by its stored position.
     */
    var conversationListItemVO: MutableList<ConversationListItemVO> = mutableListOf()

    /**
     * Row of the post whose like request is in flight; -1 means no row has been chosen yet, and
     * the like result is then ignored.
     */
    private var likePosition = -1

    /**
     * Page number sent with the next list request; a value of 1 means the response replaces the
     * list rather than appending to it.
     */
    var pageNo = 1
    /**
     * Sort sent to the server: the popular filter sets 1 and the new filter sets 2.
     */
    private var mPostType = 2
    private var progressDialog: AlertDialog? = null

    companion object {
        fun newIntent(context: Context, isAllConversationData: Boolean = true): Intent {
            // The flag is also carried in the Intent, and each instance reads it back from its own
            // Intent when created and when resumed.
            isAllConversation = isAllConversationData
            return Intent(context, HomeConversationActivity::class.java)
                .putExtra(EXTRA_IS_ALL_CONVERSATION, isAllConversationData)
        }

        private const val EXTRA_IS_ALL_CONVERSATION = "is_all_conversation"

        /**
         * Shared by every instance because it sits in the companion. It picks between the full
         * feed and the signed-in customer's own posts.
         */
        var isAllConversation = true
    }

    lateinit var mConversationPostListPresenter: ConversationPostListPresenter
    private lateinit var mConversationPostCommentPresenter: ConversationPostCommentPresenter
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mLoading: ProgressBar

    /**
     * Row the comment bottom sheet was opened for. It is used by the comment, reply and in-sheet
     * like callbacks.
     */
    private var commentPosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the synthetic view references used by setToolbar
        // and initLayout resolve against it.
        setContentView(R.layout.activity_home_conversation)
        setToolbar()
        // Read before initLayout, because initLayout picks the title and the visible controls from
        // this flag.
        isAllConversation = intent.getBooleanExtra(EXTRA_IS_ALL_CONVERSATION, true)
        initLayout()
        clickEvents()
    }

    private fun clickEvents() {
        add_post.setOnClickListener {
            startActivity(ConversationPostActivity.newIntent(this@HomeConversationActivity))
        }
        tv_description.setOnClickListener {
            startActivity(ConversationPostActivity.newIntent(this@HomeConversationActivity))
        }
    }

    /**
     * Wires the list, profile image, mode-specific header, presenters and paging. The presenters
     * and progress dialog are created here, so this must run before onResume issues any request.
     */
    private fun initLayout() {
        val mLayoutManager = LinearLayoutManager(this)
        rv_conversation.layoutManager = mLayoutManager
        rv_conversation.setHasFixedSize(true)
        mHomeConversationAdapter = HomeConversationAdapter(this)
        rv_conversation.adapter = mHomeConversationAdapter
        val customersDetails = PreferenceUtils.customer
        // With no stored customer, the image view keeps whatever the layout gives it.
        if (customersDetails != null) {
            Glide.with(this).load(customersDetails.profilePhoto).placeholder(R.drawable.logo)
                .error(R.drawable.logo).apply(RequestOptions.circleCropTransform()).into(iv_user_image)
        }

        // For one customer's own posts, the "my conversation" button and the popular/new filter
        // bar are hidden, so mPostType stays at 2 for the whole session.
        if (!isAllConversation) {
            mPostType = 2
            btn_my_conversation.visibility = View.GONE
            cl_filter.visibility = View.GONE
            toolbar_title_health_knowledge.text =
                resources.getString(R.string.str_conversation)
        } else {
            mPostType = 2
            btn_my_conversation.visibility = View.VISIBLE
            cl_filter.visibility = View.VISIBLE
            toolbar_title_health_knowledge.text =
                resources.getString(R.string.str_conversation_info_title)
        }
        progressDialog = DialogUtils.progressDialogCreate(this)
        mConversationPostListPresenter = ConversationPostListPresenter(this)
        mConversationPostCommentPresenter = ConversationPostCommentPresenter(this)
        mLoading = loading
        mSwipeRefreshLayout = swipe_refresh_layout
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pulling to refresh resets both counters, so the response is treated as page 1
                // and paging starts over.
                pageNo = 1
                prePageNo = 0
                callConversationListApi()

            }
        })
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light
        )

        onClick()
        rv_conversation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // If the last completely visible position is 9 in a 10-item list, the sum is 10, which
            // equals itemCount, so the end counts as reached. An empty list gives -1 + 1 = 0,
            // which also matches, but with prePageNo 0 and pageNo 1 neither branch sends anything.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // load the next page once the last item is fully visible
                val pastVisibleItems =
                    (rv_conversation.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1

                // With exactly one page loaded, reaching the end requests page 2 once, while no
                // request is pending. For later pages the next request waits until prePageNo has caught
                // up with pageNo. For example, with pageNo 3 and prePageNo 2 nothing is sent; once
                // page 3 is applied and prePageNo becomes 3, page 4 is requested.
                if (pastVisibleItems == (rv_conversation.layoutManager as LinearLayoutManager).itemCount) {
                    if (prePageNo == 1 && pageNo == 1) {
                        pageNo = prePageNo + 1
                        callConversationListApi()
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    } else {
                        if (prePageNo == pageNo) {
                            pageNo = prePageNo + 1
                            callConversationListApi()
                            mSwipeRefreshLayout.visibility = View.VISIBLE
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun onClick() {
        // Switching to popular resets paging so the first response replaces the current list, and
        // it restyles both filter labels to mark the selection.
        tv_popular.setOnClickListener {
            prePageNo = 0
            mPostType = 1
            pageNo = 1
            tv_popular.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_popular_filter, 0, 0, 0)
            tv_popular.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            tv_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_filter_unselected, 0, 0, 0)
            tv_new.setTextColor(ContextCompat.getColor(this, R.color.black))
            callConversationListApi()
        }
        // Switching to new mirrors the popular handler with post type 2.
        tv_new.setOnClickListener {
            pageNo = 1
            prePageNo = 0
            mPostType = 2
            tv_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_filter, 0, 0, 0)
            tv_new.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            tv_popular.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_popular_filter_unselected, 0, 0, 0)
            tv_popular.setTextColor(ContextCompat.getColor(this, R.color.black))
            callConversationListApi()
        }
        btn_my_conversation.setOnClickListener {
            startActivity(MyConversationActivity.newIntent(this@HomeConversationActivity))
        }
    }

    private fun setToolbar() {
        toolbar_home_conversation.setNavigationOnClickListener {
            finish()
        }
        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    /**
     * When the feed is limited to one customer, that customer's stored id is sent; otherwise "-1"
     * is sent in its place. The request carries the current pageNo and mPostType, so callers set
     * those first.
     */
    private fun callConversationListApi() {
        val customerId = if (!isAllConversation) {
            PreferenceUtils.customerId
        } else {
            "-1"
        }
        val mPostListRequest = ConversationPostListRequest(pageNo, customerId, mPostType , "")
        val mVersionModel =
            VersionModel(PreferenceUtils.customerId, PreferenceUtils.sessionId, "3.4", 1)

        mConversationPostListPresenter.onConversationPostListPresenter(this, mVersionModel, mPostListRequest)
    }

    private fun callConversationPreloadApi() {
        val mVersionModel =
            VersionModel(PreferenceUtils.customerId, PreferenceUtils.sessionId, "3.4", 1)
        mConversationPostListPresenter.onConversationPostPreloadPresenter(this, mVersionModel, BaseRequest())
    }

    private fun callConversationLikeUnLikeApi(data: ConversationListItemVO) {
        // The request asks for the opposite of the row's current state: a post already liked sends
        // 2, and an unliked post sends 1.
        val mLikeStatus = if (data.likeStatus) 2 else 1
        val mPostListLikeUnLikeRequest = ConversationPostListLikeUnLikeRequest(data.postId, mLikeStatus)
        val mVersionModel =
            VersionModel(PreferenceUtils.customerId, PreferenceUtils.sessionId, "3.4", 1)
        mConversationPostListPresenter.onConversationPostLikeUnLikePresenter(
            this,
            mVersionModel,
            mPostListLikeUnLikeRequest
        )
    }

    /**
     * Runs each time the screen returns to the front, so the points header and the list are
     * reloaded after another screen, such as a new post or a point purchase, closes. Any exception
     * thrown here is swallowed, which leaves the screen as it was.
     */
    override fun onResume() {
        super.onResume()
        isAllConversation = intent.getBooleanExtra(EXTRA_IS_ALL_CONVERSATION, true)
        try {
            onUpdatePoint()
            callConversationPreloadApi()
            // Reloads from the first page, so the response replaces the list and paging restarts.
            pageNo = 1
            prePageNo = 0
            callConversationListApi()
        }catch (ex : Exception){
        }

    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // onStart. Together with onStop, events are received only while the screen is started.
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

    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }

    /**
     * If no customer is stored, the non-null assertion throws, the catch swallows it, and the
     * header text is left unchanged.
     */
    private fun onUpdatePoint() {
        try {
            val customersDetails = PreferenceUtils.customer
            tv_header_point.text = customersDetails!!.pointText
        }catch (ex : Exception){
        }
    }

    /**
     * Delivered on the main thread, so the header can be updated directly. The remaining points
     * are saved into the stored customer before redrawing, so onUpdatePoint reads the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customersDetails = PreferenceUtils.customer
            customersDetails!!.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customersDetails)
            onUpdatePoint()
        }catch (ex : Exception){

        }

    }


    /**
     * With pageNo 1, the adapter is cleared and refilled, and the local list becomes the response
     * itself. Later pages are appended to both. A trace: after a refresh, page 1 arrives and
     * prePageNo goes 0 → 1; scrolling to the end then requests page 2, and its arrival moves
     * prePageNo to 2. Because an empty page leaves prePageNo one behind pageNo, no further scroll
     * requests follow until a refresh or filter tap resets both counters.
     */
    override fun onConversationPostListResultSuccess(response: List<ConversationListItemVO>) {
        try {
            // An empty page skips the counter, while the refresh indicator and the loading bar
            // are cleared either way.
            if (response.isNotEmpty()) {
                if (response.count() > 0) {
                    if (pageNo == 1) {
                        mHomeConversationAdapter.clearData()
                        mHomeConversationAdapter.setNewData(response)
                        conversationListItemVO = response as MutableList<ConversationListItemVO>
                    } else {
                        mHomeConversationAdapter.addListData(response)
                        try {
                            conversationListItemVO.addAll(response)
                        } catch (ex: Exception) {

                        }
                    }
                    prePageNo++
                }

            }
            mSwipeRefreshLayout.isRefreshing = false
            mLoading.visibility = View.GONE
        }catch (ex : Exception){
        }
    }

    /**
     * Stops the pull-to-refresh spinner. The error dialog is shown only while the activity still
     * exists, because a fragment manager of a destroyed activity cannot show it.
     */
    override fun onConversationPostListResultFailed(message: String) {
       try {
           mSwipeRefreshLayout.isRefreshing = false
           if (!isDestroyed) {
               DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
           }
       }catch (ex : Exception){

       }
    }

    override fun onConversationPostPreloadResultSuccess(response: ConversationPreloadResponse) {

    }

    override fun onConversationPostPreloadResultFailed(message: String) {
        try {
            if (!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        }catch (ex : Exception){

        }
    }

    /**
     * Copies the server's like state and like count into the stored row and redraws only that row.
     * PostLikeEvent carries the same response and position to other subscribers.
     */
    override fun onConversationPostLikeUnLikeResultSuccess(response: ConversationListItemVO) {
        Toast.makeText(this@HomeConversationActivity, "Success", Toast.LENGTH_SHORT).show()
        try {
            if (likePosition != -1) {
                conversationListItemVO[likePosition].apply { likeStatus = response.likeStatus; totalLike = response.totalLike }
                mHomeConversationAdapter.notifyItemChanged(likePosition)
                //send a notification
                EventBus.getDefault().post(PostLikeEvent(response, likePosition))
            }
        }catch (ex : Exception){

        }
    }

    override fun onConversationPostLikeUnLikeResultFailed(message: String) {
        try {
            if (!isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        }catch (ex : Exception){

        }
    }

    override fun onConversationPostCommentListResultSuccess(response: List<ConversationPostCommentVO>) {

    }

    override fun onConversationPostCommentListResultFailed(message: String) {
    }

    override fun onConversationPostCommentLikeUnLikeResultSuccess(response: ConversationPostCommentVO) {
    }

    override fun onConversationPostCommentLikeUnLikeResultFailed(message: String) {
    }

    /**
     * Adds one to the stored row's comment count, for example 4 becomes 5, and redraws that row.
     * PostCommentEvent then passes the new comment to other subscribers, such as the open bottom
     * sheet.
     */
    override fun onConversationPostCommentResultSuccess(response: ConversationPostCommentVO) {
        Toast.makeText(this@HomeConversationActivity, "Success", Toast.LENGTH_SHORT).show()
        if (commentPosition != -1) {
            val conversationItem: ConversationListItemVO = conversationListItemVO[commentPosition]
            conversationItem.totalComment = conversationItem.totalComment + 1
            conversationListItemVO[commentPosition] = conversationItem
            mHomeConversationAdapter.notifyItemChanged(commentPosition)
        }
        try {
            EventBus.getDefault().post(PostCommentEvent(response))
        }catch (ex : Exception){

        }
    }

    override fun onConversationPostCommentResultFailed(message: String) {
    }

    /**
     * The reply is broadcast with the row of the post the sheet was opened for.
     */
    override fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO) {
        try {
            EventBus.getDefault().post(AddConversationReplyCommentEvent(response, commentPosition))
        }catch(ex : Exception){

        }

    }

    override fun onConversationPostReplyCommentPresenterFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * Shows the shared dialog only while the activity exists and the dialog is not already
     * showing.
     */
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }catch (ex : Exception){

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }catch (ex: Exception){

        }
    }

    /**
     * The tapped row is stored so the like result can update the right entry.
     */
    override fun onTapLikeButton(data: ConversationListItemVO, adapterPosition: Int) {
        callConversationLikeUnLikeApi(data)
        likePosition = adapterPosition
    }

    /**
     * A first tap builds the sheet with this post, and later taps hand the existing sheet the new
     * post before it is shown again. The row is recorded for the comment, reply and in-sheet like
     * results.
     */
    override fun onTapCommentButton(data: ConversationListItemVO, adapterPosition: Int) {
        if (mPostCommentBottomSheetFragment == null) {
            mPostCommentBottomSheetFragment = PostCommentBottomSheetFragment(data, this@HomeConversationActivity)
        } else {
            mPostCommentBottomSheetFragment!!.setNewConversation(data)
        }
        if (mPostCommentBottomSheetFragment != null)
            mPostCommentBottomSheetFragment!!.show(supportFragmentManager, mPostCommentBottomSheetFragment!!.tag)
        commentPosition = adapterPosition
    }

    override fun onTapShare(data: ConversationListItemVO, ) {
        shareLink(data)
    }

    override fun onTapDetail(data: ConversationListItemVO) {

    }

    override fun onTapReply(commentVO: ConversationPostCommentVO) {

    }

    override fun onTapBack(commentVO: ConversationPostCommentVO, articleVO: ConversationListItemVO) {
    }

    /**
     * Nothing is sent once the activity is destroyed. The reply request is built from the
     * comment's id converted to Int, and the presenter receives the application context rather
     * than the activity.
     */
    override fun onTapSendReply(commentVO: ConversationPostCommentVO, comment: String, commentImage: String) {
        if (!isDestroyed) {
            val postReplyCommentRequest = ConversationReplyCommentRequest(commentVO.postCommentId!!.toInt(), comment, commentImage)
            mConversationPostCommentPresenter.onConversationReplyComment(this.applicationContext, postReplyCommentRequest)
        }
    }

    override fun onTapSendComment(conversationListItemVO: ConversationListItemVO, comment: String, commentImage: String) {
        callPostCommentApi(conversationListItemVO.postId, comment, commentImage)
    }

    /**
     * A like sent from inside the bottom sheet applies to the row the sheet was opened for, so
     * that row becomes the like target.
     */
    override fun onTapLikePost(conversationListItemVO: ConversationListItemVO) {
        callConversationLikeUnLikeApi(conversationListItemVO)
        likePosition = commentPosition
    }

    override fun onTapSharePost(conversationListItemVO: ConversationListItemVO) {
       shareLink(conversationListItemVO)
    }

    /**
     * The image argument is passed through as given, alongside the comment text and post id.
     */
    private fun callPostCommentApi(postId: Long, comment: String, imageByteValue: String) {
        val mVersionModel =
            VersionModel(PreferenceUtils.customerId, PreferenceUtils.sessionId, "3.4")
        val postCommentRequest = PostCommentRequest(comment, postId, imageByteValue)
        mConversationPostCommentPresenter.onConversationPostComment(this, mVersionModel, postCommentRequest)
    }

    /**
     * Offers the post's share URL as plain text through the system chooser, so the user picks the
     * app to send it with.
     */
    private fun shareLink(conversationListItemVO: ConversationListItemVO) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, conversationListItemVO.facebookShareUrl)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share))
        startActivity(shareIntent)
    }
}
