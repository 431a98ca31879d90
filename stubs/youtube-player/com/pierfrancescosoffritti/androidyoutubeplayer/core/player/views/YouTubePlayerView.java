// Stand-in for the outside library class YouTubePlayerView (android-youtube-player 10.x),
// written from this app's callers. It plays nothing: it keeps the listeners, the full-screen
// state and the UI controller settings, tells the listeners the player is ready once the view
// is attached to a window, and reports back the video id each load/cue asks for.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final Player player = new Player();
    private final UiController uiController = new UiController();

    private boolean readyPosted;
    private boolean ready;

    private boolean fullScreen;
    private boolean sizeSaved;
    private int normalWidth;
    private int normalHeight;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a listener; returns false if it was already added. A listener added after the player
     * became ready is told so on its own.
     */
    public boolean addYouTubePlayerListener(final YouTubePlayerListener listener) {
        if (listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        if (ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady(player);
                }
            });
        }
        return true;
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            normalWidth = params.width;
            normalHeight = params.height;
            sizeSaved = true;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        fullScreen = true;
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && sizeSaved) {
            params.width = normalWidth;
            params.height = normalHeight;
            setLayoutParams(params);
        }
        sizeSaved = false;
        fullScreen = false;
    }

    public void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player is set up once, the first time the view reaches a window.
        if (!readyPosted) {
            readyPosted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                        listener.onReady(player);
                    }
                }
            });
        }
    }

    /** The player handed to the listeners: it records the video it is asked for. */
    private final class Player implements YouTubePlayer {

        private String videoId;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            select(videoId, PlayerConstants.PlayerState.BUFFERING);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            select(videoId, PlayerConstants.PlayerState.VIDEO_CUED);
        }

        private void select(String id, PlayerConstants.PlayerState state) {
            videoId = id;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoId(this, videoId);
                listener.onStateChange(this, state);
            }
        }
    }

    /** Keeps what the app asks of the player controls. */
    private static final class UiController implements PlayerUiController {

        private boolean playPauseButtonShown = true;
        private View.OnClickListener fullScreenListener;

        @Override
        public PlayerUiController showPlayPauseButton(boolean show) {
            playPauseButtonShown = show;
            return this;
        }

        @Override
        public PlayerUiController setFullScreenButtonClickListener(View.OnClickListener listener) {
            fullScreenListener = listener;
            return this;
        }
    }
}
