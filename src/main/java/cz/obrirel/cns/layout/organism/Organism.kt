/*
 * Common base for organism kinds that use plain Settings and Properties. It only supplies those
 * two instances and forwards both constructors, with the shared OrganismFactory as the default.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.Settings

import org.json.JSONObject

abstract class Organism : BaseOrganism<Settings, Properties> {

    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    /**
     * Properties receives organismFactory rather than a fixed instance.
     */
    override fun createPropertiesInstance(obj: JSONObject?): Properties = Properties(obj, organismFactory)

    override fun createSettingsInstance(obj: JSONObject?): Settings = Settings(obj)

}
