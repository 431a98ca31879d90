/*
 * Plays a single YouTube video in a player view that switches to full screen when its full-screen
 * button is tapped.
 */
package com.mm.ondoctor.version_2.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mm.ondoctor.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import kotlinx.android.synthetic.main.activity_youtube_full_screen_test.*

class YoutubeFullScreenTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_full_screen_test)
        youtubePlayerView.playerUiController.setFullScreenButtonClickListener {
            youtubePlayerView.enterFullScreen()
        }
        // As a lifecycle observer, the player view follows the activity's lifecycle events.
        lifecycle.addObserver(youtubePlayerView)
        youtubePlayerView.addYouTubePlayerListener(object: AbstractYouTubePlayerListener(){
            // Loading waits for the ready callback and then starts the fixed video id at second
            // zero.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo("S0Q4gqBUs7c",0f)
            }
        })

    }
}
