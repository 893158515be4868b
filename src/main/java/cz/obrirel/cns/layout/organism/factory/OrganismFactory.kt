/*
 * Maps the JSON "component" string to a concrete organism and constructs it, passing this factory
 * into each constructor so nested organisms can be built through the same factory. Component
 * values that match none of the listed branches yield null. The companion exposes one lazily
 * created shared instance, which Properties also uses as its default factory.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.ActualBox
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.Container
import cz.obrirel.cns.layout.organism.EBox
import cz.obrirel.cns.layout.organism.HorizontalTimeline
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.SectionBox
import cz.obrirel.cns.layout.organism.StaticContent
import cz.obrirel.cns.layout.organism.Timeline
import cz.obrirel.cns.layout.organism.TopStory
import cz.obrirel.cns.layout.organism.settings.TimelineSettings

import org.json.JSONObject

/**
 * This class instantiates organisms. If new organism is added, please, update implementation
 * accordingly!
 */
open class OrganismFactory : IOrganismFactory {

    /**
     * optString returns an empty string when "component" is missing, so an absent key goes through
     * the same ComponentType lookup as any other value.
     */
    override fun build(json: JSONObject): IOrganism? {
        return when(BaseOrganism.ComponentType.get(json.optString("component"))) {
            BaseOrganism.ComponentType.EBOX -> EBox(json, this)
            BaseOrganism.ComponentType.TOPSTORY -> TopStory(json, this)
            BaseOrganism.ComponentType.SECTIONBOX -> SectionBox(json, this)
            BaseOrganism.ComponentType.HORIZONTALTIMELINE -> HorizontalTimeline(json, this)
            // Static content is not constructed directly here; choosing the subtype is delegated
            // to StaticContent.create.
            BaseOrganism.ComponentType.STATICCONTENT -> StaticContent.create(json, this)
            // Timeline is generic and is built here with TimelineSettings as its settings type.
            BaseOrganism.ComponentType.TIMELINE -> Timeline<TimelineSettings>(json, this)
            BaseOrganism.ComponentType.ACTUALBOX -> ActualBox(json, this)
            BaseOrganism.ComponentType.CONTAINER -> Container(json, this)
            else -> null
        }
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the instance is created once, on the
         * first read of instance.
         */
        private val lazyInstance: Lazy<OrganismFactory> = lazy { OrganismFactory() }

        val instance: OrganismFactory
            get() = lazyInstance.value
    }
}
