package cz.obrirel.common.util.kexts

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The view helpers that the view holders and screens use to reach their activity and lay out their views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewExtensionsTest {

    @Test
    fun activityIsFoundThroughWrappedContextsAndNotForTheApplication() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(ContextWrapper(ContextWrapper(activity)))
        assertSame(activity, view.getActivity())
        assertSame(activity, getActivity(view))
        assertSame(activity, view.activity)
        assertNull(View(ApplicationProvider.getApplicationContext()).getActivity())
    }

    @Test
    fun visibilityAndLayoutSizes() {
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        val view = View(parent.context)
        parent.addView(view, FrameLayout.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT))

        view.setVisible(false)
        assertEquals(View.GONE, view.visibility)
        assertFalse(view.visible)
        view.visible = true
        assertEquals(View.VISIBLE, view.visibility)

        view.make16to9()
        assertEquals(180, view.lpheight)
        view.setTopMargin(7)
        view.setLeftMargin(3)
        assertEquals(7, view.topMargin)
        assertEquals(3, view.leftMargin)

        assertEquals(1, parent.children.count())
        view.removeFromParent()
        assertEquals(0, parent.childCount)
        assertTrue(view.parent == null)
    }
}
