// Stand-in for the outside library class PlayerConstants (android-youtube-player 10.x),
// written from this app's callers: the four enums its listeners receive.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {

    private PlayerConstants() {
    }

    public enum PlayerState {
        BUFFERING, VIDEO_CUED
    }

    public enum PlaybackQuality {
        UNKNOWN
    }

    public enum PlaybackRate {
        UNKNOWN
    }

    public enum PlayerError {
        VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
    }
}
