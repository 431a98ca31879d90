/*
 * Binds an article card that plays either a Vimeo-style stream through ExoPlayer or a YouTube
 * video, and fills in the provider, title, counts and action buttons. bind chooses the player from
 * the first sub-article's providerURL. The ExoPlayer path runs through playVimeoVideo, which
 * builds a fresh player in initializePlayer and then either gets a media source from
 * buildMediaSource or resolves a stream through VimeoExtractor and prepares it later on the UI
 * thread. The YouTube path keeps one ready player and a pending id across rebinds. Taps that open
 * another screen call playerStop first, then hand the article to UserAskDelegate.
 */
package com.mm.ondoctor.version_1.holders

import android.annotation.SuppressLint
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
import com.google.android.exoplayer2.upstream.DataSource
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
 * activity is what lets extractor results reach the UI thread: when it is null, an extracted
 * stream is never prepared. mCarouselDelegate is optional and is only told about taps on the play
 * control.
 */
class ArticleVideoViewHolder
/**
 * Public constructor to init holder with its views.
 */
    (
    itemView: View, private var mDelegate: UserAskDelegate,
    private var activity: Activity? = null,
    private var mCarouselDelegate: CarouselDelegate? = null
) : BaseMultiViewHolder(itemView) {

    // Released and replaced each time playVimeoVideo runs, so a recycled holder keeps only the
    // player of its latest bind.
    var player: SimpleExoPlayer? = null
    // Set once the YouTube view reports ready. Later binds cue directly on it instead of waiting
    // for onReady again.
    private var readyYouTubePlayer: YouTubePlayer? = null
    // The latest id asked for. onReady reads it when the player becomes ready, so if several binds
    // happen before then, the last bound video is the one cued.
    private var pendingVideoId: String? = null
    // Keeps a reused holder from adding a second onReady listener to the same YouTubePlayerView.
    private var youTubeListenerAdded = false
    var trackSelector: DefaultTrackSelector? = null
    var playerView: PlayerView? = null
    // Holds the URL last passed to playVimeoVideo.
    var vimeoUrl: String = ""

    var isVideoEnded = false
    var startAt = 0L
    // Releases any previous player before building a new one. The track selector allows
    // non-seamless adaptiveness, so it may switch to video formats that need a decoder reset. The
    // new player is attached to playerView later, in playVimeoVideo.
    private fun initializePlayer() {
        player?.release()
        playerView = itemView.findViewById(R.id.vimeo_player)
        trackSelector = DefaultTrackSelector(itemView.context)
        trackSelector!!.setParameters(
            trackSelector!!.buildUponParameters().setAllowVideoNonSeamlessAdaptiveness(true)
        )

        player = SimpleExoPlayer.Builder(itemView.context).setTrackSelector(trackSelector!!).build()
    }

    // Shared by both DASH branches in buildMediaSource, so their chunk downloads feed the same
    // bandwidth estimate.
    private val bandwidthMeter = DefaultBandwidthMeter()

    // Picks the source type by substring tests on the last path segment, checked in order: mp3 or
    // mp4 gives progressive, m3u8 gives HLS, mpd gives DASH, and anything else is also treated as
    // DASH. A URL with no path segment makes lastPathSegment null and throws here.
    private fun buildMediaSource(uri: Uri): MediaSource {

        // This is a substring test, not a suffix test. "clip.mp4.m3u8" contains "mp4", so it
        // matches this branch before the HLS one.
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            val dataSourceFactory =
                DefaultDataSourceFactory(itemView.context, DefaultHttpDataSourceFactory("exoplayer-codelab"))
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
        } else if (uri.lastPathSegment!!.contains("mpd")) {
            // DASH chunks go through the bandwidth meter. The manifest is loaded through a
            // DefaultDataSourceFactory, which also accepts non-HTTP URIs.
            val dataSourceFactory = DefaultHttpDataSourceFactory("ua", bandwidthMeter)
            val mediaSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory)
            val manifestDataSourceFactory =
                DefaultDataSourceFactory(itemView.context, "exoplayer-codelab")
            val mediaSource = DashMediaSource.Factory(
                mediaSourceFactory,
                manifestDataSourceFactory
            )
            mediaSource.createMediaSource(uri)
        } else {
            // Same as the mpd branch, except the manifest is fetched with a plain HTTP factory.
            // playVimeoVideo only calls this method for the four matched extensions, so its calls
            // never reach this branch.
            val dataSourceFactory1 = DefaultHttpDataSourceFactory("ua", bandwidthMeter)
            val mediaSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory1)
            val manifestDataSourceFactory =
                DefaultHttpDataSourceFactory("exoplayer-codelab")
            val mediaSource = DashMediaSource.Factory(
                mediaSourceFactory,
                manifestDataSourceFactory
            )
            mediaSource.createMediaSource(uri)
        }
    }

    // Reads only subArticleList[0], so an empty list throws. providerURL values other than "1" and
    // "2" change neither player view, and a recycled holder keeps whatever visibility its previous
    // bind set.
    @SuppressLint("SetTextI18n", "ResourceAsColor", "StringFormatInvalid")
    fun bind(data: ArticleVO) {

        // Falls back to R.drawable.logo if the logo fails to load, and crops the image to a
        // circle.
        Glide
            .with(itemView.context)
            .load(data.contentProvider.logoImage)
            .error(R.drawable.logo)
            .circleCrop()
            .into(itemView.findViewById<ImageView>(R.id.ivArticleLogo));

        Log.e("ARTICLE_VIDEO", Gson().toJson(data))

        // "1" is a Vimeo video, "2" a YouTube video
        when (data.subArticleList[0].providerURL) {
            "1" -> {
                itemView.findViewById<YouTubePlayerView>(R.id.youtube_view).visibility = View.GONE
                itemView.findViewById<PlayerView>(R.id.vimeo_player).visibility = View.VISIBLE
                // With an empty videoURL no new player is built, so playerView keeps any player a
                // previous bind attached.
                if (data.subArticleList[0].videoURL != "")
                    playVimeoVideo(data.subArticleList[0].videoURL.toString())
            }
            "2" -> {
                itemView.findViewById<PlayerView>(R.id.vimeo_player).visibility = View.GONE
                itemView.findViewById<YouTubePlayerView>(R.id.youtube_view).visibility = View.VISIBLE
                if (data.subArticleList[0].videoId != "") {
                    // The video is cued, not played, from 0 seconds once the player is ready. The
                    // listener is added once; later binds cue on the ready player.
                    pendingVideoId = data.subArticleList[0].videoId
                    // The player is already ready, so cue straight away instead of waiting for a
                    // callback that has already fired.
                    if (readyYouTubePlayer != null) {
                        readyYouTubePlayer!!.cueVideo(pendingVideoId!!, 0f)
                    } else if (!youTubeListenerAdded) {
                        youTubeListenerAdded = true
                    itemView.findViewById<YouTubePlayerView>(R.id.youtube_view).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            readyYouTubePlayer = youTubePlayer
                            youTubePlayer.cueVideo(pendingVideoId!!, 0f)
                        }
                    })
                    }
                    // Shown on every bind with a non-empty videoId, whether the cue happened now
                    // or is still pending.
                    itemView.findViewById<YouTubePlayerView>(R.id.youtube_view).playerUiController.showPlayPauseButton(true)
                }
            }
        }


        itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderName).text = data.contentProvider.name
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleTitle).text = data.title
        itemView.findViewById<AppCompatTextView>(R.id.tvArticleDesc).text = data.description
        itemView.findViewById<MaterialButton>(R.id.btnLike).text = data.totalLike
        itemView.findViewById<MaterialButton>(R.id.btnComment).text = data.totalComment

        // OR-ing keeps the existing paint flags. Binding again leaves the text underlined once,
        // because setting the same bit twice changes nothing.
        itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags =
            itemView.findViewById<AppCompatTextView>(R.id.tv_Read_more).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (data.isPinPost) {
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_pin).visibility = View.GONE
        }

        // Both branches set the label background, so a recycled view never keeps the ads style on
        // a normal post, or the other way round.
        if (data.isAdsPost) {
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = "${data.postType}"
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = "${data.adsLabel}"
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_ads_label)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).setBackgroundResource(R.drawable.bg_label)
            itemView.findViewById<AppCompatTextView>(R.id.tvContentProviderCategory).text = data.postedDate
            itemView.findViewById<AppCompatTextView>(R.id.tvCategory).text = data.categoryVO.title
        }

        // The like icon's tint and drawable follow likeStatus at bind time. The click handler
        // below updates them in place without a rebind.
        if (data.likeStatus) {
            itemView.findViewById<MaterialButton>(R.id.btnLike)
                .iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
            itemView.findViewById<MaterialButton>(R.id.btnLike)
                .setIcon(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp))
        } else {
            itemView.findViewById<MaterialButton>(R.id.btnLike)
                .iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
            itemView.findViewById<MaterialButton>(R.id.btnLike)
                .setIcon(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp))
        }

        // article type "3" is a video article
        if (data.articleType == "3") {
            itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        }

        // Every tap that leaves the card pauses the ExoPlayer first, so audio does not keep
        // playing behind the next screen.
        itemView.findViewById<MaterialButton>(R.id.btnAsk).setOnClickListener {
            playerStop()
            mDelegate.onTapAskButton(data)
        }

        itemView.findViewById<MaterialButton>(R.id.btnComment).setOnClickListener {
            playerStop()
            mDelegate.onTapComment(data, adapterPosition)
        }

        // The delegate is called before the local toggle, so it sees the old likeStatus. The
        // toggle then changes data itself, which makes a later rebind show the new state.
        itemView.findViewById<MaterialButton>(R.id.btnLike).setOnClickListener {

            mDelegate.onTapLike(data, adapterPosition)

            if (data.likeStatus) {
                data.likeStatus = false
                itemView.findViewById<MaterialButton>(R.id.btnLike)
                    .iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                itemView.findViewById<MaterialButton>(R.id.btnLike)
                    .setIcon(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp))

                // Lowers the count unless it is exactly "0": "5" becomes "4", and "0" stays "0".
                // Non-numeric text throws in toInt.
                var totalLike = data.totalLike
                if (data.totalLike != "0")
                    totalLike = "${(data.totalLike.toInt() - 1)}"
                data.totalLike = totalLike
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = "$totalLike"
            } else {
                data.likeStatus = true
                itemView.findViewById<MaterialButton>(R.id.btnLike)
                    .iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                itemView.findViewById<MaterialButton>(R.id.btnLike)
                    .setIcon(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp))

                // No upper guard here, so "5" becomes "6". Non-numeric text throws as well.
                val totalLike = "${(data.totalLike.toInt() + 1)}"
                data.totalLike = totalLike
                itemView.findViewById<MaterialButton>(R.id.btnLike).text = "$totalLike"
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


        // The whole card, the play icon and "read more" all open the same detail view through
        // onDetail.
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

    }

    // Called from bind for each Vimeo-type article. Direct media links are prepared at once. Any
    // other URL is resolved by VimeoExtractor in the background and prepared when the callback
    // runs.
    fun playVimeoVideo(videoUrl: String) {

        initializePlayer()
        vimeoUrl = videoUrl
        var mediaSource: MediaSource? = null
        try {
            val uri = Uri.parse(videoUrl)
            // The same four substrings as buildMediaSource, so only URLs it handles with a matched
            // type are sent there.
            if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4") || uri.lastPathSegment!!.contains("m3u8") || uri.lastPathSegment!!.contains(
                    "mpd"
                )
            ) {
                val uri = Uri.parse(videoUrl)!!
                mediaSource = buildMediaSource(uri)
                Log.e("MEDIA_SOURCE", "METHOD 1")
            } else {
                // Not a direct media link: resolve the stream through the Vimeo extractor
                val requestPlayer = player
                VimeoExtractor.getInstance().fetchVideoWithURL(videoUrl, "", object : OnVimeoExtractionListener {
                    override fun onSuccess(video: VimeoVideo) {
                        var d_url: String? = null
                        val files = video.streams
                        var quality: String? = null
                        // the last listed quality is used
                        for (key in files.keys) {
                            quality = key
                        }


                        if (quality != null && video.streams[quality] != null) {
                            d_url = video.streams[quality]
                            // With no activity there is no way onto the UI thread, so the resolved
                            // stream is dropped and the player stays unprepared.
                            if (activity != null) {
                                activity!!.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // Identity check: if initializePlayer has run again since
                                        // the request, this result belongs to an older bind and is
                                        // ignored.
                                        if (player !== requestPlayer) return
                                        var uri = Uri.parse(d_url)
                                        val dataSourceFactory: DataSource.Factory
                                        dataSourceFactory = DefaultDataSourceFactory(itemView.context, "sample")
                                        player?.prepare(
                                            ProgressiveMediaSource.Factory(dataSourceFactory)
                                                .createMediaSource(uri)
                                        )

                                        // Prepared but paused. Playback only starts from the
                                        // exo_play handler.
                                        player?.playWhenReady = false
                                        Log.e("MEDIA_SOURCE", "METHOD 2---" + d_url.toString() + "}")

                                    }
                                })
                            }
                        }
                    }

                    // Failures are ignored, leaving the player unprepared with its controls
                    // showing.
                    override fun onFailure(throwable: Throwable) {}
                })
            }

            // Hides the fullscreen control inside the player's controller layout on every call.
            itemView.findViewById<PlayerView>(R.id.vimeo_player)
                .findViewById<View>(R.id.exo_fullscreen_button).visibility = View.GONE

            // Replaces the default play action. It passes the current player and position to the
            // carousel delegate, swaps the play and pause icons by hand, and then starts playback.
            itemView.findViewById<PlayerView>(R.id.vimeo_player).findViewById<View>(R.id.exo_play).setOnClickListener {
                if (mCarouselDelegate != null) {
                    mCarouselDelegate!!.onTapPlay(player!!, adapterPosition)
                }
                itemView.findViewById<PlayerView>(R.id.vimeo_player)
                    .findViewById<View>(R.id.exo_play).visibility = View.GONE
                itemView.findViewById<PlayerView>(R.id.vimeo_player)
                    .findViewById<View>(R.id.exo_pause).visibility = View.VISIBLE
                player?.playWhenReady = true

            }
            // Only non-null on the direct-link path. The extractor path prepares asynchronously in
            // its callback.
            if (mediaSource != null) {
                player!!.prepare(mediaSource)
                Log.e("MEDIA_SOURCE", "Media Source")
            }


            // Starts paused and attaches the new player to the view that initializePlayer looked
            // up. Without this, the view would still show the released player.
            player!!.playWhenReady = false
            playerView!!.player = player
            player?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                }

            })
        } catch (e: java.lang.Exception) {
            // Any exception in this block, including a null lastPathSegment, is only printed.
            // Binding carries on with an unprepared player.
            e.printStackTrace()
        }
    }

    // Pauses without releasing or seeking, so setting playWhenReady back to true resumes from the
    // same position. The YouTube player is not touched.
    fun playerStop() {
        player?.playWhenReady = false
    }

}
