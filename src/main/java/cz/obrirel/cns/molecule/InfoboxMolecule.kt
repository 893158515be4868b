/*
 * Holds an infobox block whose content is a list of child molecules, and presents those children
 * as one unit. JSON parsing builds each child through the molecule factory. Text-to-speech,
 * downloadable media and gallery media are gathered from whichever children support them, in list
 * order. Setting the read position splits it into a position for each readable child, using the
 * size of each child's TTSParts. Parcel fields are written and read back in the same order: base
 * fields, name, then children.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONException
import org.json.JSONObject


class InfoboxMolecule : BaseMolecule, IReadableByTTS, IDownloadableMediaContainer, IGalleryMediaContainer, IMoleculesContainer {
    var name: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
        // Reads in the same order writeToParcel writes (super, name, molecules), so any change to
        // one side must be mirrored on the other.
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    @Throws(JSONException::class)
    override fun parseProperties(obj: JSONObject) {
        val infoboxObj = obj.optJSONObject("infobox")
        if (infoboxObj != null) {
            // nameIsTitle defaults to true when absent; when it is false, name stays null and the
            // TTS text and parts use an empty string in its place.
            if (infoboxObj.optBoolean("nameIsTitle", true)) {
                name = infoboxObj.optString("name")
            }

            val jsonContent = infoboxObj.optJSONArray("content")
            if (jsonContent != null) {
                for (i in 0 until jsonContent.length()) {
                    val subItemObj = jsonContent.optJSONObject(i)
                    if (subItemObj != null) {
                        // Non-object entries and objects the factory returns null for are skipped;
                        // each built child gets this molecule's docUid.
                        val molecule = IMoleculeFactory.moleculeFactory.build(subItemObj)
                        if (molecule != null) {
                            molecule.docUid = docUid

                            // A nested infobox is built but dropped, so this parse path never puts
                            // an infobox inside molecules.
                            if (molecule !is InfoboxMolecule) {
                                molecules.add(molecule)
                            }
                        }
                    }
                }
            }
        }
    }

    //IReadableByTTS
    override var lastIndexByTTS = Integer.MIN_VALUE
        set(value) {
            field = value
            // Each assignment pushes the position down to the children; the property initializer
            // bypasses the setter, so nothing is transferred at construction.
            transferTTSInfoToSubMolecules()
        }

    override fun getTextForTts(): String {
        // Joined with the default ", " separator, both at the top level and between children, so a
        // null name still leaves a leading empty entry.
        return arrayOf(
                name.orEmpty(),
                molecules.filterIsInstance<IReadableByTTS>().joinToString { it.getTextForTts() }
        ).joinToString()
    }

    private fun transferTTSInfoToSubMolecules() {
        val index = lastIndexByTTS

        var offset = 0
        // Offsets add up only readable children's part counts; for example, parts A=3,
        // non-readable B, C=2 and index 4: A ends at 3 so it is marked already read, B adds
        // nothing, and C (offset 3, end 5) receives 4-3=1.
        molecules.mapIndexed { index, baseMolecule -> index to ((baseMolecule as? IReadableByTTS)?.TTSParts?.size ?: 0) }
                .forEach { (i, readPartSize) ->
                    val curEnd = offset + readPartSize
                    when {
                        index >= curEnd -> {
                            //already read
                            (molecules[i] as? IReadableByTTS)?.let { it.lastIndexByTTS = Integer.MIN_VALUE + 1 }
                        }
                        index > offset && index <= curEnd -> {
                            (molecules[i] as? IReadableByTTS)?.let { it.lastIndexByTTS = index - offset }
                        }
                        else -> {
                            (molecules[i] as? IReadableByTTS)?.let { it.lastIndexByTTS = Integer.MIN_VALUE }
                        }
                    }
                    if (molecules[i] is IReadableByTTS) {
                        offset += readPartSize
                    }
                }
    }

    //IDownloadableMediaContainer
    override fun getDownloadableMedias(trims: MutableList<WrapDownloadableTrim>): MutableList<Media> {
        return mutableListOf<Media>().apply {
            // Each child gets the same trims list, and results are flattened in child order.
            addAll(molecules.filterIsInstance<IDownloadableMediaContainer>().flatMap { it.getDownloadableMedias(trims) })
        }
    }

    //IGalleryMediaContainer
    override fun getGalleryMedias(): MutableList<Media> {
        return mutableListOf<Media>().apply {
            addAll(molecules.filterIsInstance<IGalleryMediaContainer>().flatMap { it.galleryMedias })
        }
    }

    //IMoleculesContainer
    override var molecules = mutableListOf<BaseMolecule>()

    override val TTSParts: MutableList<String>
        get() {
            // Index 0 is always the name, followed by every readable child's parts in list order.
            return mutableListOf(name.orEmpty()).apply {
                molecules.filterIsInstance<IReadableByTTS>().forEach {
                    addAll(it.TTSParts)
                }
            }
        }

    companion object CREATOR : Parcelable.Creator<InfoboxMolecule> {
        override fun createFromParcel(parcel: Parcel): InfoboxMolecule {
            return InfoboxMolecule(parcel)
        }

        override fun newArray(size: Int): Array<InfoboxMolecule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeList(molecules)
    }
}
