package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.IOrganism

import org.json.JSONObject

/**
 * This interface specifies interface for organism factory, that instantiates right organism based
 * on provided JSON object.
 */
interface IOrganismFactory {

    /**
     * Builds organism base on particular JSON object.
     *
     * @param json the JSON object which describes organism to be instantiated
     * @return the instantiated organism
     */
    fun build(json: JSONObject): IOrganism?
}
