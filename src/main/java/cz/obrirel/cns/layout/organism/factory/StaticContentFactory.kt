/*
 * Turns an already resolved static content type into the matching StaticContent subclass, handing
 * the JSON and the organism factory to its constructor. Types without a branch return null. The
 * companion keeps a replaceable factory reference, initially an instance of this class, which code
 * in the same module can swap through the internal staticContentFactory property. The class is
 * open, so build can be overridden.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.cns.layout.organism.StaticContent

import org.json.JSONException
import org.json.JSONObject

/**
 * This class instantiates static content organisms. If new organism is added, please, update
 * implementation accordingly!
 */
open class StaticContentFactory: IStaticContentFactory {

    @Throws(JSONException::class)
    override fun build(
        type: StaticContent.StaticContentType,
        organismJson: JSONObject,
        organismFactory: IOrganismFactory
    ): StaticContent? {
        // The else branch covers every StaticContentType constant not listed above.
        return when (type) {
            StaticContent.StaticContentType.PODCAST -> PodcastStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.SECTIONS -> SectionsStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.PROMO_SINGLE -> PromoSingleStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.PROMO_DOUBLE -> PromoDoubleStaticContent(organismJson, organismFactory)
            else -> null
        }
    }

    companion object {

        /**
         * Starts as a fresh StaticContentFactory. Only the setter below replaces it.
         */
        private var defaultFactory: IStaticContentFactory = StaticContentFactory()

        internal var staticContentFactory: IStaticContentFactory
            get() = defaultFactory
            set(factory) {
                // This is shared companion state, so every later read of staticContentFactory
                // returns the replacement.
                defaultFactory = factory
            }
    }
}
