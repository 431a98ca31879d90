/*
 * Binds one article to a list row that shows a banner, text, like and comment counts, and either
 * an embedded YouTube player or a separate video frame. setData does all the work: it fills the
 * views, picks the like icon from likeStatus, chooses which player area is visible from
 * providerURL, and attaches the click listeners. Like, comment and ask taps go to the
 * UserAskDelegate passed in, while tapping the row or the video button starts
 * ArticleDetailContainerActivity with the same article. Every view is looked up with findViewById
 * on each use, so nothing is cached between binds.
 */
package com.mm.ondoctor.version_2.holders

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubeThumbnailView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.holders.BaseViewHolder
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * mDelegate receives the like, comment and ask taps; the holder itself changes no article data.
 */
class ArticleVideoViewHolder(itemView : View,val mDelegate : UserAskDelegate) : BaseViewHolder<ArticleVO>(itemView) {

    companion object{
        private const val VIMEO = 1
        private const val YOUTUBE = 2
        private const val  OTHER = 3
    }
    private val videos = mutableListOf("0-swQvJWBwQ", "qgegtnDLngU", "U7hYfPfAVIc", "c1CXdfm_KDo",
            "nPVvaQK9Qi4", "6uwtMjm0ZI8", "LPr6NBQ0cY8", "_WDrPPRQ1SU")
    override fun setData(data: ArticleVO) {

        itemView.findViewById<AppCompatTextView>(R.id.tv_item_videos_article_title).text = data.title
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_videos_article_desc).text = data.description
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_videos_logo_title).text = data.contentProvider.name
        // The let block returns postedDate itself, so a null date sets null text and clears any
        // subtitle left over from a recycled row.
        itemView.findViewById<AppCompatTextView>(R.id.tv_item_videos_logo_sub_title).text = data.postedDate?.let{data.postedDate}

        itemView.findViewById<MaterialButton>(R.id.btn_item_video_like).text = data.totalLike
        itemView.findViewById<MaterialButton>(R.id.btn_item_video_comment).text = data.totalComment

        // Both branches set icon and tint together, so a recycled row never keeps the previous
        // article's like state.
        if (data.likeStatus){
            itemView.findViewById<MaterialButton>(R.id.btn_item_video_like).apply {
                iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorFavourite)
                icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_black_24dp)
            }
        }
        else{
            itemView.findViewById<MaterialButton>(R.id.btn_item_video_like).apply {
                iconTint = ContextCompat.getColorStateList(itemView.context, R.color.colorIcon)
                icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_border_black_24dp)
            }
        }
        // When loading data.image fails, the app logo is shown in the banner instead.
        Glide.with(itemView.context)
                .load(data.image)
                .error(R.drawable.ondoctor_logo)
                .into(itemView.findViewById<ImageView>(R.id.ivBannerImage));
        // Tapping play hides the button and the thumbnail and reveals the YouTube player in their
        // place.
        itemView.findViewById<ImageView>(R.id.btnPlay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemView.findViewById<ImageView>(R.id.btnPlay).visibility = View.GONE
                itemView.findViewById<YouTubeThumbnailView>(R.id.youtubeThumbnail).visibility = View.GONE
                itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).visibility = View.VISIBLE
            }
        })
        // This button and the whole row, set further down, both open the detail screen for this
        // same article.
        itemView.findViewById<ImageView>(R.id.btnPlay_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemView.context.startActivity(ArticleDetailContainerActivity.newIntent(itemView.context, data))
            }
        })

       // Exactly one player area is shown: a providerURL equal to "1" selects the fl_video frame,
       // and any other value selects the YouTube player.
       if (data.providerURL.equals("1")){
           itemView.findViewById<FrameLayout>(R.id.fl_video).visibility = View.VISIBLE
           itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).visibility = View.GONE
       }
       else{
           itemView.findViewById<FrameLayout>(R.id.fl_video).visibility = View.GONE
           itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).visibility = View.VISIBLE
           itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).apply {
               // The listener is attached to the player view during this bind; its onReady is
               // empty, so only the per-second callback below has any effect.
               addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

                   override fun onReady(youTubePlayer: YouTubePlayer) {
                   }

                   override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {

                       // This is re-set on every playback tick. The listener toggles full screen, so
                       // the full-screen button keeps working during playback.
                       itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController
                               .setFullScreenButtonClickListener(object : View.OnClickListener{
                                   override fun onClick(v: View) {
                                       itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).toggleFullScreen()
                                   }
                               })
                   }

               })
               // Keeps the play/pause control shown in the player's UI.
               getPlayerUiController().showPlayPauseButton(true)
           }
       }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemView.context.startActivity(ArticleDetailContainerActivity.newIntent(itemView.context, data))
            }
        })
        // adapterPosition is read when the tap happens, not at bind time, so the delegate gets the
        // row's current position even if items have moved since binding.
        itemView.findViewById<MaterialButton>(R.id.btn_item_video_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               mDelegate.onTapComment(data, adapterPosition)
            }
        })
        itemView.findViewById<MaterialButton>(R.id.btn_item_video_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mDelegate.onTapLike(data, adapterPosition)
            }
        })
        // Unlike like and comment, the ask tap passes only the article, with no position.
        itemView.findViewById<MaterialButton>(R.id.btn_item_video_ask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mDelegate.onTapAskButton(data)
            }
        })
    }


    /**
     * Row clicks are handled by the listener set in setData; this override does nothing.
     */
    override fun onClick(v: View) {
        }
    /**
     * Wraps a DefaultDataSourceFactory, built with the item's context and a fixed user-agent
     * string, in a ProgressiveMediaSource factory, which plays a single progressive file at the
     * given uri rather than an adaptive stream.
     */
    private fun buildMediaSource( uri : Uri) : MediaSource {
        val dataSourceFactory : DataSource.Factory = DefaultDataSourceFactory(itemView.context, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
    }

}
