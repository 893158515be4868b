/*
 * Parses one table cell from JSON and round-trips it through a Parcel. Missing strings become
 * null, spans stay at one or more, an unknown alignment falls back to CENTER, and unknown text
 * styles are dropped. The Parcel constructor reads in exactly the order writeToParcel writes,
 * storing the alignment by ordinal and the styles by enum name.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * One cell of a table molecule: its text (HTML), span, link and style.
 */
class TableCell : Parcelable {

    enum class TableCellTextStyle(val type: String) {
        BOLD("bold"), ITALIC("italic"), UNDERLINE("underline");

        companion object {
            /**
             * Returns null for an unknown or null type, and the JSON constructor drops those
             * through mapNotNull.
             */
            fun get(type: String?): TableCellTextStyle? = values().firstOrNull { it.type == type }
        }
    }

    enum class TableCellTextAlign(val type: String) {
        LEFT("left"), CENTER("center"), RIGHT("right");

        companion object {
            /**
             * Unlike the style lookup, this never returns null: "justify" or a missing value both
             * give CENTER.
             */
            fun get(type: String?): TableCellTextAlign = values().firstOrNull { it.type == type } ?: CENTER
        }
    }

    var value: String? = null
    var href: String? = null
    var colSpan: Int = 1
    var rowSpan: Int = 1

    /**
     * 0 marks a highlighted (header) cell.
     */
    var predefinedStyle: Int = -1
    var textAlign: TableCellTextAlign = TableCellTextAlign.CENTER
    var textStyles: MutableList<TableCellTextStyle> = mutableListOf()

    constructor(obj: JSONObject) {
        value = obj.optString("value").takeUnless { it.isEmpty() }
        href = obj.optString("href").takeUnless { it.isEmpty() }
        // coerceAtLeast keeps a span of zero or below at 1; for example, colSpan -2 becomes 1.
        colSpan = obj.optInt("colSpan", 1).coerceAtLeast(1)
        rowSpan = obj.optInt("rowSpan", 1).coerceAtLeast(1)
        predefinedStyle = obj.optInt("predefinedStyle", -1)
        textAlign = TableCellTextAlign.get(obj.optString("textAlign"))
        obj.optJSONArray("textStyles")?.let { styles ->
            (0 until styles.length()).mapNotNull { TableCellTextStyle.get(styles.optString(it)) }.forEach { textStyles.add(it) }
        }
    }

    constructor(parcel: Parcel) {
        value = parcel.readString()
        href = parcel.readString()
        colSpan = parcel.readInt()
        rowSpan = parcel.readInt()
        predefinedStyle = parcel.readInt()
        // The ordinal decodes correctly only while TableCellTextAlign keeps the order it had when
        // the parcel was written.
        textAlign = TableCellTextAlign.values()[parcel.readInt()]
        parcel.createStringArrayList()?.forEach { textStyles.add(TableCellTextStyle.valueOf(it)) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(href)
        parcel.writeInt(colSpan)
        parcel.writeInt(rowSpan)
        parcel.writeInt(predefinedStyle)
        parcel.writeInt(textAlign.ordinal)
        parcel.writeStringList(textStyles.map { it.name })
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TableCell> {
        override fun createFromParcel(parcel: Parcel): TableCell = TableCell(parcel)

        override fun newArray(size: Int): Array<TableCell?> = arrayOfNulls(size)
    }
}
