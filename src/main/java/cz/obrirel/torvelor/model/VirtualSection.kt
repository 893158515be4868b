/*
 * Base for sections built in the app rather than parsed from JSON: it passes a null JSONObject to
 * Section and makes subclasses supply a stable uid, a layout and a configurable flag.
 * createPage(vm, container, position) ignores its extra arguments and calls createPage(container),
 * which wraps createView's result, by default the inflated getLayoutId layout, in a
 * BaseSectionPage.
 */
package cz.obrirel.torvelor.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cz.obrirel.cns.model.Section
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import org.json.JSONObject

abstract class VirtualSection : Section(null as JSONObject?) {

    abstract fun getStableFakeUid(): Int

    abstract fun isSectionConfigurable(): Boolean

    open fun hasCustomErrorHandler() = false

    abstract fun getLayoutId(): Int

    open fun createView(container: ViewGroup): View {
        return LayoutInflater.from(container.context)
            .inflate(getLayoutId(), container, false)
    }

    open fun createPage(vm: SectionViewmodel, container: ViewGroup, position: Int): SectionViewmodel.SectionPagerAdapter.BaseSectionPage? {
        return createPage(container)
    }

    open fun createPage(container: ViewGroup): SectionViewmodel.SectionPagerAdapter.BaseSectionPage? {
        return SectionViewmodel.SectionPagerAdapter.BaseSectionPage(createView(container))
    }
}
