/*
 * Turns a JSON array of cell objects into a row of TableCell items, and parcels the row as a plain
 * list.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray

class TableRow : Parcelable {
    var cells: MutableList<TableCell> = mutableListOf()

    constructor(arr: JSONArray?) {
        // A null array leaves the row with no cells.
        arr?.notNullItems { optJSONObject(it) }?.forEach { cell -> cells.add(TableCell(cell)) }
    }

    companion object CREATOR : Parcelable.Creator<TableRow> {
        override fun createFromParcel(parcel: Parcel): TableRow = TableRow(parcel)

        override fun newArray(size: Int): Array<TableRow?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) {
        // readList appends to the still empty cells list and uses TableCell's class loader to
        // rebuild each element.
        parcel.readList(cells, TableCell::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(cells)
    }

    override fun describeContents(): Int {
        return 0
    }
}
