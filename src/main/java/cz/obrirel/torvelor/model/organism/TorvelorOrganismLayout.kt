/*
 * Page layout that parses its organisms with TorvelorOrganismFactory, so carousel, timeline and
 * top stories entries become this package's organism classes.
 */
package cz.obrirel.torvelor.model.organism

import cz.obrirel.cns.layout.OrganismLayout
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.torvelor.model.organism.factory.TorvelorOrganismFactory
import org.json.JSONObject

/**
 * Page layout model.
 */
class TorvelorOrganismLayout(obj: JSONObject?, fromCache: Boolean = false) : OrganismLayout(obj, fromCache) {

    override fun createOrganismFactory(): IOrganismFactory = TorvelorOrganismFactory.instance
}
