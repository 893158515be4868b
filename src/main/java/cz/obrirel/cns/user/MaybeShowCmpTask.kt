package cz.obrirel.cns.user

import kotlinx.coroutines.CoroutineScope

/**
 * Sets up the consent (CMP) of [activity] once its SID has loaded.
 */
fun MaybeShowCmpTask(activity: ICmpActivity): suspend CoroutineScope.() -> Unit = { activity.maybeShowCmp() }
