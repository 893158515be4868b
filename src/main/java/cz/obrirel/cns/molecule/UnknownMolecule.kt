/*
 * Handles molecule types that no other class covers: it wraps no content, parses no properties and
 * reports the unrecognized type to statistics. Parcel restoration is left entirely to the base
 * class.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.stat.CnsStatUtilImpl
import org.json.JSONObject

/**
 * [BaseMolecule] implementation for parsing of 'unknown' molecule type.
 */
class UnknownMolecule : BaseContentWrappingMolecule {
    override fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent> {
        // An empty list, so this molecule produces no wrapped content.
        return emptyList()
    }

    constructor(obj: JSONObject) : super(obj) {
        // Reports the "component" value, or the whole JSON text when that key is absent, so the
        // statistic still names what arrived.
        val component = obj.optString("component", obj.toString())
        CnsStatUtilImpl.hitUnknownMolecule(component)
    }

    override fun parseProperties(obj: JSONObject) {}


    /**
     * PARCELIZATION
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnknownMolecule?> {
        override fun createFromParcel(parcel: Parcel): UnknownMolecule {
            return UnknownMolecule(parcel)
        }

        override fun newArray(size: Int): Array<UnknownMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
