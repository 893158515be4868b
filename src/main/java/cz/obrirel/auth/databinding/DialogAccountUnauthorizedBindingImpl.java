/*
 * Binds dialog_account_unauthorized to an AccountViewModel and drives the nested list_account
 * binding from it. mapBindings fills eight slots. Slot 0 is the ConstraintLayout root and slot 1
 * is the included list_account binding, and the rest come from the id table. A 64-bit dirty mask
 * records what changed: bit 0x1 the included binding, 0x2 the isAuthorized StateFlow, 0x4 a new
 * view model, and 0x8 a full invalidation. executeBindings reads and clears the mask under the
 * lock. It then updates only the parts whose bits are set and finally runs the nested binding.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

import kotlinx.coroutines.flow.StateFlow;

public class DialogAccountUnauthorizedBindingImpl extends DialogAccountUnauthorizedBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The include sits inside slot 0, the root, and its binding lands in slot 1; the array size of
    // 8 covers every slot.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
        new String[] {"list_account"},
        new int[] {1},
        new int[] {R.layout.list_account});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logoImage, 2);
    sViewsWithIds.put(R.id.closeButton, 3);
    sViewsWithIds.put(R.id.unauthorizedMessage, 4);
    sViewsWithIds.put(R.id.activeAccountButtons, 5);
    sViewsWithIds.put(R.id.reloginButton, 6);
    sViewsWithIds.put(R.id.logOutUnauthrorizedButton, 7);
  }
  /**
   * All ones at first, so every mask test in executeBindings would pass if it ran before
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public DialogAccountUnauthorizedBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogAccountUnauthorizedBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 2 observed local fields: id 0 for the included binding and id 1 for
    // viewModel.isAuthorized.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[0]
        , (ListAccountBinding) bindings[1]
        , (LinearLayout) bindings[5]
        , (ImageButton) bindings[3]
        , (MaterialButton) bindings[7]
        , (ImageView) bindings[2]
        , (MaterialButton) bindings[6]
        , (TextView) bindings[4]
        );
    this.accountDialog.setTag(null);
    // Links the nested binding to this one so that its changes and lifecycle follow the parent.
    setContainedBinding(this.activeAccount);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit; the masks 0xe and 0xc in executeBindings both include it,
        // so every binding step runs.
        mDirtyFlags = 0x8L;
    }
    // The nested binding is invalidated as well, so its own views refresh on the next pass.
    activeAccount.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested binding counts as pending here, even when this binding's own
    // flags are zero.
    if (activeAccount.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; the cast throws if the object is not an AccountViewModel, and
    // any other id returns false.
    if (BR.viewModel == variableId) {
      setViewModel((AccountViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AccountViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing in 0x4 keeps bits already pending, so a view model change and a flow emission that
      // arrive before one rebind are handled together.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The nested binding gets the same owner, which it needs to observe its own flows.
    activeAccount.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers are the local field ids used in registration: 0 is the include and 1 is the
    // StateFlow registered in executeBindings.
    switch (localFieldId) {
      case 0 :
        return onChangeActiveAccount((ListAccountBinding) object, fieldId);
      case 1 :
        return onChangeViewModelIsAuthorized((StateFlow<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeActiveAccount(ListAccountBinding ActiveAccount, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsAuthorized(StateFlow<Boolean> ViewModelIsAuthorized, int fieldId) {
    // Only an all-properties change is treated as dirty; any other fieldId is ignored and reported
    // as unhandled.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change that arrives during the rest
      // of the pass sets new bits for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean viewModelIsAuthorizedGetValue = null;
    StateFlow<Boolean> viewModelIsAuthorized = null;
    AccountViewModel viewModel = mViewModel;

    // 0xe is 0x2, 0x4 and 0x8 together. For example, a new model (0x4) or a flow emission (0x2)
    // both lead to a fresh read of isAuthorized.
    if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isAuthorized
                    viewModelIsAuthorized = viewModel.isAuthorized();
                }
                // Re-registers slot 1 on the current flow; a null flow, when there is no model,
                // removes the previous observation.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsAuthorized);

                if (viewModelIsAuthorized != null) {
                    // read viewModel.isAuthorized.getValue()
                    viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // safeUnbox turns a null value into false, so the nested root is disabled when there is no
        // model or flow.
        this.activeAccount.getRoot().setEnabled(ViewDataBinding.safeUnbox(viewModelIsAuthorizedGetValue));
    }
    // 0xc is 0x4 plus 0x8, so the model is passed down only on a new model or a full refresh, not
    // on a flow emission alone.
    if ((dirtyFlags & 0xcL) != 0) {
        this.activeAccount.setViewModel(viewModel);
    }
    // These constant flags are set only on a full refresh (0x8), which invalidateAll triggers at
    // construction.
    if ((dirtyFlags & 0x8L) != 0) {
        this.activeAccount.setWithDivider(false);
        this.activeAccount.setWithOpenProfileIcon(false);
    }
    // Runs the nested binding's pending work after its inputs above are set.
    executeBindingsOn(activeAccount);
  }
}
