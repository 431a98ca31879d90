// Stand-in for the outside library class YouTubePlayer (android-youtube-player 10.x),
// written from this app's callers: they only load or cue a video id at a start second.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {

    /** Loads the video and starts it at startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    /** Loads the video at startSeconds without starting it. */
    void cueVideo(String videoId, float startSeconds);
}
