/*
 * A poll molecule read from the "poll" object of its JSON: server id, local uid, question, active
 * flag and answers. Parceling writes the base fields first, then these in the order the Parcel
 * constructor reads them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.Answer

import org.json.JSONObject

/**
 * A poll: its question and answers with their vote counts; [id] names it on the server, [uid]
 * in the local store of the reader's votes.
 */
class PollMolecule : BaseMolecule {

    var id: String? = null
    var uid: Int = 0
    var question: String? = null
    var answers: MutableList<Answer> = mutableListOf()

    /**
     * False once voting has closed.
     */
    var isActive: Boolean = true

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // Without a "poll" object every field keeps its default: id and question null, uid 0,
        // answers empty and isActive true.
        val poll = obj.optJSONObject("poll") ?: return
        id = poll.optString("_id").takeUnless { it.isEmpty() }
        uid = poll.optInt("uid")
        question = poll.optString("question").takeUnless { it.isEmpty() }
        isActive = poll.optBoolean("isActive", true)
        poll.optJSONArray("answers")?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.forEach { answers.add(Answer(it)) }
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()
        uid = parcel.readInt()
        question = parcel.readString()
        // readTypedList fills the freshly created answers list through Answer.CREATOR, matching
        // writeTypedList in writeToParcel.
        parcel.readTypedList(answers, Answer.CREATOR)
        // Any byte other than 0 means active, mirroring the 1 or 0 written for isActive.
        isActive = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeInt(uid)
        parcel.writeString(question)
        parcel.writeTypedList(answers)
        parcel.writeByte(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PollMolecule> {
        override fun createFromParcel(parcel: Parcel): PollMolecule = PollMolecule(parcel)

        override fun newArray(size: Int): Array<PollMolecule?> = arrayOfNulls(size)
    }
}
