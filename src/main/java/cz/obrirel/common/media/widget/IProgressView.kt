package cz.obrirel.common.media.widget

/**
 * Implemented by views that show a percent progress and can show or hide it with or without
 * animation.
 */
interface IProgressView {

    /**
     * Refresh progress and its visibility
     *
     * @param progressPercent current value of progress in percent
     * @param visible whether the progress is visible
     * @param animate whether the change is animated
     */
    fun refreshProgressView(progressPercent: Int, visible: Boolean, animate: Boolean)
}
