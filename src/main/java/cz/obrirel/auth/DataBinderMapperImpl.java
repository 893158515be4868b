/*
 * Maps this module's layout resource IDs to data binding classes. A static table turns each known
 * layout ID into a small local code. getDataBinder switches on that code, checks the root view's
 * tag against the expected string and builds the matching binding. getLayoutId goes the other way
 * through LayoutTagMap. collectDependencies registers the base adapters mapper as a dependency.
 */
package cz.obrirel.auth;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.databinding.DialogAccountBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountRemoveBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountSelectionBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBindingImpl;
import cz.obrirel.auth.databinding.FragmentLoginBindingImpl;
import cz.obrirel.auth.databinding.ListAccountActionBindingImpl;
import cz.obrirel.auth.databinding.ListAccountBindingImpl;
import cz.obrirel.auth.databinding.WidgetUserAvatarBindingImpl;

import java.util.ArrayList;
import java.util.List;

import lookup.BrIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout that is not in this table.
   */
  private static final int LAYOUT_DIALOGACCOUNT = 1;

  private static final int LAYOUT_DIALOGACCOUNTREMOVE = 2;

  private static final int LAYOUT_DIALOGACCOUNTSELECTION = 3;

  private static final int LAYOUT_DIALOGACCOUNTUNAUTHORIZED = 4;

  private static final int LAYOUT_FRAGMENTLOGIN = 5;

  private static final int LAYOUT_LISTACCOUNT = 6;

  private static final int LAYOUT_LISTACCOUNTACTION = 7;

  private static final int LAYOUT_WIDGETUSERAVATAR = 8;

  /**
   * Capacity 8 matches the eight entries the static block puts. The table is filled once at class
   * load and read by both getDataBinder overloads.
   */
  public static final SparseIntArray layoutCodesById = new SparseIntArray(8);

  static {
    layoutCodesById.put(R.layout.dialog_account, LAYOUT_DIALOGACCOUNT);
    layoutCodesById.put(R.layout.dialog_account_remove, LAYOUT_DIALOGACCOUNTREMOVE);
    layoutCodesById.put(R.layout.dialog_account_selection, LAYOUT_DIALOGACCOUNTSELECTION);
    layoutCodesById.put(R.layout.dialog_account_unauthorized, LAYOUT_DIALOGACCOUNTUNAUTHORIZED);
    layoutCodesById.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutCodesById.put(R.layout.list_account, LAYOUT_LISTACCOUNT);
    layoutCodesById.put(R.layout.list_account_action, LAYOUT_LISTACCOUNTACTION);
    layoutCodesById.put(R.layout.widget_user_avatar, LAYOUT_WIDGETUSERAVATAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and returns null to signal that this
    // mapper has no binding for it.
    int localizedLayoutId = layoutCodesById.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout was inflated. For a known layout, a missing
      // tag is a fatal error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGACCOUNT: {
          // Only the exact tag string is accepted. A dialog_account view tagged with any other
          // string throws IllegalArgumentException naming the received tag.
          if ("layout/dialog_account_0".equals(tag)) {
            return new DialogAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTREMOVE: {
          if ("layout/dialog_account_remove_0".equals(tag)) {
            return new DialogAccountRemoveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_remove is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTSELECTION: {
          if ("layout/dialog_account_selection_0".equals(tag)) {
            return new DialogAccountSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTUNAUTHORIZED: {
          if ("layout/dialog_account_unauthorized_0".equals(tag)) {
            return new DialogAccountUnauthorizedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_unauthorized is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTACCOUNT: {
          if ("layout/list_account_0".equals(tag)) {
            return new ListAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_account is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTACCOUNTACTION: {
          if ("layout/list_account_action_0".equals(tag)) {
            return new ListAccountActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_account_action is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETUSERAVATAR: {
          if ("layout/widget_user_avatar_0".equals(tag)) {
            return new WidgetUserAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_user_avatar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this only checks that the first view has a tag. No binding is ever built
    // here, so every path either returns null or throws.
    int localizedLayoutId = layoutCodesById.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    // A missing entry gives null, which is turned into 0 instead of being unboxed into a
    // NullPointerException.
    Integer tmpVal = LayoutTagMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks up the variable name for localId in BrIdLookup.keys. No fallback is applied, so an
    // unknown ID returns whatever that lookup yields.
    String tmpVal = (String) BrIdLookup.keys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency; a new mapper instance is created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
