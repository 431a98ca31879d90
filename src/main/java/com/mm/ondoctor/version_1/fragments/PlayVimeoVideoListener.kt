/*
 * Takes a Vimeo extraction result and loads one stream URL from the video's stream map into the
 * fragment's player without starting playback. The player setup runs on the activity's UI thread,
 * and nothing happens if the fragment has no activity. Extraction failures are ignored.
 */
package com.mm.ondoctor.version_1.fragments

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.mm.ondoctor.version_2.vimeoformatchange.OnVimeoExtractionListener
import com.mm.ondoctor.version_2.vimeoformatchange.VimeoVideo

class PlayVimeoVideoListener(private val fragment: ArticleDetailFragment) : OnVimeoExtractionListener {

    override fun onSuccess(video: VimeoVideo) {

        // Retrieve video files
        var videoQuality: String? = null

        /*
         * Use the last stream key
         */

        val streamSet = video.streams.keys

        // Looping to the end keeps the last key in the map's iteration order. With an empty map,
        // videoQuality stays null and nothing is loaded.
        for (stream in streamSet) {
            videoQuality = stream
        }
        val url = video.streams[videoQuality]
        if (videoQuality != null && url != null) {

            fragment.activity?.runOnUiThread(java.lang.Runnable {
                val mp4VideoUri = Uri.parse(url)

                val dataSourceFactory =  DefaultDataSourceFactory(fragment.mView.context, "sample")

                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mp4VideoUri)
                val mPlayer = fragment.player
                mPlayer?.prepare(mediaSource)
                // The player is prepared with the source but left paused.
                mPlayer?.playWhenReady = false
                Log.e("MEDIA_SOURCE", "METHOD 2---${url}}");


            })
        }

    }

    override fun onFailure(throwable: Throwable) {
        // Error occured
    }
}
