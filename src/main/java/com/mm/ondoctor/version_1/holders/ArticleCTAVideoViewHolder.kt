/*
 * Binds an article card that pairs a call-to-action button with an embedded video, using the first
 * carousel entry's provider code to pick either an ExoPlayer view ("1") or a YouTube player view
 * ("2"). bind fills the text, labels and like state, and wires click handlers that pause the
 * ExoPlayer and then hand the article to the delegates. For provider "1", playVimeoVideo rebuilds
 * the ExoPlayer and then does one of two things. If the URL's last path segment names a known
 * format, it builds a media source directly. Otherwise it asks VimeoExtractor for stream URLs and
 * prepares the player later, on the UI thread. For provider "2", the holder keeps the ready
 * YouTube player and a pending id across binds, so a rebind cues the new video without adding
 * another listener.
 */
package com.mm.ondoctor.version_1.holders

import android.app.Activity
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.vimeoformatchange.OnVimeoExtractionListener
import com.mm.ondoctor.version_2.vimeoformatchange.VimeoExtractor
import com.mm.ondoctor.version_2.vimeoformatchange.VimeoVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.sendbird.android.shadow.com.google.gson.Gson

/**
 * The player, readyYouTubePlayer and pendingVideoId fields outlive a single bind, so a recycled
 * holder reuses or replaces them rather than starting empty. mCarouselDelegate and activity may be
 * null; when activity is null, the extracted-stream path never prepares the player.
 */
class ArticleCTAVideoViewHolder(itemView: View, private var mDelegate: UserAskDelegate, private var mCarouselDelegate: CarouselDelegate? = null, private var activity: Activity? = null) : BaseMultiViewHolder(itemView) {
    private var player: SimpleExoPlayer? = null
    private var readyYouTubePlayer: YouTubePlayer? = null
    /**
     * Id that the single onReady listener cues; it is overwritten on every YouTube bind, so the
     * latest bind's id is the one cued.
     */
    private var pendingVideoId: String? = null
    /**
     * Set once, so that binding again before onReady fires does not add a second listener to the
     * same YouTubePlayerView.
     */
    private var youTubeListenerAdded = false
    var trackSelector: DefaultTrackSelector? = null
    var startAt: Long = 0
    var playerView: PlayerView? = null
    var isVideoEnded = false
    /**
     * Records the last URL passed to playVimeoVideo.
     */
    var vimeoUrl: String = ""
    /**
     * Shared by the bandwidth-metered HTTP factories that buildMediaSource creates for DASH
     * sources.
     */
    private val bandwidthMeter = DefaultBandwidthMeter()

    fun bind(data: ArticleVO) {

        Glide.with(itemView.context).load(data.contentProvider.getLogoImage()).error(R.drawable.logo).circleCrop().into(itemView.findViewById<ImageView>(R.id.ivArticleLogo))

        // Only the first carousel entry decides the player. The !! throws when carouselList is
        // null, and index 0 throws when the list is empty. Provider values other than "1" and "2"
        // change the visibility of neither view.
        when (data.carouselList!![0].videoProvider) {
            "1" -> {
                itemView.findViewById<PlayerView>(R.id.vimeo_player).setVisibility(View.VISIBLE)
                itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).setVisibility(View.GONE)
                // An empty URL skips playVimeoVideo, so no new player is built for this bind.
                if (data.carouselList!![0].videoUrl != "") {
                    playVimeoVideo(data.carouselList!!.get(0).videoUrl.toString())
                }
            }
            "2" -> {
                itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).setVisibility(View.VISIBLE)
                itemView.findViewById<PlayerView>(R.id.vimeo_player).setVisibility(View.GONE)
                if (data.carouselList!![0].videoId != "") {
                    pendingVideoId = data.carouselList!![0].videoId
                    // If an earlier bind already produced a ready player, the new id is cued right
                    // away. Otherwise the listener below cues pendingVideoId once the player is
                    // ready. cueVideo loads the video at 0 seconds without starting playback.
                    if (readyYouTubePlayer != null) {
                        readyYouTubePlayer!!.cueVideo(pendingVideoId!!, 0f)
                    } else if (!youTubeListenerAdded) {
                        youTubeListenerAdded = true
                    itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            readyYouTubePlayer = youTubePlayer
                            // pendingVideoId is read when onReady fires, not when the listener was
                            // created, so an id set by a later bind in the meantime is the one
                            // cued.
                            val videoId = pendingVideoId

                            youTubePlayer.cueVideo(videoId!!, 0f)
                        }
                    })
                    }
                    itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).getPlayerUiController().showPlayPauseButton(true)
                }

            }

        }
        // Serializes the whole article to JSON and logs it on every bind.
        Log.e("ARTICLE_CTA_VIDEO", Gson().toJson(data))
        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setText(data.contentProvider.getName())
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).setText(data.title)
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).setText(data.description)
        itemView.findViewById<MaterialButton>(R.id.btnLike).setText(data.totalLike)
        itemView.findViewById<MaterialButton>(R.id.btnComment).setText(data.totalComment)
        // ORs in the underline flag so the view's existing paint flags are kept.
        itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more)
                .setPaintFlags(itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        // The same ctaTypeDesc text fills both the description line and the action button.
        itemView.findViewById<AppCompatTextView>(R.id.tv_cta_description).setText(data.ctaTypeDesc)
        itemView.findViewById<MaterialButton>(R.id.btnCtaAction).setText(data.ctaTypeDesc)

        // The comparison with true lets a null isPinPost count as not pinned; both branches set
        // visibility, so a recycled view does not keep the previous item's pin.
        if (data.isPinPost == true) {
            itemView.findViewById<ImageView>(R.id.iv_pin).setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_pin).setVisibility(View.GONE)
        }
        // Ads posts show postType as the subtitle and adsLabel on the category chip with the ads
        // background. Other posts show the posted date, the category title and the normal
        // background. Each branch sets every field it touches so recycled views are fully
        // overwritten.
        if (data.isAdsPost == true) {
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).setText(data.postType.toString())
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setText(data.adsLabel.toString())
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).setText(data.postedDate)
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setText(data.categoryVO.title)
        }

        var likeView = itemView.findViewById<MaterialButton>(R.id.btnLike)
        if (data.likeStatus) {
            likeView.iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
            likeView.icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)

        } else {
            likeView.iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
            likeView.icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
        }
        // Only an articleType of "3" shows the play overlay icon.
        if (data.articleType.equals("3")) {
            itemView.findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_play).setVisibility(View.GONE)
        }

        // Each navigating tap first calls playerStop, which pauses the ExoPlayer only; the YouTube
        // player is not touched.
        itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
            playerStop()
            mDelegate.onTapAskButton(data)
        }
        itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
            playerStop()
            // adapterPosition is read when the tap happens, not at bind time.
            mDelegate.onTapComment(data, adapterPosition)
        }

        // The delegate is notified first, and then the local state, icon and count flip without
        // waiting for any result. Example: a liked item at "5" drops to "4", and an unliked item
        // at "5" rises to "6". A liked item at "0" stays "0". parseInt throws if totalLike is not
        // numeric.
        likeView.setOnClickListener {

            mDelegate.onTapLike(data, adapterPosition)
            if (data.likeStatus == true) {
                data.likeStatus = false
                likeView.iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                likeView.icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
                var totalLike = data.totalLike
                if (data.totalLike != "0") {
                    totalLike = (Integer.parseInt(data.totalLike) - 1).toString()
                }
                data.totalLike = totalLike
                likeView.setText(totalLike)

            } else {
                data.likeStatus = true
                likeView.iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                likeView.icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
                var totalLike: String = (Integer.parseInt(data.totalLike) + 1).toString()
                data.totalLike = totalLike
                likeView.setText(totalLike)
            }
        }

        itemView.findViewById<ImageView>(R.id.ivArticleLogo).setOnClickListener {
            playerStop()
            mDelegate.onTitleandLogoTap(data)
        }
        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).setOnClickListener {
            playerStop()
            mDelegate.onTitleandLogoTap(data)
        }
        itemView.findViewById<ImageView>(R.id.ivBookmark).setOnClickListener {
            playerStop()
            mDelegate.onTapShare(data)
        }

        itemView.setOnClickListener {
            playerStop()
            mDelegate.onDetail(data)
        }
        itemView.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            playerStop()
            mDelegate.onDetail(data)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).setOnClickListener {
            playerStop()
            mDelegate.onDetail(data)
        }

        itemView.findViewById<MaterialButton>(R.id.btnCtaAction).setOnClickListener {
            playerStop()
            // The CTA is forwarded only when both ctaType and the carousel delegate are present;
            // otherwise the tap only pauses playback.
            if (data.ctaType != null && mCarouselDelegate != null) {
                mCarouselDelegate!!.onTapInstall(data.ctaType!!, data.ctaTypeDesc, data.ctaUrl)
            }
        }

    }


    /**
     * Releases any previous player before building a new one, so the holder keeps at most one
     * ExoPlayer. The track selector permits non-seamless adaptive switching between video tracks.
     */
    private fun initializePlayer() {
        player?.release()
        playerView = itemView.findViewById<PlayerView>(R.id.vimeo_player)
        trackSelector = DefaultTrackSelector(itemView.context)
        trackSelector!!.setParameters(trackSelector!!.buildUponParameters().setAllowVideoNonSeamlessAdaptiveness(true))
        player = SimpleExoPlayer.Builder(itemView.context).setTrackSelector(trackSelector!!).build()
    }

    /**
     * Picks the source type by substring match on the last path segment, checked in order:
     * "mp3"/"mp4" gives progressive, "m3u8" gives HLS, "mpd" gives DASH, and anything else also
     * gives DASH. Example: a URL ending in "clip.mp4" yields a progressive source. Because the
     * check uses contains, a segment holding both "mp4" and "m3u8" takes the progressive branch.
     * The !! throws when the URI has no path segments. In both DASH branches, the
     * bandwidth-metered factory feeds the chunk source, and the second factory is passed as the
     * manifest data source.
     */
    private fun buildMediaSource(uri: Uri): MediaSource? {
        if (uri.getLastPathSegment()!!.contains("mp3") || uri.getLastPathSegment()!!.contains("mp4")) {
            val factory = DefaultHttpDataSourceFactory("exoplayer-codelab")
            val dataSourceFactory = DefaultDataSourceFactory(itemView.context, factory)
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        } else if (uri.getLastPathSegment()!!.contains("m3u8")) {
            val factory = HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab"))
            return factory.createMediaSource(uri)
        } else if (uri.getLastPathSegment()!!.contains("mpd")) {
            val manifestDataSourceFactory: DefaultHttpDataSourceFactory = DefaultHttpDataSourceFactory("ua", bandwidthMeter)
            val dataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(
                    itemView.context, "exoplayer-codelab")
            val mediaSource: MediaSource = DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(manifestDataSourceFactory),
                    dataSourceFactory).createMediaSource(uri)
            return mediaSource
        } else {
            val manifestDataSourceFactory: DefaultHttpDataSourceFactory = DefaultHttpDataSourceFactory("ua", bandwidthMeter)
            val dataSourceFactory: DefaultHttpDataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
            val mediaSource: MediaSource = DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(manifestDataSourceFactory),
                    dataSourceFactory).createMediaSource(uri)
            return mediaSource
        }
    }

    /**
     * The player is rebuilt before the URL is inspected. Known extensions are prepared
     * synchronously below, and any other URL goes to VimeoExtractor. Any exception is caught and
     * printed, which can leave the new player built but never attached to playerView.
     */
    fun playVimeoVideo(videoUrl: String) {
        initializePlayer()
        vimeoUrl = videoUrl

        try {
            var mediaSource: MediaSource? = null
            val uri = Uri.parse(videoUrl)
            if (uri.getLastPathSegment()!!.contains("mp3") || uri.getLastPathSegment()!!.contains("mp4") || uri.getLastPathSegment()!!.contains("m3u8") || uri.getLastPathSegment()!!.contains("mpd")) {
                val uri = Uri.parse(videoUrl)
                mediaSource = buildMediaSource(uri)
                Log.e("MEDIA_SOURCE", "METHOD 1")
            } else {
                // Captures the player created for this request, so that a callback arriving after
                // a later bind has replaced player is ignored by the identity check inside run.
                val requestPlayer = player
                VimeoExtractor.getInstance().fetchVideoWithURL(videoUrl, "", object : OnVimeoExtractionListener {
                    override fun onSuccess(video: VimeoVideo) {
                        var streamModel = video.streams

                        // stream of the last listed quality
                        val quality = streamModel.keys.lastOrNull()
                        // An empty streams map gives a null quality and url, so nothing is
                        // prepared.
                        val url = if (quality != null) streamModel.get(quality) else null
                        if (url != null) {
                            // Preparation is posted to the activity's UI thread. When activity is
                            // null, the fetched stream is dropped.
                            if (activity != null) {
                                activity!!.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (player !== requestPlayer) return
                                        val uri = Uri.parse(url)
                                        val dsf = DefaultDataSourceFactory(itemView.context, "sample")

                                        // The extracted stream is always treated as progressive
                                        // and prepared paused, like the direct path.
                                        player?.prepare(ProgressiveMediaSource.Factory(dsf).createMediaSource(uri))
                                        player?.playWhenReady = false

                                        Log.e("MEDIA_SOURCE", "METHOD 2---$url}")
                                    }
                                })
                            }

                        }
                    }

                    // Extraction failures are ignored, leaving the player attached but unprepared.
                    override fun onFailure(throwable: Throwable) {}
                })
            }

            // Hides the fullscreen control inside the player's controller layout.
            itemView.findViewById<PlayerView>(R.id.vimeo_player).findViewById<View>(R.id.exo_fullscreen_button).setVisibility(View.GONE)

            // A play tap first gives the player and its position to the carousel delegate, then
            // swaps the play and pause buttons by hand, and only then starts playback. The !!
            // throws if player is null at tap time.
            itemView.findViewById<PlayerView>(R.id.vimeo_player).findViewById<View>(R.id.exo_play).setOnClickListener(View.OnClickListener {

                mCarouselDelegate?.onTapPlay(player!!, adapterPosition)

                itemView.findViewById<PlayerView>(R.id.vimeo_player).findViewById<View>(R.id.exo_play).setVisibility(View.GONE)
                itemView.findViewById<PlayerView>(R.id.vimeo_player).findViewById<View>(R.id.exo_pause).setVisibility(View.VISIBLE)

                player?.setPlayWhenReady(true)
            })

            // mediaSource stays null on the extractor path, where preparation happens in the
            // callback instead.
            if (mediaSource != null) {
                player!!.prepare(mediaSource)
                Log.e("MEDIA_SOURCE", "Media Source")
            }
            // The player starts paused, so playback waits for the play tap. The player is attached
            // to playerView, which initializePlayer already set.
            player!!.setPlayWhenReady(false)
            playerView!!.setPlayer(player)

            player?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Pauses without releasing, so the prepared source and position stay in place for a later play
     * tap.
     */
    fun playerStop() {
        player?.setPlayWhenReady(false)
    }


}
