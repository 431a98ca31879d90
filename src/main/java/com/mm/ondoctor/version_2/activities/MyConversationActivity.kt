/*
 * Shows a paged list of conversation posts fetched through ConversationMyPostListPresenter, and
 * lets the user like, comment on, reply to and share them. initLayout creates the presenters,
 * which report back through the view-interface callbacks this activity implements. onResume and
 * swipe-to-refresh restart paging at page 1, and scrolling to the bottom asks for the next page.
 * conversationListItemVO mirrors the rows, so like and comment results are written into the row
 * recorded in likePosition or commentPosition when the user tapped. Results are also posted on
 * EventBus, and between onStart and onStop the activity receives payment events that refresh the
 * point balance in the header.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.events.PostCommentEvent
import com.mm.ondoctor.version_1.network.events.PostLikeEvent
import com.mm.ondoctor.version_1.network.request.ConversationMyPostListRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListLikeUnLikeRequest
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
import com.mm.ondoctor.version_2.mvp.presenter.ConversationMyPostListPresenter
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostCommentPresenter
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the callback target for three presenters and as the listener passed to the adapter and
 * the comment bottom sheet, so many of the callbacks below are empty.
 */
class MyConversationActivity : BaseActivity(), UserConversationDelegate,
    ViewInterface.ConversationPostCommentResultView,
    ViewInterface.ConversationPostListResultView,
    PostCommentDelegate, ViewInterface.ConversationMyPostListResultView {

    lateinit var mLoading: ProgressBar
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    lateinit var mConversationMyPostListPresenter: ConversationMyPostListPresenter
    lateinit var mConversationPostCommentPresenter: ConversationPostCommentPresenter
    lateinit var mConversationPostListPresenter: ConversationPostListPresenter

    private var progressDialog: AlertDialog? = null
    /**
     * Counts the non-empty pages received since the last reset, and moves up by one per non-empty
     * result. When it equals pageNo, the page last asked for has arrived and scrolling may request
     * the next one.
     */
    var prePageNo: Int = 0
    var conversationListItemVO = mutableListOf<ConversationListItemVO>()

    private lateinit var mHomeConversationAdapter: HomeConversationAdapter

    /**
     * A value of -1 means no like tap has been recorded yet. Otherwise it holds the row whose like
     * result is pending.
     */
    private var likePosition: Int = -1
    /**
     * Page number sent with the next list request. A value of 1 means the result replaces the rows
     * instead of being appended.
     */
    var pageNo = 1
    /**
     * Row the comment sheet was opened for. Comment, reply and bottom-sheet like results are
     * applied to this row, and -1 means none.
     */
    private var commentPosition: Int = -1
    /**
     * Created on the first comment tap and then reused, with setNewConversation swapping in the
     * tapped post.
     */
    private var mPostCommentBottomSheetFragment: PostCommentBottomSheetFragment? = null

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MyConversationActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_conversation)
        setToolbar()
        // initLayout must run before onResume because it assigns the lateinit presenters and views
        // that callMyConversationListApi and the callbacks use.
        initLayout()
        clickEvents()
    }

    private fun clickEvents() {
        // The button and the description text both open the post composer. When the user comes
        // back, onResume reloads page 1, so a new post shows up.
        findViewById<ImageButton>(R.id.add_post).setOnClickListener {
            startActivity(ConversationPostActivity.newIntent(this))
        }

        findViewById<AppCompatTextView>(R.id.tv_description).setOnClickListener {
            startActivity(ConversationPostActivity.newIntent(this))
        }
    }

    private fun initLayout() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_conversation).apply {
            layoutManager = mLinearLayoutManager
            findViewById<RecyclerView>(R.id.rv_conversation).setHasFixedSize(true)
        }
        mHomeConversationAdapter = HomeConversationAdapter(this)
        findViewById<RecyclerView>(R.id.rv_conversation).adapter = mHomeConversationAdapter
        // The photo is loaded only when a customer is stored. It is cropped to a circle, with the
        // logo used while loading and on error.
        val profile = PreferenceUtils.getCustomer()
        if (profile != null) {
            Glide.with(this).load(profile.profilePhoto)
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById<ImageView>(R.id.iv_user_image))
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title_health_knowledge).text =
            resources.getString(R.string.str_my_conversation)


        // Created once here and then only shown or hidden by onShowProgressDialog and
        // onHideProgressDialog.
        progressDialog = DialogUtils.progressDialogCreate(this)
        mConversationMyPostListPresenter = ConversationMyPostListPresenter(this)
        mConversationPostListPresenter = ConversationPostListPresenter(this)
        mConversationPostCommentPresenter = ConversationPostCommentPresenter(this)

        mLoading = findViewById<ProgressBar>(R.id.loading)
        mSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pulling to refresh resets paging the same way onResume does, so the result replaces
        // every row.
        mSwipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            prePageNo = 0
            callMyConversationListApi()
        }
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light
        )
        findViewById<RecyclerView>(R.id.rv_conversation).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Despite the name, this is the last fully visible position plus one. It equals
                // itemCount only when the final row is completely on screen.
                val totalItemCount =
                    (findViewById<RecyclerView>(R.id.rv_conversation).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
                // Load the next page once the last item is fully visible
                if (totalItemCount == (findViewById<RecyclerView>(R.id.rv_conversation).layoutManager as LinearLayoutManager).itemCount) {
                    // This fires on every scroll event at the bottom, and the counters keep it
                    // from asking twice for one page. Example: after a reset, pageNo is 1 and
                    // prePageNo is 0. Page 1 arrives, so prePageNo becomes 1, and scrolling down
                    // sets pageNo to 2 and requests it. Until page 2 arrives, prePageNo (1)
                    // differs from pageNo (2), so further scrolling sends nothing. If page 2 comes
                    // back empty, prePageNo stays at 1, which ends paging until the next reset.
                    if (prePageNo == 1 && pageNo == 1) {
                        pageNo = prePageNo + 1
                        callMyConversationListApi()
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        pageNo = prePageNo + 1
                        callMyConversationListApi()
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun setToolbar() {

        findViewById<Toolbar>(R.id.toolbar_home_conversation).setNavigationOnClickListener {
            finish()
        }

        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    /**
     * Sends the current pageNo together with the stored customer id, session id and two fixed
     * values.
     */
    private fun callMyConversationListApi() {
        val conversationMyPostListRequest =
            ConversationMyPostListRequest(pageNo)
        val versionModel: VersionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            "3.4",
            1
        )
        mConversationMyPostListPresenter.onConversationMyPostListPresenter(
            this,
            versionModel,
            conversationMyPostListRequest
        )
    }

    private fun callConversationLikeUnLikeApi(data: ConversationListItemVO) {
        // Action 2 is sent when the post is currently liked and 1 when it is not. The choice is
        // made from the row's likeStatus as it is now.
        val action = if (data.likeStatus) 2 else 1
        val conversationPostListLikeUnLikeRequest =
            ConversationPostListLikeUnLikeRequest(data.postId, action)
        val versionModel: VersionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            "3.4",
            1
        )
        mConversationPostListPresenter.onConversationPostLikeUnLikePresenter(
            this,
            versionModel,
            conversationPostListLikeUnLikeRequest
        )
    }

    /**
     * Also refreshes the point text from stored preferences, which covers payment events missed
     * while the activity was stopped. Any exception here is swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            onUpdatePoint()
            // Paging restarts from page 1 with no pages counted, so the result replaces the list.
            pageNo = 1
            prePageNo = 0
            callMyConversationListApi()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if an object is registered twice, so the isRegistered check keeps
        // onStart safe to repeat. Unregistering in onStop means events posted while the screen is
        // hidden are not received.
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
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    /**
     * Reads pointText from the stored customer. Any exception is swallowed and the header keeps
     * its old text.
     */
    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customer.pointText
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            // The remaining points are saved to preferences before onUpdatePoint runs, because
            // that method reads from preferences and not from the event.
            val customerVo = PreferenceUtils.getCustomer()
            customerVo.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customerVo)
            onUpdatePoint()
        } catch (e: Exception) {
        }
    }

    override fun onConversationPostPreloadResultSuccess(response: ConversationPreloadResponse) {
    }

    override fun onConversationPostPreloadResultFailed(message: String) {
        try {
            // The error dialog is only shown on a live activity, since its fragment manager cannot
            // show dialogs after destruction.
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onConversationPostListResultSuccess(response: List<ConversationListItemVO>) {
    }

    override fun onConversationPostListResultFailed(message: String) {
    }

    override fun onConversationPostLikeUnLikeResultSuccess(response: ConversationListItemVO) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
        try {
            // An index that no longer fits, for example after a refresh replaced the list while
            // the request was pending, is caught and ignored.
            if (likePosition != -1) {
                // The returned like state goes into the row's item, which the adapter shares, the row
                // is redrawn, and the item is posted so other screens holding the same post can update.
                conversationListItemVO[likePosition].apply { likeStatus = response.likeStatus; totalLike = response.totalLike }
                mHomeConversationAdapter.notifyItemChanged(likePosition)
                EventBus.getDefault().post(PostLikeEvent(response, likePosition))
            }
        } catch (e: Exception) {
        }
    }

    override fun onConversationPostLikeUnLikeResultFailed(message: String) {
        try {
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onConversationPostCommentLikeUnLikeResultSuccess(response: ConversationPostCommentVO) {

    }

    override fun onConversationPostCommentLikeUnLikeResultFailed(message: String) {

    }

    override fun onConversationPostCommentListResultSuccess(response: List<ConversationPostCommentVO>) {

    }

    override fun onConversationPostCommentListResultFailed(message: String) {

    }

    override fun onConversationPostCommentResultSuccess(response: ConversationPostCommentVO) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
        // The comment count is raised locally by one instead of being refetched. For example, a
        // row showing 4 comments shows 5 after a successful comment.
        if (commentPosition != -1) {
            val postListItemVO = conversationListItemVO[commentPosition]
            postListItemVO.totalComment = postListItemVO.totalComment + 1
            conversationListItemVO[commentPosition] = postListItemVO
            mHomeConversationAdapter.notifyItemChanged(commentPosition)
        }
        try {
            // Posted so subscribers holding the same post can add the new comment.
            EventBus.getDefault().post(PostCommentEvent(response))
        } catch (e: Exception) {

        }
    }

    override fun onConversationPostCommentResultFailed(message: String) {

    }

    override fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO) {
        try {
            // Carries commentPosition so subscribers know which row the reply belongs to.
            EventBus.getDefault().post(AddConversationReplyCommentEvent(response, commentPosition))
        } catch (e: Exception) {
        }
    }

    override fun onConversationPostReplyCommentPresenterFail(message: String) {

    }


    override fun onConversationMyPostListResultSuccess(response: MutableList<ConversationListItemVO>) {
        try {
            if (response.isNotEmpty()) {
                if (response.size > 0) {
                    // Page 1 replaces the rows and the mirrored list, and later pages are appended
                    // to both.
                    if (pageNo == 1) {
                        /**
                         * If new data is present then clear mHomeConversationAdapter
                         */
                        mHomeConversationAdapter.clearData()
                        mHomeConversationAdapter.setNewData(response)
                        this.conversationListItemVO = response
                    } else {
                        mHomeConversationAdapter.addListData(response)
                        try {
                            conversationListItemVO.addAll(response)
                        } catch (e: Exception) {

                        }
                    }
                    // Only non-empty pages advance this count. An empty later page therefore
                    // leaves prePageNo one behind pageNo, which stops the scroll listener from
                    // asking again.
                    prePageNo++
                }
            } else if (pageNo == 1) {
                // An empty first page leaves no rows.
                mHomeConversationAdapter.clearData()
                this.conversationListItemVO = response
            }
            // The refresh spinner and the loading bar are stopped in both cases.
            mSwipeRefreshLayout.isRefreshing = false
            mLoading.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    override fun onConversationMyPostListResultFailed(message: String) {
        try {
            // Only the refresh spinner is stopped. prePageNo is left unchanged, so after a failure
            // on page 3 it stays at 2 while pageNo is 3, and scrolling will not retry; only a
            // refresh or onResume restarts paging.
            mSwipeRefreshLayout.isRefreshing = false
            if (!this.isDestroyed) {
                DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!this.isDestroyed) {
                // The showing checks make repeated show or hide calls do nothing, so overlapping
                // requests do not stack dialogs.
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onTapLikeButton(data: ConversationListItemVO, adapterPosition: Int) {
        // likePosition records the row, so the success callback can write the returned like state
        // into it.
        callConversationLikeUnLikeApi(data)
        likePosition = adapterPosition
    }

    override fun onTapReply(commentVO: ConversationPostCommentVO) {

    }

    override fun onTapCommentButton(data: ConversationListItemVO, adapterPosition: Int) {
        // Reusing one sheet keeps at most one instance, and each tap points it at the tapped post
        // before it is shown.
        if (mPostCommentBottomSheetFragment == null) {
            mPostCommentBottomSheetFragment = PostCommentBottomSheetFragment(data, this)
        } else if (mPostCommentBottomSheetFragment != null) {
            mPostCommentBottomSheetFragment?.setNewConversation(data)
        }
        if (mPostCommentBottomSheetFragment != null) {
            mPostCommentBottomSheetFragment!!.show(
                supportFragmentManager,
                mPostCommentBottomSheetFragment!!.tag
            )
        }
        // Kept for the comment, reply and bottom-sheet like callbacks, which all act on this row.
        commentPosition = adapterPosition

    }

    override fun onTapShare(data: ConversationListItemVO) {
        shareLink(data)
    }

    override fun onTapDetail(data: ConversationListItemVO) {

    }

    override fun onTapBack(
        commentVO: ConversationPostCommentVO,
        articleVO: ConversationListItemVO
    ) {

    }

    override fun onTapSendReply(
        commentVO: ConversationPostCommentVO,
        comment: String,
        commentImage: String
    ) {
        // postCommentId is converted to Int for the request, and the `!!` throws if it is null.
        // The application context is passed instead of the activity.
        if (!this.isDestroyed) {
            val request =
                ConversationReplyCommentRequest(
                    commentVO.postCommentId!!.toInt(),
                    comment, commentImage
                )
            mConversationPostCommentPresenter.onConversationReplyComment(
                this.applicationContext,
                request
            )
        }
    }


    override fun onTapSendComment(
        conversationListItemVO: ConversationListItemVO,
        comment: String,
        commentImage: String
    ) {
        // The `!!` throws if the post has no id.
        callPostCommentApi(conversationListItemVO.postId!!, comment, commentImage)
    }

    override fun onTapLikePost(conversationListItemVO: ConversationListItemVO) {
        callConversationLikeUnLikeApi(conversationListItemVO)
        // A like from the bottom sheet targets the row the sheet was opened for, so that row's
        // position is copied into likePosition.
        likePosition = commentPosition
    }

    override fun onTapSharePost(conversationListItemVO: ConversationListItemVO) {
        shareLink(conversationListItemVO)
    }

    private fun callPostCommentApi(postId: Long, comment: String,imageByteValue:String) {
        // This VersionModel is built with three arguments, unlike the list and like requests,
        // which pass four.
        val versionModel: VersionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            "3.4"
        )
        val postCommentRequest =
            PostCommentRequest( comment,postId, imageByteValue)
        mConversationPostCommentPresenter.onConversationPostComment(
            this,
            versionModel,
            postCommentRequest
        )
    }

    /**
     * Shares the post's facebookShareUrl as plain text through the system chooser, titled with the
     * share string.
     */
    private fun shareLink(conversationListItemVO: ConversationListItemVO) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, conversationListItemVO.facebookShareUrl)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }


}
