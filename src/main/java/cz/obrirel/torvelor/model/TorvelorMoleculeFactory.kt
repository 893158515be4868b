/*
 * Builds molecules from JSON through the IMoleculeFactory default, returning null for any
 * component that getComponent reads and excludedComponents lists; that list is empty here, so
 * every object goes to the default build.
 */
package cz.obrirel.torvelor.model

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import org.json.JSONObject

object TorvelorMoleculeFactory : IMoleculeFactory {

    override fun build(obj: JSONObject): BaseMolecule? {
        return when (val component = getComponent(obj)) {
            in excludedComponents -> null
            else -> super.build(obj)
        }
    }

    val excludedComponents = listOf<String>(
    )
}
