/*
 * A static table from data-binding BR ids to variable names, filled once when the class is loaded.
 */
package lookup;

import android.util.SparseArray;

/**
 * The names of the auth module's data-binding variables by their BR ids (cz.obrirel.auth.BR),
 * read by cz.obrirel.auth.DataBinderMapperImpl.convertBrIdToString.
 */
public class BrIdLookup {
  /**
   * Sized for the eight entries below. Ids not put here read back as null from SparseArray.get.
   */
  public static final SparseArray<String> keys = new SparseArray<String>(8);

  static {
    // Id 0 is the binding library's catch-all _all entry; the remaining ids follow the names in
    // alphabetical order.
    keys.put(0, "_all");
    keys.put(1, "avatarImageUrl");
    keys.put(2, "hasWarning");
    keys.put(3, "isAuthorized");
    keys.put(4, "isPremium");
    keys.put(5, "viewModel");
    keys.put(6, "withDivider");
    keys.put(7, "withOpenProfileIcon");
  }
}
