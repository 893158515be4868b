/*
 * Builds a table from a JSON "grid" array of row arrays, turning each inner array into a TableRow,
 * and carries those rows through Android parcels. The row, column and cell counts are recomputed
 * on every read from the current rows, so they follow any later change to tableRows.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.TableRow
import org.json.JSONObject

/**
 * [BaseMolecule] implementation for 'table' table type.
 */

class TableMolecule : BaseMolecule {

    var tableRows: MutableList<TableRow> = ArrayList()
    val rowCount: Int
        get() = tableRows.size
    val colCount: Int
        get() = tableRows.maxOfOrNull { tableRow -> tableRow.cells.sumOf { it.colSpan } } ?: 0
    val cellCount: Int
        get() = tableRows.sumOf { it.cells.size }

    constructor(obj: JSONObject) : super(obj) {
        this.parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // A missing grid leaves the table empty, and entries that are not arrays are skipped.
        val grid = obj.optJSONArray("grid")
        grid?.run {
            (0 until length())
                .map { optJSONArray(it) }
                .filterNotNull()
                .forEach { tableRows.add(TableRow(it)) }
        }
    }


    constructor(parcel: Parcel) : super(parcel) {
        // Fills the list made by the field initializer, in the order writeToParcel wrote it.
        parcel.readList(tableRows, TableRow::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(tableRows)
    }

    companion object CREATOR : Parcelable.Creator<TableMolecule?> {
        override fun createFromParcel(parcel: Parcel): TableMolecule {
            return TableMolecule(parcel)
        }

        override fun newArray(size: Int): Array<TableMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
