/*
 * Forwards a click to one of three static MediaActivity handlers, chosen by the action code set
 * once at construction, passing the bound activity and the clicked view.
 */
package cz.obrirel.torvelor.media;

import android.view.View;

public final class MediaClickListener implements View.OnClickListener {
    // Selects which MediaActivity click handler this listener forwards to
    public final int action;
    public final MediaActivity activity;

    public MediaClickListener(MediaActivity mediaActivity, int i) {
        this.action = i;
        this.activity = mediaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MediaActivity mediaActivity = this.activity;
        // Action 0 goes to the playlist close handler, 1 to the playlist button handler, and any
        // other value, such as 2 or -1, to the player arrow handler.
        switch (i) {
            case 0:
                MediaActivity.onPlaylistCloseClick(mediaActivity, view);
                return;
            case 1:
                MediaActivity.onPlaylistButtonClick(mediaActivity, view);
                return;
            default:
                MediaActivity.onPlayerArrowClick(mediaActivity, view);
                return;
        }
    }
}
