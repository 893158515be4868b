/*
 * Adds every given item to the timeline viewmodel's queue in one addAll call.
 */
package homepage

import cz.obrirel.torvelor.viewmodel.TorvelorTimelineViewmodel

class UpdateTimelineCoroutine(val viewmodel: TorvelorTimelineViewmodel,val items:List<Any>) {

    fun invokeSuspend() {

        viewmodel.queue.addAll(items)

    }
}
