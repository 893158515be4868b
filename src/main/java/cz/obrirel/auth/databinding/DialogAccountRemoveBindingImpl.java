/*
 * Builds the dialog_account_remove binding from an inflated view tree. The static id table gives
 * three views their slots, 1 to 3. The public constructor has mapBindings walk the root into a
 * four-slot array, with the root in slot 0. The private constructor casts those slots into the
 * parent's fields. The layout has no variables or observed fields, so a rebind only clears the
 * dirty flag.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cz.obrirel.auth.R;

public class DialogAccountRemoveBindingImpl extends DialogAccountRemoveBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes cast in the private constructor: 1 is dialogTitle,
    // 2 is dialogDescription, 3 is appsWithAccount.
    sViewsWithIds.put(R.id.dialogTitle, 1);
    sViewsWithIds.put(R.id.dialogDescription, 2);
    sViewsWithIds.put(R.id.appsWithAccount, 3);
  }

  /**
   * Starts as all ones, so the binding reports pending work until the first executeBindings clears
   * it.
   */
  public long mDirtyFlags = -1L;

  public DialogAccountRemoveBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size of 4 covers the root in slot 0 plus the three ids in the table; no included layouts
    // are passed, hence null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DialogAccountRemoveBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields are observed, so onFieldChange is never routed anything.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules one rebind, which resets mDirtyFlags to 0.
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
    // No variable is declared for this layout; the method reports true for any id without storing
    // anything.
    boolean variableSet = true;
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
