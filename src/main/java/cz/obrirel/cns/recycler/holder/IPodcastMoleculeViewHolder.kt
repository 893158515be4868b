/*
 * Binds a podcast molecule into its holder views and shows a progress bar until the molecule's
 * wrappedModel is set. When the model is missing, bindPodcastMolecule starts a PodcastEmbedLoader
 * in the background. When the model is present, it shows the content at once. Text, image and
 * click handling come from bindPodcastMoleculeMedia. getFormattedDate turns the publication time
 * into a relative label. The activity, context, itemView and click listener all come from
 * getPodcastMoleculeViewHolder().
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface IPodcastMoleculeViewHolder {

    val container: FrameLayout
    val loaderProgressBar: ProgressBar
    val seriesTitle: TextView
    val published: TextView
    val title: TextView
    val fixedImage: ImageView

    fun getPodcastMoleculeViewHolder(): OfflineMediaControllingViewHolder<PodcastMolecule>

    /**
     * INVISIBLE rather than GONE keeps the container's layout space while the loader shows.
     * bindWrapper runs in both states.
     */
    fun updateLoadingState(molecule: PodcastMolecule) {
        val isLoaded = molecule.wrappedModel != null

        container.visibility = if (isLoaded) View.VISIBLE else View.INVISIBLE
        loaderProgressBar.visibility = if (isLoaded) View.GONE else View.VISIBLE

        getPodcastMoleculeViewHolder().bindWrapper(molecule)
    }

    /**
     * The loader starts only when the holder's activity is an AppCompatActivity; otherwise the
     * views stay as they are. The job runs on Dispatchers.IO in the activity's lifecycleScope, so
     * it is cancelled when that activity is destroyed.
     */
    fun bindPodcastMolecule(item: PodcastMolecule) {
        if (item.wrappedModel == null) {
            (getPodcastMoleculeViewHolder().activity as? AppCompatActivity)?.let {
                it.lifecycleScope.launch(
                    Dispatchers.IO
                ) {
                    PodcastEmbedLoader(item, it, this@IPodcastMoleculeViewHolder).load()
                }
            }
        } else {
            updateLoadingState(item)
        }
    }

    fun bindPodcastMoleculeMedia(item: IBaseMediaModel, contextQueueProvider: IMediaContextQueueProvider?) {
        val context = getPodcastMoleculeViewHolder().context

        title.text = item.mediaTitle
        seriesTitle.text = item.originTitle

        val formattedDate = getFormattedDate(context, item.mediaPublicationDate)
        published.text = formattedDate

        Glide.with(context).load(item.originImageUrl).into(fixedImage)

        // The holder and its clickListener are looked up at click time; a null listener makes the
        // click do nothing.
        getPodcastMoleculeViewHolder().itemView.setOnClickListener {
            getPodcastMoleculeViewHolder().clickListener?.onHolderClick(getPodcastMoleculeViewHolder(), item)
        }
    }

    fun getFormattedDate(context: Context, timeStamp: Long): String {
        val customFormat = "d. MMMM yyyy"

        val current = Date()
        val date = Date(timeStamp)

        // Whole elapsed 24-hour periods, truncated, not calendar days: a time from 23:00
        // yesterday, seen at 08:00, gives 9 hours and so 0, which shows "today".
        val diff = TimeUnit.DAYS.convert(current.time - date.time, TimeUnit.MILLISECONDS).toInt()
        var valueForDays = ""

        if (diff < 0) {     //Date is not in past, should return date instead of days ago
            // For a future date this uses the same "d. MMMM yyyy" pattern as the fallback below:
            // day, full month name and year in the device locale.
            return SimpleDateFormat(customFormat, Locale.getDefault()).format(date)
        }

        if (diff == 0) // TODAY
            return context.getString(R.string.day_today)

        if (diff == 1) // YESTERDAY
            return context.getString(R.string.day_yesterday)

        // Bands by diff: 2 to 6 show "last X day" with X = diff (5 gives "5"), 7 to 13 show last
        // week, 14 to 20 pass "2", 21 to 27 pass "3", and 28 or more show the full date.
        when {
            diff < 7 -> { // LAST 7 DAYS - show as last X day
                valueForDays = diff.toString()
                return context.getString(R.string.day_last_day_variable, valueForDays)
            }
            diff < 14 -> { // LAST WEEK
                return context.getString(R.string.day_last_week)
            }
            diff < 21 -> { // LAST 2 WEEKS
                valueForDays = "2"
                return context.getString(R.string.day_last_week_variable, valueForDays)
            }
            diff < 28 -> { // LAST 3 WEEKS
                valueForDays = "3"
                return context.getString(R.string.day_last_week_variable, valueForDays)
            }
            else -> { // MORE THAN 3 WEEKS - SHOW DATE
                val format = SimpleDateFormat(customFormat, Locale.getDefault())
                return format.format(date)
            }
        }
    }
}
