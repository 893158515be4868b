package torvelor.ui

import android.view.View
import cz.obrirel.torvelor.viewmodel.TorvelorOnlineContentViewModel

class OnlineFooterClickListener(
    private val viewModel: TorvelorOnlineContentViewModel,
    private val footerRole: Int,
) : View.OnClickListener {
    /**
     * Only footerRole 0 scrolls to the beginning; every other value, negative ones included, loads
     * the next page.
     */
    override fun onClick(v: View?) {
        // role 0 scrolls back to the beginning, any other role loads the next page
        when (footerRole) {
            0 -> {
                viewModel.scrollToBeginning()
            }
            else -> {
                viewModel.onLoadNext()
            }
        }
    }

}
