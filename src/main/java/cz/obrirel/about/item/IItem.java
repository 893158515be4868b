/*
 * Pairs a widget, which supplies the row's view type, with its Parcelable model.
 */
package cz.obrirel.about.item;

import android.os.Parcelable;

import cz.obrirel.about.model.IModel;
import cz.obrirel.about.widget.IWidget;

public interface IItem<W extends IWidget, M extends IModel> extends Parcelable {
    M getModel();
    W getWidget();
}
