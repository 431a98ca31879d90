/*
 * Shows the detail screen for one article, filled in when an ArticleDetailsEvent arrives over
 * EventBus. Type "3" articles get a YouTube player with description text; other types get an image
 * and a sub-article list, and related articles are listed below. Taps on like, comment, ask and
 * bookmark go to the host activity through the delegates set in onAttach. Later comment and react
 * events update the counters in place. Subscription check results come back through the
 * result-view callbacks, which decide between asking directly, opening chat plans, or showing a
 * plan dialog.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.ArticleRelatedAdapter
import com.mm.ondoctor.version_1.adapters.SubArticleAdapter
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.ArticleDetailsEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.FacebookShareUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_article_detail_test.*
import kotlinx.android.synthetic.main.fragment_article_detail_test.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the subscription result view, the chat plan dialog delegate and the share callback, so
 * the presenter, OnDoctorChatPlanDialog and FacebookShareUtils all report back to this fragment.
 */
class ArticleDetailFragmentTest : Fragment(), ViewInterface.SubscriptionExpireResultView,
    CheckExpireDelegate, OnDoctorChatPlanDelegate,FacebookShareUtils.Callback {
    lateinit var vidControl: MediaController
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private var playWhenReady = false
    /**
     * Local bookmark state, seeded from favouriteStatus with null read as false; taps flip it
     * before the request is sent, and the icon follows it.
     */
    var fav_status: Boolean = false
    private lateinit var mDelegate: UserAskDelegate
    private lateinit var rDelegate: RelatedArticleDelegate
    lateinit var mView: View
    private lateinit var mSubArticleAdapter: SubArticleAdapter
    private lateinit var mRelatedAdapter: ArticleRelatedAdapter
    /**
     * Created in onCreateView, so it is null before then; the show and hide methods check for
     * that.
     */
    private var pd: AlertDialog? = null
    /**
     * Holds the related articles from the last details event; a non-negative pos in
     * AddArticleCommentEvent is an index into this list.
     */
    private var mArticles: MutableList<ArticleVO> = ArrayList()
    /**
     * Stays null until the first details event arrives, so every tap handler does nothing before
     * then.
     */
    private var mArticleVO: ArticleVO? = null
    private var mArticleDetailVO: ArticleNotificationVO?=null
    private var player: SimpleExoPlayer?=null
    /**
     * Last playback second reported by the YouTube listener.
     */
    var currentSecond: Float = 0.0f
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    /**
     * Starts at 1. Success sets it to 1, onTapViewMessage sets it to 0, and a failed check copies
     * the value from the response.
     */
    var isSubscriptionExpire = 1
    private lateinit var facebookShareUtils: FacebookShareUtils

    companion object {
        /**
         * Takes no arguments; the article content reaches the fragment only through EventBus
         * events.
         */
        fun getNewInstance() = ArticleDetailFragmentTest()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_article_detail_test, container, false)

        mView.btnComment.setOnClickListener {
            // Position -1 marks the main article rather than a related item, matching the -1
            // checks in the event handlers.
            if (mArticleVO != null) mDelegate.onTapComment(mArticleVO!!, -1)

        }

        // This must be created before onStop can run onHideProgressDialog.
        pd = DialogUtils.progressDialogCreate(requireContext())

        facebookShareUtils = FacebookShareUtils(this)

        mView.btnLike.setOnClickListener {
            if (mArticleVO != null) mDelegate.onTapLike(mArticleVO!!, -1)
        }
        mView.ivBookmark.setOnClickListener {
            if (mArticleVO != null) {
                // The toggle is optimistic: state and icon change before the request goes out.
                // Status 2 removes the favourite and status 1 adds it.
                if (fav_status) {
                    fav_status = false
                    mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_border_24dp)
                    mDelegate.onTapFavourite(createFavRequest(2))

                } else {
                    fav_status = true
                    mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp)
                    mDelegate.onTapFavourite(createFavRequest(1))
                }
            }

        }
        mView.btn_share.setOnClickListener {
            if (mArticleVO != null) shareProduct(mArticleVO!!)
        }
        mView.rv_article_related_list.layoutManager = LinearLayoutManager(context)
        // Both delegates were set in onAttach, which runs before onCreateView.
        mRelatedAdapter = ArticleRelatedAdapter(mDelegate, rDelegate)
        mSubArticleAdapter = SubArticleAdapter()
        mView.rvSubArticles.layoutManager = LinearLayoutManager(context)
        mView.rvSubArticles.adapter = mSubArticleAdapter

        mView.rv_article_related_list.setHasFixedSize(true)
        mView.rv_article_related_list.adapter = mRelatedAdapter
        mView.btnAsk.setOnClickListener {
            if (mArticleVO != null) mDelegate.onTapAskButton(mArticleVO!!)
        }
        mSubscriptionExpire = SubscriptionExpirePresenter(this)
        // Flips the full-screen flag and hides or restores the detail card and related list to
        // match.
        mView.ivFullScreen.setOnClickListener {
            if(isFullScreenVideo){
                isFullScreenVideo = false
                onFullScreen(isFullScreenVideo)
            }else{
                isFullScreenVideo = true
                onFullScreen(isFullScreenVideo)
            }
        }
        return mView
    }

    /**
     * Both ids are text parsed with toInt, so mArticleVO and its categoryId must be non-null and
     * numeric. Otherwise the call throws NumberFormatException or NullPointerException.
     */
    private fun createFavRequest(status: Int): FavouriteAddRemoveRequest {
        return FavouriteAddRemoveRequest(
            mArticleVO!!.articleId.toInt(),
            mArticleVO!!.categoryVO.categoryId!!.toInt(),
            status
        )

    }

    /**
     * The host activity must implement both delegate interfaces; if it does not, these casts throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate = context as UserAskDelegate
        rDelegate = context as RelatedArticleDelegate
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared by the full-screen icon and the YouTube full-screen button, so both toggles see the
     * same state.
     */
    var isFullScreenVideo = false;


    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Hides the progress dialog so it does not stay up after the screen is left.
        onHideProgressDialog()
    }


    /**
     * Runs on the main thread, so views can be changed directly. Each event replaces the stored
     * article and bookmark state and redraws the whole screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailsSuccess(event: ArticleDetailsEvent) {
       vidControl = MediaController(mView.context)
        mArticleVO = event.articleVO
        fav_status = event.articleVO.favouriteStatus ?: false

        mView.tv_article_title.text = event.articleVO.title
        mView.tvContentProviderName.text = event.articleVO.contentProvider.name
        mView.tvContentProviderCategory.text =  event.articleVO.postedDate

        // The type is compared as a string. Only "3" takes the video layout.
        if (event.articleVO.articleType == "3") {
            mView.iv_articleImage.visibility = View.GONE
            mView.tvCategory.visibility = View.GONE
            mView.youtubePlayerView.visibility = View.VISIBLE
            mView.rvSubArticles.visibility = View.GONE
            mView.tvSubArticle.visibility = View.VISIBLE
            mView.tvSubArticle.text = event.articleVO.description

            mView.youtubePlayerView.addYouTubePlayerListener(object: AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // onReady cues the video at 0 seconds without starting playback. A null
                    // videoId throws here.
                    val videoId = event.articleVO.videoId
                    youTubePlayer.cueVideo(videoId!!, 0f)
                }
                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    currentSecond = second
                }
            })
            mView.youtubePlayerView.getPlayerUiController().showPlayPauseButton(true)
            mView.youtubePlayerView.getPlayerUiController().setFullScreenButtonClickListener(object:
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the player's current state instead of the flag, then updates the flag
                    // and the surrounding views before entering or leaving full screen.
                    if(mView.youtubePlayerView.isFullScreen()){
                        isFullScreenVideo = false
                        onFullScreen(isFullScreenVideo)
                        mView.youtubePlayerView.exitFullScreen()
                    }else
                    {
                        isFullScreenVideo = true
                        onFullScreen(isFullScreenVideo)
                        mView.youtubePlayerView.enterFullScreen()
                    }
                }
            })


        } else {
            mView.iv_articleImage.visibility = View.VISIBLE
            mView.tvCategory.visibility = View.VISIBLE
            mView.youtubePlayerView.visibility = View.GONE
            mView.rvSubArticles.visibility = View.VISIBLE
            mView.tvSubArticle.visibility = View.GONE
            Glide.with(requireContext())
                .load(event.articleVO.image)
                .centerCrop()
                .error(R.drawable.article)
                .into(mView.iv_articleImage)
        }
        // The provider logo loads for both layouts, with a circle crop and the app logo as a
        // fallback.
        Glide.with(requireContext())
            .load(event.articleVO.contentProvider.logoImage)
            .circleCrop()
            .error(R.drawable.logo)
            .into(mView.ivArticleLogo)
        mView.btnLike.text = event.articleVO.totalLike
        mView.btnComment.text = event.articleVO.totalComment
        // A liked article gets the filled heart tinted with colorFavourite; otherwise it gets the
        // outline heart with colorIcon.
        if (event.articleVO.likeStatus) {
            btnLike.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite);
            btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp);
        } else {
            btnLike.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorIcon);
            btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp);
        }
        // The sub-article list is filled for every type, though it is visible only for the
        // non-video layout.
        mSubArticleAdapter.setNewData(event.articleVO.subArticleList)
        mArticles = event.articleVO.relatedArticleList
        // With no related articles, the related title and the bookmark icon are both hidden, and
        // the category text keeps its previous value.
        if (!event.articleVO.relatedArticleList.isEmpty()) {
            mView.tvCategory.text = event.articleVO.categoryVO.title
            mRelatedAdapter.setNewData(event.articleVO.relatedArticleList)
            mView.tv_related_title.visibility = View.VISIBLE
            mView.ivBookmark.visibility = View.VISIBLE
        } else {
            mView.tv_related_title.visibility = View.GONE
            mView.ivBookmark.visibility = View.GONE
        }
        // The bookmark icon is picked after visibility is set, so it matches fav_status even while
        // hidden.
        if (fav_status) {
            mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp)
        } else {
            mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_border_24dp)

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event: AddArticleCommentEvent) {
        // pos -1 means the main article. Any other pos indexes mArticles.
        if (event.pos != -1) {
            val vo = mArticles[event.pos]
            // totalComment is stored as text, so it is parsed, incremented and written back. For
            // example, "4" becomes "5". Non-numeric text throws NumberFormatException.
            vo.totalComment = (Integer.parseInt(vo.totalComment) + 1).toString()
            mArticles[event.pos] = vo
            mRelatedAdapter.notifyItemChanged(event.pos)
        } else {
            // The button text and the stored count both come from the old value plus one, so they
            // agree.
            btnComment.text = (Integer.parseInt(mArticleVO!!.totalComment) + 1).toString()
            mArticleVO!!.totalComment = (Integer.parseInt(mArticleVO!!.totalComment) + 1).toString()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event: ArticleReactEvent) {
        // The stored article and the like and comment buttons change only for the main
        // article (-1).
        if (event.pos == -1) {
            // Replaces the whole stored article with the event's copy, so later taps and favourite
            // requests use its values.
            mArticleVO = event.articleVO
            btnLike.text = event.articleVO.totalLike
            btnComment.text = event.articleVO.totalComment
            if (event.articleVO.likeStatus) {
                btnLike.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite);
                btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp);
            } else {
                btnLike.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorIcon);
                btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp);
            }
        }
    }

    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        // A successful check resets the flag to 1 and sends the user straight on to ask about the
        // main article.
        isSubscriptionExpire = 1
        if (mArticleVO != null) mDelegate.onTapAskButton(mArticleVO!!)
    }

    override fun onSubscriptionExpireResultFail(
        message: String,
        data: OnDoctorSubscriptionExpireVO
    ) {
        // A null status opens chat plans and -1 does nothing. Status 1 stores the value and opens
        // chat plans. Any other status is stored, then shows the plan dialog with the description
        // if subscribedBefore is 1, or opens chat plans otherwise. For example, status 0 with
        // subscribedBefore 1 shows the dialog.
        if (data.isSubscriptionExpire() == null) onTapOk() else if (data.isSubscriptionExpire() != -1) {
            if (data.isSubscriptionExpire() == 1) {
                isSubscriptionExpire = data.isSubscriptionExpire()!!
                onTapOk()
            } else {
                isSubscriptionExpire = data.isSubscriptionExpire()!!
                if (data.subscribedBefore == 1) {
                    // The dialog is shown only while the child fragment manager is alive.
                    if (!childFragmentManager.isDestroyed)
                        OnDoctorChatPlanDialog(
                            this,
                            "${data.description}"
                        ).show(
                            childFragmentManager,
                            "Dialog"
                        )
                } else onTapOk()
            }
        }
    }

    override fun onShowProgressDialog() {
        // Any exception from showing the dialog is swallowed. It shows only if it is not already
        // showing and the child fragment manager is not destroyed.
        try {
            if (!childFragmentManager.isDestroyed) {
                if (pd != null && !pd!!.isShowing) pd!!.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Any exception is swallowed here, so a dismiss after the window is gone does not
            // crash.
            if (pd != null && pd!!.isShowing) pd!!.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Opens ChatPlansActivity; the plan button and the failed-check paths also end here.
     */
    override fun onTapOk() {
        startActivity(ChatPlansActivity.newIntent(requireContext()))
    }

    private fun checkSubscriptionExpire() {
        val request = SubscriptionExpireRequest(PreferenceUtils.getCustomerId().toLong())
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            requireContext(),
            VersionModel(
                customerId = PreferenceUtils.getCustomerId(),
                sessionId = PreferenceUtils.getSessionId(),
                versionName = Constants.currentVersion,
                deviceType = 1
            ), request
        )
    }

    override fun onTapViewMessage() {
        // Sets the flag to 0 before forwarding the ask tap for the current article.
        isSubscriptionExpire = 0
        if (mArticleVO != null) mDelegate.onTapAskButton(mArticleVO!!)
    }

    override fun onTapChatPlanButton() {
        onTapOk()
    }
    private fun shareProduct(articleVO: ArticleVO) {
        // Passes description, share URL and title; the outcome comes back through the three share
        // callbacks.
        facebookShareUtils.sharedLink(articleVO.description, articleVO.facebookShareUrl,articleVO.title)
    }

    override fun onShareSuccess(result: Sharer.Result?) {
        try {
            // requireContext throws IllegalStateException if the fragment is detached when the
            // callback arrives, so the toast is wrapped.
            Toast.makeText(requireContext(), "Successfully shared", Toast.LENGTH_SHORT).show()
        }catch (e:Exception){

        }
    }

    override fun onShareCancel() {
       try {
           // Same guard as the success toast; a cancel reported after detaching is ignored.
           Toast.makeText(requireContext(), "Canceled", Toast.LENGTH_SHORT).show()
       }catch (e:Exception){

       }
    }

    override fun onShareFail(error: FacebookException?) {
        try {
            // Same guard as the other share toasts.
            Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show()
        }catch (e:Exception){

        }
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(mView.context, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * Uses the synthetic view properties of the fragment's own view, so it only works after
     * onCreateView has returned.
     */
    private fun onFullScreen(isFullScreen:Boolean){
        if(isFullScreen){
            cv_articleDetail.visibility = View.GONE
            tv_related_title.visibility = View.GONE
            rv_article_related_list.visibility = View.GONE
        }else{
            cv_articleDetail.visibility = View.VISIBLE
            tv_related_title.visibility = View.VISIBLE
            rv_article_related_list.visibility = View.VISIBLE
        }
    }
}
