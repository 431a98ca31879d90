/*
 * Shows one article's detail screen. Nothing is bound until an ArticleDetailsEvent arrives on
 * EventBus, which the fragment listens to only between onStart and onStop. That event fills the
 * header, counters, related list and a media area whose layout is chosen by the article's ctaType:
 * photo pager, carousel, ExoPlayer or YouTube video, or a plain zoomable image. Like, comment,
 * bookmark and ask taps go to the host activity, and later comment and react events patch the
 * counters in place. The ExoPlayer is built per video, paused in onStop, resumed in onResume and
 * released in onDestroy.
 */
package com.mm.ondoctor.version_1.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashChunkSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.adapters.ArticleRelatedAdapter
import com.mm.ondoctor.version_1.adapters.CarouselAdapter
import com.mm.ondoctor.version_1.adapters.PhotoTipsMultiImagePagerAdapter
import com.mm.ondoctor.version_1.adapters.SubArticleAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.localization.ConstantData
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
import com.mm.ondoctor.version_2.activities.ZoomImageActivity
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.vimeoformatchange.OnVimeoExtractionListener
import com.mm.ondoctor.version_2.vimeoformatchange.VimeoExtractor
import com.mm.ondoctor.version_2.vimeoformatchange.VimeoVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.sendbird.android.shadow.com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_article_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the callback target for the subscription presenter, the carousel adapter, the
 * chat-plan dialog and FacebookShareUtils. Many overrides below are therefore entry points called
 * by those objects rather than by the fragment's own code.
 */
class ArticleDetailFragment : Fragment(), ViewInterface.SubscriptionExpireResultView, CarouselDelegate, CheckExpireDelegate,
    OnDoctorChatPlanDelegate,
    FacebookShareUtils.Callback {

    /**
     * These view type codes are compared against ArticleVO.ctaType in onDetailsSuccess.
     * VIEW_TYPE_ARTICLE_CTA also marks a phone-call CTA in onTapInstall. getNewInstance takes no
     * arguments, so article data reaches the fragment only through EventBus.
     */
    companion object{
        const val VIEW_TYPE_DEFAULT = 1
        const val VIEW_TYPE_ARTICLE_CTA = 2
        const val VIEW_TYPE_ARTICLE_CAROUSEL_CTA = 3
        const val VIEW_TYPE_PHOTO_TIP_CTA = 4
        const val VIEW_TYPE_VIDEO_ARTICLE = 5
        const val VIEW_TYPE_TEXT_VIDEO_CTA = 6
        fun getNewInstance() = ArticleDetailFragment()
    }

    /**
     * Related articles of the current article. onAddCommentSuccess indexes this list with the
     * event position, so it must keep the same order as the list handed to mRelatedAdapter.
     */
    private var mArticles : MutableList<ArticleVO>  = ArrayList()
    /**
     * Assigned from the host context in onAttach. It has to be set before onCreateView passes it
     * to ArticleRelatedAdapter.
     */
    private lateinit var rDelegate: RelatedArticleDelegate
    lateinit var mView : View
    /**
     * The article currently on screen, null until the first details event. Every tap handler
     * checks it, so taps made before loading do nothing.
     */
    private var mArticleVO : ArticleVO? = null
    private var mArticleDetailVO : ArticleNotificationVO? = null
    /**
     * Host activity cast in onAttach; it receives comment, like, favourite and ask taps. A
     * position of -1 passed with a tap means the main article rather than a related row.
     */
    private lateinit var mDelegate: UserAskDelegate
    private lateinit var mSubArticleAdapter: SubArticleAdapter
    private lateinit var mRelatedAdapter : ArticleRelatedAdapter
    /**
     * Created in onCreateView and shown or dismissed by the presenter callbacks; onStop also
     * dismisses it.
     */
    private var pd: AlertDialog? = null
    /**
     * Last known subscription state. It is 1 after a successful check, the server value after a
     * failing check, and 0 after the user chooses "view message" in the chat-plan dialog.
     */
    var isSubscriptionExpire = 1
    private var currentWindow:Int = 0
    private var playbackPosition:Long = 0
    var player:SimpleExoPlayer? = null
    private var playWhenReady:Boolean = false
    var isVideoEnded: Boolean = false
    /**
     * Position in milliseconds that the ExoPlayer seeks to on reaching STATE_READY. It is reset to
     * 0 after the seek, so later ready states do not jump back.
     */
    var startAt:Long = 0
    /**
     * Latest playback second reported by the YouTube listener.
     */
    var currentSecond = 0f
    lateinit var vidControl:MediaController
    /**
     * Shared with the HTTP data source that loads DASH chunks in buildMediaSource.
     */
    private val bandwidthMeter = DefaultBandwidthMeter()
    var vimeoUrl:String = ""
    /**
     * Built in initializePlayer and cleared together with the player in releasePlayer.
     */
    var trackSelector: DefaultTrackSelector? = null
    var songPosition:Int = 0
    var playerView : PlayerView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Local bookmark state. A tap flips it before the favourite request is sent, and each details
     * event overwrites it from the article.
     */
    var fav_status = false
    // Presenter that checks whether the subscription has expired
    private lateinit var mSubscriptionExpire : SubscriptionExpirePresenter
    private lateinit var facebookShareUtils: FacebookShareUtils


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //initializing firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView =  inflater.inflate(R.layout.fragment_article_detail, container, false)

        // Comment taps pass position -1, the same value AddArticleCommentEvent uses for the main
        // article, so the counter update lands on this screen's button.
        mView.btnComment.setOnClickListener {
            if (mArticleVO != null) mDelegate.onTapComment(mArticleVO!!,-1)
        }
        pd = DialogUtils.progressDialogCreate(requireContext())

        // The fragment itself receives share results through onShareSuccess, onShareCancel and
        // onShareFail.
        facebookShareUtils = FacebookShareUtils(this)

        mView.btnLike.setOnClickListener {
            if (mArticleVO != null) mDelegate.onTapLike(mArticleVO!!,-1)
        }
        // The icon and fav_status change before the request goes out, so the screen shows the new
        // state without waiting for a reply. Status 2 removes the favourite and 1 adds it, as
        // createFavRequest forwards.
        mView.ivBookmark.setOnClickListener {
            if (mArticleVO != null) {
                if(fav_status){
                    fav_status = false
                    mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_border_24dp)
                    mDelegate.onTapFavourite(createFavRequest(2))
                }else{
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
        // Both delegates come from onAttach, which the fragment lifecycle runs before
        // onCreateView, so they are already set here.
        mRelatedAdapter = ArticleRelatedAdapter(mDelegate,rDelegate)

        // Sub articles are listed in their own RecyclerView and rebound on every details event.
        mSubArticleAdapter = SubArticleAdapter()
        mView.rvSubArticles.layoutManager = LinearLayoutManager(context)
        mView.rvSubArticles.adapter =mSubArticleAdapter

        mView.rv_article_related_list.setHasFixedSize(true)
        mView.rv_article_related_list.adapter = mRelatedAdapter
        mView.btnAsk.setOnClickListener {
            if (mArticleVO!= null) {

                mDelegate.onTapAskButton(mArticleVO!!)
            }
        }

        // Subscription expire check
        mSubscriptionExpire = SubscriptionExpirePresenter(this)

        return mView
    }


    /**
     * Builds the favourite request from the current article's id and category id plus the status
     * chosen by the bookmark listener (1 add, 2 remove). Requires mArticleVO and its category id
     * to be non-null.
     */
    private fun createFavRequest(status: Int): FavouriteAddRemoveRequest {
        return FavouriteAddRemoveRequest(mArticleVO!!.articleId.toInt(),mArticleVO!!.categoryVO.getCategoryId()!!,status)
    }

    /**
     * The host context must implement both UserAskDelegate and RelatedArticleDelegate; otherwise
     * the cast throws ClassCastException during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate = context as UserAskDelegate

        rDelegate = context as RelatedArticleDelegate
    }

    /**
     * Resumes an existing ExoPlayer when the fragment returns to the foreground. When no video was
     * set up, player is null and nothing happens. Any exception is swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            if(player != null) {
                player!!.playWhenReady = true
            }
        }catch (e:Exception) {}
    }

    /**
     * Stops the ExoPlayer, rewinds it and releases it, then nulls the player and track selector so
     * onResume and onStop skip them. A second call finds player null and does nothing.
     */
    private fun releasePlayer() {
        if (player != null) {
            player!!.playWhenReady = false
            player!!.stop()
            player!!.seekTo(0)
            player!!.release()
            player = null
            trackSelector= null
        }
    }


    override fun onStart() {
        super.onStart()

        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

    }

    /**
     * Unregisters so no events are delivered while stopped, closes any open progress dialog, and
     * pauses playback without releasing the player. The player is kept so onResume can continue.
     */
    override fun onStop() {
        super.onStop()
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        onHideProgressDialog()
        if(player != null) {
            player!!.playWhenReady = false
        }
    }

    /**
     * The player is released here rather than in onStop, so a stopped fragment keeps its loaded
     * media.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            releasePlayer()

        }catch (e:Exception) {}
    }

    /**
     * Runs on the main thread and rebinds the whole screen from the event. Order: header labels, a
     * visibility reset, the ctaType-specific media area, then logo, counters, sub articles,
     * related list and bookmark icon. Example: ctaType 3 shows cardHero with a horizontal
     * carousel; ctaType 5 with providerURL "2" shows the YouTube view and loads
     * subArticleList[0].videoId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailsSuccess(event : ArticleDetailsEvent) {

        //send event for firebase analytics
        sendEvent(event)


        // A new MediaController is created on each details event.
        vidControl = MediaController(mView.context)
        //assign object
        mArticleVO = event.articleVO

        // favouriteStatus is compared with true, so a null value counts as not bookmarked.
        fav_status = event.articleVO.favouriteStatus == true

        mView.tv_article_title.text = event.articleVO.title
        mView.tvContentProviderName.text = event.articleVO.contentProvider.getName()
        mView.tvContentProviderCategory.text = event.articleVO.postedDate

        // Ads posts show the post type where the date normally goes, and put the ads label on the
        // category chip with its own background. Other posts show the posted date and the category
        // title.
        if (event.articleVO.isAdsPost) {
            mView.tvContentProviderCategory.text = event.articleVO.postType.toString()
            mView.tvCategory.text = event.articleVO.adsLabel.toString()
            mView.tvCategory.setBackgroundResource(R.drawable.bg_ads_label)

        } else {
            mView.tvCategory.setBackgroundResource(R.drawable.bg_label)
            mView.tvContentProviderCategory.text = event.articleVO.postedDate
            mView.tvCategory.text = event.articleVO.categoryVO.title
        }

        // Sets defaults before the ctaType branch. The branches mostly only turn views on, so the
        // image and YouTube views start hidden here.
        mView.tvCategory.visibility= View.VISIBLE
        mView.iv_articleImage.visibility= View.GONE
        mView.youtubePlayerView.visibility= View.GONE
        mView.rvSubArticles.visibility= View.VISIBLE
        mView.tvSubArticle.visibility= View.GONE

        //CTA
        when (event.articleVO.ctaType) {
            // Article CTA (2): shows a description and a button, both labelled with ctaTypeDesc,
            // and a photo pager filled from the first carousel entry.
            VIEW_TYPE_ARTICLE_CTA -> {

                mView.cardTip.visibility= View.VISIBLE
                mView.cta_container.visibility= View.VISIBLE
                mView.tv_cta_description.text=event.articleVO.ctaTypeDesc
                mView.btnCtaAction.text=event.articleVO.ctaTypeDesc
                // The tap passes ctaType, description and ctaUrl to onTapInstall. For this type,
                // onTapInstall treats the url as a phone number.
                mView.btnCtaAction.setOnClickListener {

                    if (event.articleVO.ctaType != null) {
                        onTapInstall(event.articleVO.ctaType!!,event.articleVO.ctaTypeDesc, event.articleVO.ctaUrl)
                    }
                }


                //Photo Tips adapter
                val adapter = PhotoTipsMultiImagePagerAdapter(mView.context)
                // The adapter is attached before the dots indicator so the indicator is bound to a
                // pager that already has an adapter.
                mView.vpPhotoTips.adapter = adapter
                mView.dots_indicator.setViewPager(mView.vpPhotoTips)
                val list : MutableList<String> = ArrayList()
                // Collects the non-null images of the first carousel entry in order. Example:
                // image and image3 set, image2 and image4 null, gives a two-page list. Requires
                // carouselList to be non-null and non-empty.
                event.articleVO.carouselList!![0].let {
                    if(it.image != null) list.add(it.image!!)
                    if(it.image2 != null) list.add(it.image2!!)
                    if(it.image3 != null) list.add(it.image3!!)
                    if(it.image4 != null) list.add(it.image4!!)
                }
                adapter.setItem(list)
                // Dots appear only when there is more than one page; a single image hides them.
                if (list.size > 1) mView.dots_indicator.visibility = View.VISIBLE
                else mView.dots_indicator.visibility = View.GONE
                Log.e("TEXT_CTA", "${Gson().toJson(event.articleVO.ctaTypeDesc)}-----------------")

            }

            VIEW_TYPE_ARTICLE_CAROUSEL_CTA -> {
                mView.cardHero.visibility= View.VISIBLE

                // The carousel adapter gets this fragment as its CarouselDelegate, so its play
                // taps arrive at onTapPlay. A null carouselList binds an empty list.
                val carouselAdapter = CarouselAdapter(this)
                mView.rv_carousel.layoutManager =
                    LinearLayoutManager(mView.context,LinearLayoutManager.HORIZONTAL,false)
                mView.rv_carousel.adapter =carouselAdapter
                when {
                    event.articleVO.carouselList!= null -> {
                        carouselAdapter.setNewData(event.articleVO.carouselList!!)
                    }
                    else -> {
                        carouselAdapter.setNewData(ArrayList())
                    }
                }
            }
            // Photo tip (4): adds each of the five photoTipImg fields that is not an empty string,
            // keeping their order. The dots indicator's visibility is not changed here.
            VIEW_TYPE_PHOTO_TIP_CTA -> {
                mView.cardTip.visibility= View.VISIBLE
                val articleVO = event.articleVO
                val adapter = PhotoTipsMultiImagePagerAdapter(mView.context)
                mView.vpPhotoTips.adapter = adapter
                mView.dots_indicator.setViewPager(mView.vpPhotoTips)
                val list : MutableList<String> = ArrayList()
                if(articleVO.photoTipImg1 != "") list.add(articleVO.photoTipImg1)
                if(articleVO.photoTipImg2 != "") list.add(articleVO.photoTipImg2)
                if(articleVO.photoTipImg3 != "") list.add(articleVO.photoTipImg3)
                if(articleVO.photoTipImg4 != "") list.add(articleVO.photoTipImg4)
                if(articleVO.photoTipImg5 != "") list.add(articleVO.photoTipImg5)
                adapter.setItem(list)
            }
            // Video article (5): the first sub article's providerURL picks the player. "1" uses
            // the ExoPlayer view through playVimeoVideo and "2" the YouTube view; any other value
            // shows no player.
            VIEW_TYPE_VIDEO_ARTICLE -> {

                when (event.articleVO.subArticleList[0].providerURL) {
                    "1" -> {
                        mView.vimeo_player.visibility= View.VISIBLE
                        if(event.articleVO.subArticleList[0].videoURL != null){
                            playVimeoVideo(event.articleVO.subArticleList[0].videoURL.toString())
                        }
                    }
                    "2" -> {
                        mView.youtubePlayerView.visibility= View.VISIBLE

                        if(event.articleVO.subArticleList[0].videoId != null) {
                            youtubeVideoPlay(event.articleVO.subArticleList[0].videoId!!)
                        }
                    } //youtube
                }
            }
            // Text video CTA (6): a CTA button labelled with ctaTypeDesc plus a video from the
            // first carousel entry, using videoProvider with the same "1"/"2" codes. Here an empty
            // string, not null, is what skips playback.
            VIEW_TYPE_TEXT_VIDEO_CTA -> {
                mView.cta_container_video.visibility=View.VISIBLE
                mView.tv_cta_description_video.text = event.articleVO.ctaTypeDesc
                mView.btnCtaAction_video.text = event.articleVO.ctaTypeDesc
                mView.btnCtaAction_video.setOnClickListener {

                    onTapInstall(event.articleVO.ctaType!!,event.articleVO.ctaTypeDesc, event.articleVO.ctaUrl)
                }

                when (event.articleVO.carouselList!![0].videoProvider) {
                    "1" -> {
                        mView.vimeo_player.visibility= View.VISIBLE

                        if(event.articleVO.carouselList!![0].videoUrl != "") {
                            playVimeoVideo(event.articleVO.carouselList!![0].videoUrl.toString())
                        }
                    }
                    "2" -> {
                        mView.youtubePlayerView.visibility= View.VISIBLE

                        if(event.articleVO.carouselList!![0].videoId != "") {
                            youtubeVideoPlay(event.articleVO.carouselList!![0].videoId!!)
                        }
                    } //youtube
                }
            }
            else ->{
                // Default case, including VIEW_TYPE_DEFAULT and a null ctaType: the article image
                // is loaded center-cropped, with the app logo on error. A tap opens
                // ZoomImageActivity with the same image url.
                mView.iv_articleImage.visibility = View.VISIBLE
                Glide.with(requireContext()).load(event.articleVO.image).centerCrop().error(R.drawable.ondoctor_logo)
                    .into(mView.iv_articleImage)

                mView.iv_articleImage.setOnClickListener {
                    mView.context.startActivity(ZoomImageActivity.newIntent(mView.context,event.articleVO.image))
                }
            }
        }

        // The provider logo is cropped to a circle and falls back to the logo drawable on error.
        Glide.with(requireContext()).load(event.articleVO.contentProvider.getLogoImage()).circleCrop().error(R.drawable.logo)
            .into(mView.ivArticleLogo)
        mView.btnLike.text = event.articleVO.totalLike
        mView.btnComment.text = event.articleVO.totalComment

        // likeStatus picks the filled heart with the favourite tint, or else the outlined heart
        // with the icon tint. onReactSuccess repeats the same choice.
        if(event.articleVO.likeStatus){
            view?.btnLike!!.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite)
            view?.btnLike!!.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp)
        }else{
            view?.btnLike!!.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorIcon)
            view?.btnLike!!.icon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp)
        }
        // Sub articles are rebound on every event, including for video articles, whose first sub
        // article also supplied the video.
        mSubArticleAdapter.setNewData(event.articleVO.subArticleList)
        // mArticles takes the related list itself, so onAddCommentSuccess edits the same objects
        // the adapter shows.
        mArticles = event.articleVO.relatedArticleList

        // With related articles, the category label is set to the category title again, which also
        // replaces the ads label on ads posts, and the related title and bookmark are shown. With
        // none, both are hidden.
        if (!event.articleVO.relatedArticleList.isEmpty()){
            mView.tvCategory.text = event.articleVO.categoryVO.title
            mRelatedAdapter.setNewData(event.articleVO.relatedArticleList)
            mView.tv_related_title.visibility = View.VISIBLE
            mView.ivBookmark.visibility = View.VISIBLE

        }else{
            mView.tv_related_title.visibility = View.GONE
            mView.ivBookmark.visibility = View.GONE

        }

        // The bookmark icon follows fav_status as read from the article above.
        if(fav_status){
            mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp)
        }else{
            mView.ivBookmark.setImageResource(R.drawable.ic_bookmark_border_24dp)
        }


    }

    /**
     * Logs an "article_details" analytics event with the article id as item id, the title as item
     * name and the category title as content type.
     */
    private fun sendEvent(event: ArticleDetailsEvent) {
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID,
            event.articleVO.articleId.toString()
        )
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.articleVO.title)
        bundle.putString(
            FirebaseAnalytics.Param.CONTENT_TYPE,
            event.articleVO.categoryVO.title
        )
        firebaseAnalytics.logEvent("article_details", bundle)
    }




    /**
     * Builds a new ExoPlayer bound to vimeo_player. If the URL's last path segment contains mp3,
     * mp4, m3u8 or mpd, the source is built and prepared at once. Otherwise the URL goes to
     * VimeoExtractor, whose callback prepares the player later with the first stream. The player
     * starts paused, and any exception is printed.
     */
    fun playVimeoVideo(videoUrl: String) {
        try {
            initializePlayer()

            vimeoUrl = videoUrl
            val uri: Uri? = Uri.parse(vimeoUrl)
            var mediaSource: MediaSource? = null
            // Uses the same substring checks as buildMediaSource. A URL with no last path segment
            // throws at the !!, which the outer catch prints.
            if (uri!!.lastPathSegment!!.contains("mp3") || uri!!.lastPathSegment!!
                    .contains("mp4") || uri!!.lastPathSegment!!.contains("m3u8") || uri!!.lastPathSegment!!.contains(
                    "mpd"
                )
            ) {
                mediaSource = buildMediaSource(Uri.parse(vimeoUrl))
                Log.e("MEDIA_SOURCE", "METHOD 1")
            } else {
                // Resolve the playable stream from the Vimeo page url
                VimeoExtractor.getInstance()
                    .fetchVideoWithURL(videoUrl, "", object : OnVimeoExtractionListener {
                        override fun onSuccess(video: VimeoVideo) {
                            // Takes the first value of the streams map; an empty map leaves the
                            // player unprepared. The prepare call is posted to the UI thread and
                            // is skipped when the fragment has no activity.
                            val streamUrl = video.streams.values.firstOrNull() ?: return
                            activity?.runOnUiThread {
                                player?.prepare(buildMediaSource(Uri.parse(streamUrl)))
                            }
                        }

                        override fun onFailure(throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    })
            }
            // Taps on the fullscreen button are consumed without action
            mView.vimeo_player.findViewById<View>(R.id.exo_fullscreen_button)
                .setOnClickListener { }

            // Only a direct media URL has a source at this point; the extractor path prepares the
            // player asynchronously.
            if(mediaSource!=null){
                player!!.prepare(mediaSource)
                Log.e("MEDIA_SOURCE", "Media Source")
            }
            // Playback starts paused until the user presses play or onResume sets playWhenReady
            // back to true.
            player!!.setPlayWhenReady(false)
            playerView!!.player = player
            // On each transition to STATE_READY, this listener clears isVideoEnded and, if startAt
            // is non-zero, seeks there once and clears it.
            player?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            isVideoEnded = false
                            if (startAt != 0L) {
                                player!!.seekTo(startAt)
                                startAt = 0L
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a track selector that allows non-seamless adaptive switching and a SimpleExoPlayer
     * built on it. playerView is pointed at the vimeo_player view so playVimeoVideo can attach the
     * player to it.
     */
    private fun initializePlayer() {
        playerView = mView.vimeo_player
        trackSelector = DefaultTrackSelector(mView.context)
        trackSelector!!.setParameters(
            trackSelector!!.buildUponParameters().setAllowVideoNonSeamlessAdaptiveness(true))
        player = SimpleExoPlayer.Builder(mView.context).setTrackSelector(trackSelector!!).build()

    }

    /**
     * Adds a listener to the YouTube view. It loads the given id from second 0 once the player is
     * ready, records the current second, and hides the view when the video is missing or cannot be
     * embedded. Each call adds another listener.
     */
    private fun youtubeVideoPlay(id:String) {

        (mView.findViewById<View>(R.id.youtubePlayerView) as YouTubePlayerView).addYouTubePlayerListener(object: YouTubePlayerListener{
            override fun onApiChange(youTubePlayer: YouTubePlayer) {

            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                currentSecond = second

            }

            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerConstants.PlayerError
            ) {
                //youtube video deleted case
                if ((error == PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER)||
                    (error == PlayerConstants.PlayerError.VIDEO_NOT_FOUND)) {

                    mView.youtubePlayerView.visibility = View.GONE
                }
            }

            override fun onPlaybackQualityChange(
                youTubePlayer: YouTubePlayer,
                playbackQuality: PlayerConstants.PlaybackQuality
            ) {
            }

            override fun onPlaybackRateChange(
                youTubePlayer: YouTubePlayer,
                playbackRate: PlayerConstants.PlaybackRate
            ) {

            }

            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(id, 0f)
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            }

            override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {

            }

            override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
            }

        })

        // Makes sure the YouTube view's built-in controls include the play/pause button.
        mView.youtubePlayerView.getPlayerUiController().showPlayPauseButton(true)
    }

    /**
     * A position other than -1 refers to a related article: its totalComment in mArticles goes up
     * by one and its row is redrawn. Position -1 raises the main article's count and button text.
     * Example: "4" becomes "5". The counts are strings, so a non-numeric value makes toInt throw
     * NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event : AddArticleCommentEvent) {
        if (event.pos != -1){
            val vo = mArticles[event.pos]
            vo.totalComment = (vo.totalComment.toInt() + 1).toString()
            mArticles[event.pos] = vo
            mRelatedAdapter.notifyItemChanged(event.pos)
        }else{
            view?.btnComment!!.text = (mArticleVO!!.totalComment.toInt() + 1).toString()
            mArticleVO!!.totalComment = (mArticleVO!!.totalComment.toInt() + 1).toString()
        }

    }

    /**
     * Only position -1, the main article, is handled. It replaces mArticleVO with the event's copy
     * and refreshes the like and comment texts and the heart icon; reactions on related rows are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event : ArticleReactEvent) {
        if (event.pos == -1) mArticleVO = event.articleVO

        if (event.pos == -1) {
            view?.btnLike!!.text = event.articleVO.totalLike
            view?.btnComment!!.text = event.articleVO.totalComment

            if(event.articleVO.likeStatus){
                view?.btnLike!!.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite)
                view?.btnLike!!.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp)
            }else{
                view?.btnLike!!.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.colorIcon)
                view?.btnLike!!.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp)
            }

        }

    }

    /**
     * A successful check means the subscription is active, so the state is set to 1 and the ask
     * flow opens for the current article.
     */
    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {

        isSubscriptionExpire = 1
        if (mArticleVO != null) {
            mDelegate.onTapAskButton(mArticleVO!!)
        }


    }

    /**
     * A null expiry value opens ChatPlansActivity, and -1 does nothing. A value of 1 is stored and
     * opens ChatPlansActivity. Any other value is stored and, if subscribedBefore is 1, shows the
     * chat-plan dialog with the server description; otherwise it opens ChatPlansActivity. Example:
     * value 0 with subscribedBefore 1 shows the dialog.
     */
    override fun onSubscriptionExpireResultFail(message: String, data: OnDoctorSubscriptionExpireVO) {

        if (data.isSubscriptionExpire() != null) {
            if (data.isSubscriptionExpire() != -1) {
                if (data.isSubscriptionExpire() == 1) {

                    isSubscriptionExpire = data.isSubscriptionExpire()!!
                    onTapOk()
                } else {
                    isSubscriptionExpire = data.isSubscriptionExpire()!!
                    if (data.getSubscribedBefore() != null && data.getSubscribedBefore() == 1) {
                        if (!childFragmentManager.isDestroyed)
                            OnDoctorChatPlanDialog(this, data.description.toString())
                                .show(childFragmentManager, "Dialog")
                    } else {
                        onTapOk()
                    }
                }
            }

        } else {
            onTapOk()
        }
    }


    /**
     * Shows the progress dialog only while the child fragment manager is alive and the dialog is
     * not already visible; exceptions from show are swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            if (!childFragmentManager.isDestroyed)
                if (pd != null && !pd!!.isShowing) pd!!.show()
        }catch (e:Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) pd!!.dismiss()
        }catch (e:Exception) {}

    }

    /**
     * Opens ChatPlansActivity. It is reached from several failure branches and from the dialog's
     * chat-plan button.
     */
    override fun onTapOk() {

        startActivity(ChatPlansActivity.newIntent(requireContext()))
    }

    /**
     * Sends the stored customer id, converted to Long, with a VersionModel holding the customer
     * id, session id, app version and 1. The result arrives in the onSubscriptionExpireResult
     * callbacks. toLong throws NumberFormatException on a non-numeric id.
     */
    private fun checkSubscriptionExpire() {
        val request = SubscriptionExpireRequest(
            PreferenceUtils.getCustomerId().toLong()
        )
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            requireContext(), VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(), Constants.getCurrentVersion(),
                1
            )
            , request
        )
    }

    /**
     * Called from the chat-plan dialog: it marks the state as 0 and still opens the ask flow.
     */
    override fun onTapViewMessage() {
        isSubscriptionExpire = 0
        if (mArticleVO != null) {
            mDelegate.onTapAskButton(mArticleVO!!)
        }
    }

    /**
     * The chat-plan button takes the same route as onTapOk, to ChatPlansActivity.
     */
    override fun onTapChatPlanButton() {
        onTapOk()
    }



    /**
     * Passes the description, the Facebook share url and the title to FacebookShareUtils. The
     * outcome comes back through the three onShare callbacks.
     */
    private fun shareProduct(articleVO: ArticleVO) {
        facebookShareUtils.sharedLink(
            articleVO.description
            ,articleVO.facebookShareUrl
            ,articleVO.title)

    }

    /**
     * requireContext throws if the fragment is no longer attached when the result arrives; the
     * catch drops the toast in that case.
     */
    override fun onShareSuccess(result: Sharer.Result) {
        try {

            val msg = "Successfully shared"
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareCancel() {
        try {
            val msg = "Canceled"
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    override fun onShareFail(error: FacebookException) {
        try {
            val msg = "Failed"
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Picks the media source from substrings of the last path segment, tested in this order. mp3
     * or mp4 gives a progressive source, m3u8 an HLS source, mpd a DASH source with a
     * DefaultDataSourceFactory manifest loader, and anything else a DASH source with an HTTP
     * manifest loader. Example: "clip.m3u8" gives HLS, and "mp4clip.mpd" matches mp4 first and is
     * played as progressive.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val hlsMediaSourceFactory: HlsMediaSource.Factory
        val dashMediaSourceFactory: DashMediaSource.Factory
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            val dataSourceFactory: DataSource.Factory =
                DefaultDataSourceFactory(mView.context, DefaultHttpDataSourceFactory("exoplayer-codelab"))
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            val manifestDataSourceFactory: DataSource.Factory =
                DefaultHttpDataSourceFactory("exoplayer-codelab")
            hlsMediaSourceFactory = HlsMediaSource.Factory(manifestDataSourceFactory)
            hlsMediaSourceFactory.createMediaSource(uri)
        } else if (uri.lastPathSegment!!.contains("mpd")) {
            val dashChunkSourceFactory: DashChunkSource.Factory =
                DefaultDashChunkSource.Factory(
                    DefaultHttpDataSourceFactory(
                        "ua",
                        bandwidthMeter
                    )
                )
            val manifestDataSourceFactory: DataSource.Factory =
                DefaultDataSourceFactory(mView.context, "exoplayer-codelab")
            dashMediaSourceFactory = DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
            dashMediaSourceFactory.createMediaSource(uri)
        } else {
            val dashChunkSourceFactory: DashChunkSource.Factory =
                DefaultDashChunkSource.Factory(
                    DefaultHttpDataSourceFactory(
                        "ua",
                        bandwidthMeter
                    )
                )
            val manifestDataSourceFactory: DataSource.Factory =
                DefaultHttpDataSourceFactory("exoplayer-codelab")
            dashMediaSourceFactory = DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
            dashMediaSourceFactory.createMediaSource(uri)
        }
    }

    /**
     * Type 2 (VIEW_TYPE_ARTICLE_CTA) treats url as a phone number: it is stored in ConstantData
     * and onTapPhone is called. Every other type opens WebViewActivity with the title and url.
     */
    override fun onTapInstall(type: Int,title: String, url: String) {
        when (type) {
            VIEW_TYPE_ARTICLE_CTA -> {
                ConstantData.setPhoneNo(url)
                onTapPhone(url)

            }
            else -> {
                mView.context.startActivity(
                    WebViewActivity.newIntent(
                        mView.context,
                        title,
                        url
                    )
                )
            }
        }

    }

    /**
     * The number is stored so it is still available after the permission round trip. If CALL_PHONE
     * is not granted, it is requested from the activity with ConstantData.PHONE_CALL_PERMISSION;
     * otherwise the call dialog is shown at once.
     */
    private fun onTapPhone(tapUrl: String) {

        ConstantData.setPhoneNo(tapUrl)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CALL_PHONE),
                ConstantData.PHONE_CALL_PERMISSION
            )
        } else {
            onCall(ConstantData.getPhoneNo())
        }
    }

    /**
     * Shows PhoneCallDialog for the number only while the child fragment manager is alive;
     * otherwise nothing is shown.
     */
    private fun onCall(phoneNumber: String) {
        if (!childFragmentManager.isDestroyed)
            PhoneCallDialog(phoneNumber ).show(childFragmentManager, "Dialog")
    }


    /**
     * For PHONE_CALL_PERMISSION, the permission state is checked again instead of reading
     * grantResults. If it is granted, the dialog opens with the number saved in ConstantData.
     * Exceptions are swallowed, so a detached fragment shows nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            ConstantData.PHONE_CALL_PERMISSION -> try {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) onCall(ConstantData.getPhoneNo())
            }
            catch (e:Exception) {}
        }
    }

    /**
     * Carousel play taps delivered through CarouselDelegate have no effect in this fragment.
     */
    override fun onTapPlay(mPlayer: SimpleExoPlayer, position: Int) {
    }
}
