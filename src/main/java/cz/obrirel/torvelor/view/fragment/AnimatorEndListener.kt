/*
 * When the animation it listens to ends, this listener ends the pager's fake drag and only then
 * starts the second animator, chaining the two.
 */
package cz.obrirel.torvelor.view.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

import androidx.viewpager2.widget.ViewPager2

internal class AnimatorEndListener(private val pager: ViewPager2, private val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        pager.endFakeDrag()
        animator.start()
    }
}
