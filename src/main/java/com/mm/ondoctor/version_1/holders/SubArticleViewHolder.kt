/*
 * Binds one sub-article item to a row holding a text view, an image view and an ExoPlayer view,
 * showing the text or image view according to the item's type. A player is built when the holder
 * is constructed and again whenever the row is reattached to a window. It is released and cleared
 * on detach, so the player field stays null from detach until the next attach.
 */
package com.mm.ondoctor.version_1.holders

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.vos.SubArticleVO

class SubArticleViewHolder(itemView: View) : BaseViewHolder<SubArticleVO>(itemView) {

    private var vidControl: MediaController? = null
    private var player: SimpleExoPlayer? = null
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    private var playWhenReady = false

    init {
        vidControl = MediaController(itemView.context);
        if (player == null) {
            player = SimpleExoPlayer.Builder(itemView.context).build()
        }
        // Attach and detach pair up, so a recycled row holds at most one live player while it is
        // on screen.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (player == null) {
                    player = SimpleExoPlayer.Builder(itemView.context).build()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Setting the field to null after release makes the next attach build a new player
                // instead of keeping the released one.
                player?.release()
                player = null
            }
        })
    }

    override fun setData(data: SubArticleVO) {
        // Type 1 shows the item's text and type 2 loads its image through Glide. Type 3 puts the
        // type description in the text view. Any other value changes no visibility, so a recycled
        // row keeps whatever the previous bind showed.
        if (data.subArticleType == 1) {
            itemView.findViewById<TextView>(R.id.tvSubArticle).text = data.text
            itemView.findViewById<TextView>(R.id.tvSubArticle).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.ivSubArticle).visibility = View.GONE
            itemView.findViewById<PlayerView>(R.id.svSubArticle).visibility = View.GONE
        } else if (data.subArticleType == 2) {
            Glide.with(itemView.context).load(data.image).into(itemView.findViewById<ImageView>(R.id.ivSubArticle))
            itemView.findViewById<TextView>(R.id.tvSubArticle).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.ivSubArticle).visibility = View.VISIBLE
            itemView.findViewById<PlayerView>(R.id.svSubArticle).visibility = View.GONE

        } else if (data.subArticleType == 3) {
            itemView.findViewById<TextView>(R.id.tvSubArticle).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.ivSubArticle).visibility = View.GONE
            itemView.findViewById<PlayerView>(R.id.svSubArticle).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvSubArticle).text = data.subArticleTypeDesc
        }
    }

    /**
     * Wraps the URI in a progressive source that reads through a default data source factory,
     * which is given a fixed user-agent string.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(itemView.context, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
    }

    override fun onClick(v: View?) {
    }
}
