/*
 * Builds the dialog_account_selection binding. mapBindings walks the root into a six-slot array,
 * using the id table for slots 1 to 5 and slot 0 for the root. The private constructor then casts
 * each slot into the matching parent field. The layout declares no variables or observed fields,
 * so invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty
 * flag.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cz.obrirel.auth.R;

public class DialogAccountSelectionBindingImpl extends DialogAccountSelectionBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers feed the casts below: 3 and 4 are the two LinearLayouts, 2 and 1 the text
    // views, and 5 the progress bar.
    sViewsWithIds.put(R.id.dialogTitle, 1);
    sViewsWithIds.put(R.id.dialogDescription, 2);
    sViewsWithIds.put(R.id.accounts, 3);
    sViewsWithIds.put(R.id.addAccount, 4);
    sViewsWithIds.put(R.id.loadingIndicator, 5);
  }

  /**
   * Set to all ones so the binding shows pending work from construction until executeBindings
   * runs.
   */
  public long mDirtyFlags = -1L;

  public DialogAccountSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the five mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogAccountSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order; for example accounts comes
    // first but lives in slot 3.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (ProgressBar) bindings[5]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Schedules the first rebind, which here only resets the flags.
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
    // The layout has no variables, yet any id is answered with true.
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
