/*
 * A function object for image-load failures: whatever the exception, including null, it sets the
 * holder's image view to GONE so it takes up no space.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View

/**
 * Hides the image of [holder] when it can't be loaded.
 */
class HideImageOnErrorListener(private val holder: IQuizMoleculeImageViewHolder) : (Exception?) -> Unit {
    override fun invoke(e: Exception?) {
        holder.image.visibility = View.GONE
    }
}
