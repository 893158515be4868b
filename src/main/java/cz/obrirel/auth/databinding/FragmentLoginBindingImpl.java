/*
 * Builds the fragment_login binding from an inflated view tree. The public constructor has
 * mapBindings walk the root into a ten-slot array, with the root LinearLayout in slot 0 and nine
 * ids from the table in slots 1 to 9. The private constructor casts each slot into the parent's
 * fields. The binding has no variables or observed fields, so a rebind just clears the dirty flag.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import cz.obrirel.auth.R;
import cz.obrirel.auth.widget.CustomWebView;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each slot number here must match the index cast for that view in the private constructor,
    // for example webView at 1 and retryButton at 9.
    sViewsWithIds.put(R.id.webView, 1);
    sViewsWithIds.put(R.id.progressIndicator, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.errorLayout, 4);
    sViewsWithIds.put(R.id.logo, 5);
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(R.id.subtitle, 7);
    sViewsWithIds.put(R.id.errorMessage, 8);
    sViewsWithIds.put(R.id.retryButton, 9);
  }

  /**
   * Starts all ones so a pending rebind is reported until executeBindings sets it to 0.
   */
  public long mDirtyFlags = -1L;

  public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 is the root plus the nine mapped ids; null means the layout has no includes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // content is the root itself (slot 0), so clearing its tag below clears the root's tag.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ScrollView) bindings[4]
        , (TextView) bindings[8]
        , (ImageView) bindings[5]
        , (ProgressBar) bindings[2]
        , (Button) bindings[9]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (Toolbar) bindings[3]
        , (CustomWebView) bindings[1]
        );
    this.content.setTag(null);
    setRootTag(root);
    // Schedules the first rebind, whose only effect is resetting mDirtyFlags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // The layout has no variables; every id is answered with true and nothing is stored.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
