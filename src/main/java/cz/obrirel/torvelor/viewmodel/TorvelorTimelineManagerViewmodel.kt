/*
 * Keeps a registry of timeline viewmodels keyed by timeline id, plus the list of sections that tab
 * positions index into. It holds only weak references, so a viewmodel that is no longer used
 * elsewhere can be collected, and lookups then return null. Viewmodels register themselves through
 * setTimelineVM. Callers can then find them by position, key or timelineId, or give all live ones
 * a new lifecycle owner.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner

import cz.obrirel.cns.model.Section
import cz.obrirel.cns.viewmodel.TimelineViewmodel

import java.lang.ref.WeakReference

class TorvelorTimelineManagerViewmodel(app: Application) : AndroidViewModel(app) {
    /**
     * Read by position in getTimelineVM. A position outside the list gives null.
     */
    var sectionsTimelines: List<Section> = ArrayList()

    private val timelines: HashMap<String, WeakReference<TimelineViewmodel>> = hashMapOf()

    fun getTimelineVM(position: Int): TimelineViewmodel? {
        // The section's id is tried first as a plain key. If that fails, it is tried with a
        // "section_" prefix, for example "sport", then "section_sport".
        sectionsTimelines.getOrNull(position)?.run {
            var vm = timelines[id]?.get()
            if (vm == null) {
                vm = timelines["section_$id"]?.get()
                return vm
            }
            return vm
        }
        return null
    }

    fun getTimelineVM(timelineId: String): TimelineViewmodel? {
        return timelines[timelineId]?.get()
    }

    /**
     * Returns the live map itself, so changes made by the caller affect this registry.
     */
    fun getTimeline(): HashMap<String, WeakReference<TimelineViewmodel>> {
        return timelines
    }

    fun clear() {
        timelines.clear()
    }

    /**
     * Scans every live viewmodel and compares its timelineId property rather than the map key. The
     * first match wins.
     */
    fun get(timelineId: String?): TimelineViewmodel? {
        if (timelineId != null) {
            timelines.values.map { it.get() }.filterNotNull().forEach {
                if (it.timelineId == timelineId)
                    return it
            }
        }
        return null
    }

    fun setTimelineVM(timeline: TimelineViewmodel) {
        // A second viewmodel with the same timelineId replaces the earlier entry.
        timelines[timeline.timelineId] = WeakReference(timeline)
    }

    fun setVMsLifecycleOwner(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        // Entries whose viewmodel has been collected are skipped.
        timelines.forEach { entry ->
            entry.value.get()?.lifecycleOwner = WeakReference(owner)
        }
    }
}
