/*
 * Passes an incoming profile to the avatar layout. Kind 0 reads it as a SznUserProfile; any other
 * kind takes userInfo from an IUserProfile. A null profile sets null either way.
 */
package app.ui.widget

import cz.obrirel.cns.widget.UserAvatarImageLayout
import cz.obrirel.common.user.model.IUserProfile
import cz.obrirel.common.user.model.SznUserProfile

class UserAvatarBinder(private val layout: UserAvatarImageLayout, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(profile: Any?) {
        if (kind == 0) {
            layout.setUser(profile as SznUserProfile?)
        } else {
            layout.setUser((profile as IUserProfile?)?.userInfo)
        }
    }
}
