/*
 * Plays a single YouTube video full screen from a given second, with the video id and start time
 * taken from the launching intent's "id" and "time" extras. onCreate sets up the toolbar, reads
 * both extras into fields, switches the player view to full screen and then registers the player
 * listener, which reads those fields once the player reports ready. Both the toolbar's navigation
 * button and the player's own full-screen button close the activity.
 */
package com.mm.ondoctor.version_2.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import com.mm.ondoctor.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class YoutubeFullVideoActivity : BaseActivity() {
    var videoId = ""
    var currentSecond = 0F
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_video_full_screen)
        toolbarStyle()
        videoId = intent.getStringExtra("id").toString()
        // A missing "time" extra gives 0, so playback then starts from the beginning of the video.
        currentSecond = intent.getFloatExtra("time", 0F)
        findViewById<YouTubePlayerView>(R.id.youtube_video_full_screen).toggleFullScreen()
        initYoutubePlayer()
    }

    private fun initYoutubePlayer() {
        // Registering the view as an observer lets it receive this activity's lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtube_video_full_screen))
        findViewById<YouTubePlayerView>(R.id.youtube_video_full_screen).visibility = View.VISIBLE
        findViewById<YouTubePlayerView>(R.id.youtube_video_full_screen).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(videoId, currentSecond)
            }
        })

        findViewById<YouTubePlayerView>(R.id.youtube_video_full_screen).playerUiController.setFullScreenButtonClickListener {
            finish()
        }
    }

    private fun toolbarStyle() {
        setSupportActionBar(findViewById(R.id.toolbar_video_full_screen))
        val ab = supportActionBar
        ab!!.setDisplayShowHomeEnabled(true)
        findViewById<Toolbar>(R.id.toolbar_video_full_screen).setNavigationOnClickListener {
            finish()
        }

    }
}
