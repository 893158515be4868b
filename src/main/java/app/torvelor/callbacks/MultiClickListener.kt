/*
 * Runs one of four click actions chosen by kind, casting target and extra to the types that action
 * needs. A type that does not match the kind throws ClassCastException on click.
 */
package app.torvelor.callbacks

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.ClearCacheContinuation
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.view.activity.SettingsActivity
import cz.obrirel.torvelor.view.activity.TTSActivity
import cz.obrirel.torvelor.view.databinding.MainActivityView
import cz.obrirel.torvelor.view.fragment.DetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiClickListener(val target: Any, val extra: Any, val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as SettingsActivity).binding.settingsCacheDelete.setVisible(false)
                target.binding.deleteProgress.setVisible(true)
                (extra as Prefs).remove("homepage")

                // Runs in the activity's lifecycleScope so it is cancelled with it.
                target.lifecycleScope.launch { ClearCacheContinuation(target).execute() }
            }
            1 -> {
                (target as ImageButton).isSelected = true
                (extra as TTSActivity).startTTS()
            }
            2 -> {
                (target as MainActivityView).sectionsViewmodel.fetch(extra  as MainActivity, extra as IErrorHandler)
            } else -> {
                (target as DetailFragment)
                (extra as DocumentDetail)

                // Spins the reload icon one full turn from its current angle, for example 90 to
                // 450 degrees, over 600 ms while the detail is fetched again by uid.
                ObjectAnimator.ofFloat(
                    target.binding?.offlineReload,
                    View.ROTATION,
                    target.binding?.offlineReload?.rotation!!, target.binding?.offlineReload?.rotation!! + 360
                )
                    .setDuration(600).start()

                // call the fetch API
                target.detailVM.fetch(
                    extra.uid.toString(), target.activity as DetailActivity, false, true
                )
            }
        }
    }
}
