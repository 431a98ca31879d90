/*
 * Drives the fragment's embedded YouTube player. Once the player is ready, it cues the given video
 * from zero without playing it. On every playback tick it stores the current second on the
 * fragment and rebinds the full-screen button to open YoutubeFullVideoActivity with the video id
 * and that second.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Intent
import android.view.View
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.YoutubeFullVideoActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class YoutubeVideoPlayerListener(
    private val fragment: ArticleDetailFragment,
    private val videoId: String) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
        youTubePlayer.cueVideo(videoId, 0f)

    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        fragment.currentSecond = second

        // Each tick replaces the listener, so a full-screen tap passes the latest reported second
        // as the "time" extra.
        fragment.mView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
            .getPlayerUiController().setFullScreenButtonClickListener(View.OnClickListener {

            val intent = Intent(
                fragment.mView.context,
                YoutubeFullVideoActivity::class.java
            )
            intent.putExtra("id", videoId)
            intent.putExtra("time", second)

            fragment.mView.context.startActivity(intent)
        })

    }
}
