/*
 * Maps each variable id to its name, with id 0 the data-binding catch-all _all; the ids run from 0
 * to 7 and fill the initial capacity of 8 exactly.
 */
package binding;

import android.util.SparseArray;

/**
 * The binding variable names of cz.obrirel.ads.ui.BR by id, for that module's DataBinderMapperImpl.
 */
public class InnerBrLookup {
  public static final SparseArray<String> sKeys = new SparseArray<String>(8);

  static {
    sKeys.put(0, "_all");
    sKeys.put(1, "avatarImageUrl");
    sKeys.put(2, "hasWarning");
    sKeys.put(3, "isAuthorized");
    sKeys.put(4, "isPremium");
    sKeys.put(5, "viewModel");
    sKeys.put(6, "withDivider");
    sKeys.put(7, "withOpenProfileIcon");
  }
}
