/*
 * Linear layout manager for the playlist list, with predictive item animations turned off.
 */
package cz.obrirel.torvelor.media.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class PlaylistLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
