/*
 * Contract that every layout organism meets, so OrganismLayout can hold mixed kinds and callers
 * can swap the factory after construction.
 */
package cz.obrirel.cns.layout.organism

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory

interface IOrganism {

    fun getType(): String
    fun getTitle(): String
    fun getId(): String?
    fun getSourceZoneId(): String
    fun getLimit(): Int
    fun getOrganismFactory(): IOrganismFactory
    fun setOrganismFactory(organismFactory: IOrganismFactory)
}
