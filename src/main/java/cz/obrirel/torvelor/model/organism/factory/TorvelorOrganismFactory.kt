/*
 * Singleton organism factory that maps the JSON "component" value to this package's Carousel,
 * TorvelorTimeline and TopStories. It defers every other type to OrganismFactory.build.
 */
package cz.obrirel.torvelor.model.organism.factory

import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.model.organism.TorvelorTimeline
import cz.obrirel.torvelor.model.organism.TopStories
import org.json.JSONObject

open class TorvelorOrganismFactory private constructor() : OrganismFactory() {

    override fun build(json: JSONObject): IOrganism? {
        val type = BaseOrganism.ComponentType[json.optString("component")]
        return when (type) {
            // Passes this instead of relying on the constructors' default
            // OrganismFactory.instance, so these organisms are given this factory rather than the
            // base one.
            BaseOrganism.ComponentType.CAROUSEL -> Carousel(json, this)
            BaseOrganism.ComponentType.TIMELINE -> TorvelorTimeline(json, this)
            BaseOrganism.ComponentType.TOPSTORIES -> TopStories(json, this)
            else -> super.build(json)
        }
    }

    companion object {
        /**
         * Created lazily on first access.
         */
        val instance by lazy { TorvelorOrganismFactory() }
    }
}
