/*
 * On each click, navigates up via NavigationUI using the held NavController and
 * AppBarConfiguration.
 */
package app.nav

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

/** ClickListener responsible for navigating "up" in the navigation hierarchy.
 **/
public class NavigateUpClickListener(
    private val navController: NavController,
    private val configuration: AppBarConfiguration,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every mode value makes the same navigateUp call, and its Boolean result is ignored.
        when (mode) {
            0 -> NavigationUI.navigateUp(navController, configuration)
            else -> NavigationUI.navigateUp(navController, configuration)
        }
    }
}
