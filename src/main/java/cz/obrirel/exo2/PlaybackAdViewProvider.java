/*
 * Supplies media3 with the ad overlay container by returning the view group that SznExo2Playback
 * exposes statically.
 */
package cz.obrirel.exo2;

import android.view.ViewGroup;

import androidx.media3.common.AdViewProvider;

public final class PlaybackAdViewProvider implements AdViewProvider {
    @Override
    public final ViewGroup getAdViewGroup() {
        return SznExo2Playback.getAdViewGroup();
    }
}
