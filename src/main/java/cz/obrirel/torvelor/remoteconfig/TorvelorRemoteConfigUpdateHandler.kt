package cz.obrirel.torvelor.remoteconfig

import cz.obrirel.cns.util.IRemoteConfigListener
import cz.obrirel.cns.util.RemoteConfigUpdateHandler

/**
 * Routes the shared update hook to this app's RemoteConfig, so the fetch uses the Torvelor defaults
 * file.
 */
object TorvelorRemoteConfigUpdateHandler : RemoteConfigUpdateHandler() {

  override fun callRemoteConfigUpdate(remoteConfigListener: IRemoteConfigListener) {
    RemoteConfig.updateRC(remoteConfigListener)
  }

}
