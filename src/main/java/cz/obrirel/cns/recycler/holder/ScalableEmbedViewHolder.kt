package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.common.util.CommonUtil

/**
 * Base ViewHolder for embedded web content.
 */
abstract class ScalableEmbedViewHolder<T : BaseMolecule>(itemView: View) : BaseContentViewHolder<T>(itemView), IEmbedViewHolder {

    override var mCustomView: View? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null

    /**
     * Method restoring and preparing view to new Embed show.
     * @param condition bool
     * @return bool
     */
    fun showEmbed(condition: Boolean): Boolean {
        val context = itemView.context
        // The embed is shown only when the network is available and the caller's condition holds;
        // otherwise the item collapses.
        if (CommonUtil.isNetworkAvailable(context) && condition) {
            // Set layout size
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = ViewGroup.MarginLayoutParams.MATCH_PARENT
                height = ViewGroup.MarginLayoutParams.WRAP_CONTENT
                // Set margins constants
                setMarginStart(this@ScalableEmbedViewHolder.marginStart)
                setMarginEnd(this@ScalableEmbedViewHolder.marginEnd)
                // setMargins is applied after the start and end margins, so the abstract margin
                // values are what end up on the layout params.
                setMargins(
                        this@ScalableEmbedViewHolder.marginStart,
                        marginTop,
                        this@ScalableEmbedViewHolder.marginEnd,
                        marginBottom)
            }
            itemView.visibility = View.VISIBLE
            return true
        } else {
            // Set layout size to 0
            itemView.layoutParams = ViewGroup.MarginLayoutParams(0, 0)
            itemView.visibility = View.GONE
            return false
        }
    }

    /**
     * Constant used for setting required marginBottom.
     * @return int
     */
    abstract val marginBottom: Int

    /**
     * Constant used for setting required marginTop.
     * @return int
     */
    abstract val marginTop: Int

    /**
     * Constant used for setting required marginStart.
     * @return int
     */
    abstract val marginStart: Int

    /**
     * Constant used for setting required marginEnd.
     * @return int
     */
    abstract val marginEnd: Int
}
