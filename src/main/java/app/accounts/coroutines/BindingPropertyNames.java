/*
 * Maps integer binding property ids 0 through 7 to their property-name strings in one static
 * SparseArray, filled once when the class loads.
 */
package app.accounts.coroutines;

import android.util.SparseArray;

public abstract class BindingPropertyNames {
    public static final SparseArray NAMES;

    static {
        // Initial capacity 8 matches the eight entries put below.
        SparseArray sparseArray = new SparseArray(8);
        NAMES = sparseArray;
        sparseArray.put(0, "_all");
        sparseArray.put(1, "avatarImageUrl");
        sparseArray.put(2, "hasWarning");
        sparseArray.put(3, "isAuthorized");
        sparseArray.put(4, "isPremium");
        sparseArray.put(5, "viewModel");
        sparseArray.put(6, "withDivider");
        sparseArray.put(7, "withOpenProfileIcon");
    }
}
