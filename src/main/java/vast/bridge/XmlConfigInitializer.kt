/*
 * Configures an xmlutil XmlConfig builder to repair namespaces and use the default serialization
 * policy, then logs the resulting policy.
 */
package vast.bridge

import cz.obrirel.ads.vast.Vast
import nl.adaptivity.xmlutil.serialization.DefaultXmlSerializationPolicy
import nl.adaptivity.xmlutil.serialization.XmlConfig

object XmlConfigInitializer : Function1<XmlConfig.Builder, Unit> {
  override fun invoke(xmlConfig: XmlConfig.Builder) {
    xmlConfig.repairNamespaces = true
    xmlConfig.policy = DefaultXmlSerializationPolicy(false, false)
    Vast.debugLog("XML parser config", xmlConfig.policy?.toString())
  }
}
