/*
 * Base for molecules that expose wrapped content, built by the subclass's
 * createMoleculeWrappedContent on first access to wrappedContent and cached afterwards.
 */
package cz.obrirel.cns.model

import android.os.Parcel

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent

import org.json.JSONObject

abstract class BaseContentWrappingMolecule: BaseMolecule {
    val wrappedContent by lazy {
        createMoleculeWrappedContent()
    }
    abstract fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent>


    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject) : super(obj) {
    }
}
