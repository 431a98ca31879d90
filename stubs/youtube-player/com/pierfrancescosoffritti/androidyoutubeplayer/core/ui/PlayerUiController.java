// Stand-in for the outside library interface PlayerUiController (android-youtube-player 10.x),
// written from this app's callers: they show the play/pause button and set the full-screen
// button's click listener (with lambdas and objects), chaining on the returned controller.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import android.view.View;

public interface PlayerUiController {

    PlayerUiController showPlayPauseButton(boolean show);

    PlayerUiController setFullScreenButtonClickListener(View.OnClickListener listener);
}
