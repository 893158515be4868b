package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.StaticContent

import org.json.JSONException
import org.json.JSONObject

/**
 * This interface specifies interface for static content factory, that instantiates right static
 * content organism based on provided JSON object.
 */
interface IStaticContentFactory {

    /**
     * Builds organism base on particular JSON object.
     *
     * @param type the type of static content organism
     * @param organismJson JSON object which describes organism to be instantiated
     * @param organismFactory IOrganismFactory for static content factory
     * @return the instantiated organism
     */
    @Throws(JSONException::class)
    fun build(
        type: StaticContent.StaticContentType,
        organismJson: JSONObject,
        organismFactory: IOrganismFactory
    ): StaticContent?
}
