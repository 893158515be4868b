/*
 * Runs the whole app under Robolectric as a program and prints what its screen shows. AppStart
 * starts the servers whose URLs the app's hosts are set to, and MainActivity is launched and
 * driven for a fixed time. Then the tabs, the visible texts, the counters of those servers and the
 * view tree are printed. texts and print both walk the tree recursively from the window's decor
 * view. The finally block stops the servers even when the launch throws.
 */
package cz.obrirel.torvelor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import cz.obrirel.torvelor.view.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start (`mvn -Prun test`): Robolectric creates TorvelorApplication from the manifest,
 * the content API, the ad server and the smaller services point at the stand-ins on this machine
 * (AppStart.startStandIns, as for the job tests; the stats hit collector and SID server already
 * from TestTorvelorApplication.onCreate),
 * MainActivity is launched, and what the screen holds is printed: the section tabs, the texts
 * shown and the view tree.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val app = AppStart()
        app.startStandIns()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The main looper always runs for the full 15 seconds, with no condition to stop it
            // early. Each pass runs what is queued now, and the 50 ms sleep gives real background
            // threads, such as network calls, time to post their results before the next pass.
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val root = activity.window.decorView
            println("=== started ${application().javaClass.name} / ${activity.javaClass.name}")
            val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
            if (tabs != null) {
                // When getTabAt gives null, ?.text.toString() prints "null" for that tab and does
                // not fail.
                println("=== tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)?.text.toString() })
            }
            println("=== texts on screen:")
            texts(root).forEach { println("  $it") }
            println("=== stand-ins: SIDs handed out ${app.services.sids}, hit batches received ${app.services.hits.size}, ad tracking hits ${app.ads.hits.keys}")
            println("=== view tree:")
            print(root, 0)
        } finally {
            // stopStandIns does not stop the services server shared through
            // TestTorvelorApplication.services, so it is stopped here separately.
            app.stopStandIns()
            app.services.stop()
        }
    }

    private fun application() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree. A blank TextView falls through to
        // the else branch and adds nothing.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(view: View, depth: Int) {
        // Unlike texts, INVISIBLE views are still printed because they keep their place in the
        // layout; only GONE subtrees are left out.
        if (view.visibility == View.GONE) return
        // getResourceEntryName throws for an id with no resource entry, so such an id prints
        // nothing.
        val id = if (view.id != View.NO_ID) runCatching { " id=" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        // Indentation is two spaces per depth plus one. For example, a child of the decor view
        // (depth 1) gets four spaces.
        println("  ".repeat(depth + 1) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
