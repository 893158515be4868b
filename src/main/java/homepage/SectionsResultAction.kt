package homepage

import cz.obrirel.cns.model.Section
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import kotlin.jvm.internal.Ref

/**
 * The result part of the sections load operation:
 * shows the error when no sections were loaded, otherwise passes the sections
 * to the ViewModel and sets up their timelines.
 */
class SectionsResultAction(
  private val sectionsRef: Ref.ObjectRef<List<Section>>,
  private val viewmodel: SectionViewmodel,
) : SuspendableAction {

  /**
   * Handles the loaded sections.
   */
  override suspend fun run() {
    // An empty result shows the error and leaves the current sections untouched.
    if (sectionsRef.element.size == 0) {
      // nothing was loaded
      viewmodel.showError.value = true
    } else {
      viewmodel.setSections(sectionsRef.element)
      // Timelines are built from the sections value after setSections, and skipped while that
      // value is null.
      viewmodel.sections.value?.let { viewmodel.getApplication<TorvelorApplication>().timelineManager.setSectionsTimelines(it) }
    }
  }
}
