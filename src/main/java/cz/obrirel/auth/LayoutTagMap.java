/*
 * Holds the reverse mapping from root-view tag strings to layout resource IDs. It is filled once
 * at class load and read by DataBinderMapperImpl.getLayoutId. Its keys must match the tags
 * getDataBinder compares against, or the two directions disagree.
 */
package cz.obrirel.auth;

import java.util.HashMap;

public abstract class LayoutTagMap {
  public static final HashMap<String, Integer> layoutIdsByTag  = new HashMap<String, Integer>(8);

  static {
    layoutIdsByTag.put("layout/dialog_account_0", R.layout.dialog_account);
    layoutIdsByTag.put("layout/dialog_account_remove_0", R.layout.dialog_account_remove);
    layoutIdsByTag.put("layout/dialog_account_selection_0", R.layout.dialog_account_selection);
    layoutIdsByTag.put("layout/dialog_account_unauthorized_0", R.layout.dialog_account_unauthorized);
    layoutIdsByTag.put("layout/fragment_login_0", R.layout.fragment_login);
    layoutIdsByTag.put("layout/list_account_0", R.layout.list_account);
    layoutIdsByTag.put("layout/list_account_action_0", R.layout.list_account_action);
    layoutIdsByTag.put("layout/widget_user_avatar_0", R.layout.widget_user_avatar);
  }
}
