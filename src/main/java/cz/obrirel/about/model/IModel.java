/*
 * Marker for row data; it requires only Parcelable, so items can parcel their models.
 */
package cz.obrirel.about.model;

import android.os.Parcelable;

public interface IModel extends Parcelable {}
