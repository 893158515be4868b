/*
 * Keeps one account row in step with an AccountViewModel and two boolean flags. Every input has a
 * bit in mDirtyFlags, listed in the table at the end of the class. The setters and the observer
 * callbacks in onFieldChange only raise bits and request a rebind. executeBindings snapshots and
 * clears the bits, re-reads only the view-model sources whose bits are set and re-subscribes to
 * their LiveData or StateFlow. It then writes the results into the row's views and into the
 * included avatar binding, which it runs in the same pass. setLifecycleOwner and invalidateAll
 * also pass through to that nested binding.
 */
package cz.obrirel.auth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;
import cz.obrirel.auth.widget.ViewExtenstionsKt;

import kotlinx.coroutines.flow.StateFlow;

public class ListAccountBindingImpl extends ListAccountBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // There are seven binding slots in all; slot 1, the ConstraintLayout, holds the include of
        // widget_user_avatar, and that binding lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"widget_user_avatar"},
            new int[] {6},
            new int[] {R.layout.widget_user_avatar});
    }
    // views
    @NonNull
    public final View mboundView5;

    public ListAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, null));
    }

    private ListAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 7 matches the observable ids 0 to 6 that onFieldChange handles.
        // Slot mapping: 2 is the user name, 3 the account name, 4 the open-profile icon, 5 the
        // divider and 6 the avatar binding.
        super(bindingComponent, root, 7, (TextView) bindings[3], (ImageView) bindings[4],
                (WidgetUserAvatarBinding) bindings[6], (TextView) bindings[2]);
        this.accountName.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.openProfileIcon.setTag(null);
        // Marks the included avatar binding as contained in this one.
        setContainedBinding(this.userAvatar);
        this.userName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with just 0x400. Every mask tested in
        // executeBindings contains 0x400, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking the snapshot and clearing under the lock means a change that arrives while
            // views are being written raises bits for the next pass rather than being lost.
            mDirtyFlags = 0;
        }
        boolean withDivider = mWithDivider;
        boolean withOpenProfileIcon = mWithOpenProfileIcon;
        AccountViewModel viewModel = mViewModel;
        int withDividerViewVISIBLEViewGONE = 0;
        int withOpenProfileIconViewVISIBLEViewGONE = 0;
        boolean viewModelIsActiveGetValueBox = false;
        Boolean viewModelHasWarningGetValue = null;
        String viewModelAccountName = null;
        String viewModelUserNameGetValue = null;
        int viewModelAccountNameGetValueViewVISIBLEViewGONE = 0;
        String viewModelAvatarUrlGetValue = null;
        Boolean viewModelIsPremiumGetValue = null;
        Boolean viewModelIsAuthorizedGetValue = null;

        // 0x480 means withDivider or invalidate-all. Example: setWithDivider(true) leaves only
        // 0x80 set, so this yields 0 (VISIBLE) and the divider shows. The view-model block below
        // is skipped because 0x80 is outside 0x677.
        if ((dirtyFlags & 0x480L) != 0) {
            dirtyFlags |= withDivider ? 0x4000L : 0x2000L;
            withDividerViewVISIBLEViewGONE = withDivider ? 0 : 8;
        }
        // The same pattern applies to the open-profile icon, driven by bit 0x100: false yields 8
        // (GONE).
        if ((dirtyFlags & 0x500L) != 0) {
            dirtyFlags |= withOpenProfileIcon ? 0x10000L : 0x8000L;
            withOpenProfileIconViewVISIBLEViewGONE = withOpenProfileIcon ? 0 : 8;
        }

        // 0x677 joins the six observed source bits, the viewModel bit 0x200 and invalidate-all, so
        // a new viewModel refreshes every derived value. Each inner block tests its own source bit
        // plus 0x600.
        if ((dirtyFlags & 0x677L) != 0) {

            if ((dirtyFlags & 0x601L) != 0) {
                    LiveData<Boolean> viewModelIsActive = null;
                    if (viewModel != null) {
                        // read viewModel.isActive()
                        viewModelIsActive = viewModel.isActive();
                    }
                    // Passing the current source, or null when viewModel is null, moves the
                    // observer held under id 0 to it, so later changes come back through
                    // onFieldChange case 0. safeUnbox then turns a missing value into false, so
                    // the user name is not bold.
                    updateLiveDataRegistration(0, viewModelIsActive);

                    // read ViewDataBinding.safeUnbox(viewModel.isActive().getValue())
                    viewModelIsActiveGetValueBox = ViewDataBinding.safeUnbox(
                            viewModelIsActive != null ? viewModelIsActive.getValue() : null);
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    StateFlow<Boolean> viewModelHasWarning = null;
                    if (viewModel != null) {
                        // read viewModel.getHasWarning()
                        viewModelHasWarning = viewModel.getHasWarning();
                    }
                    // Id 1 must match the case in onFieldChange that raises 0x2; ids 2, 4, 5 and 6
                    // below pair with their cases the same way.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelHasWarning);

                    if (viewModelHasWarning != null) {
                        // read viewModel.getHasWarning().getValue()
                        viewModelHasWarningGetValue = viewModelHasWarning.getValue();
                    }
            }
            // Runs when the viewModel is replaced or the user name flow emits (0x10). The account
            // name is a plain getter, so it is re-read here each time the comparison is redone.
            // Example: an account name of "a" and a user name of "a" are equal, which gives 8
            // (GONE). A null account name never counts as equal, so the account name stays
            // visible.
            if ((dirtyFlags & 0x610L) != 0) {
                    StateFlow<String> viewModelUserName = null;
                    if (viewModel != null) {
                        // read viewModel.getAccountName()
                        viewModelAccountName = viewModel.getAccountName();
                        // read viewModel.getUserName()
                        viewModelUserName = viewModel.getUserName();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelUserName);

                    if (viewModelUserName != null) {
                        // read viewModel.getUserName().getValue()
                        viewModelUserNameGetValue = viewModelUserName.getValue();
                    }

                    // read viewModel.getAccountName().equals(viewModel.getUserName().getValue())
                    boolean viewModelAccountNameGetValueViewModelUserNameGetValue = (viewModelAccountName) != null ? viewModelAccountName.equals(viewModelUserNameGetValue) : false;
                    dirtyFlags |= viewModelAccountNameGetValueViewModelUserNameGetValue ? 0x1000L : 0x800L;
                    // the account name is hidden when it only repeats the user name
                    viewModelAccountNameGetValueViewVISIBLEViewGONE = viewModelAccountNameGetValueViewModelUserNameGetValue ? 8 : 0;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                    StateFlow<String> viewModelAvatarUrl = null;
                    if (viewModel != null) {
                        // read viewModel.getAvatarUrl()
                        viewModelAvatarUrl = viewModel.getAvatarUrl();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelAvatarUrl);

                    if (viewModelAvatarUrl != null) {
                        // read viewModel.getAvatarUrl().getValue()
                        viewModelAvatarUrlGetValue = viewModelAvatarUrl.getValue();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    StateFlow<Boolean> viewModelIsPremium = null;
                    if (viewModel != null) {
                        // read viewModel.isPremium()
                        viewModelIsPremium = viewModel.isPremium();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelIsPremium);

                    if (viewModelIsPremium != null) {
                        // read viewModel.isPremium().getValue()
                        viewModelIsPremiumGetValue = viewModelIsPremium.getValue();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    StateFlow<Boolean> viewModelIsAuthorized = null;
                    if (viewModel != null) {
                        // read viewModel.isAuthorized()
                        viewModelIsAuthorized = viewModel.isAuthorized();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelIsAuthorized);

                    if (viewModelIsAuthorized != null) {
                        // read viewModel.isAuthorized().getValue()
                        viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                    }
            }
        }

        // The account name text is rewritten only when the view model is set or everything is
        // invalidated, because it is not an observed source. A user name emission alone (0x10)
        // skips this line.
        if ((dirtyFlags & 0x600L) != 0) {
            TextViewBindingAdapter.setText(this.accountName, viewModelAccountName);
        }
        // A user name emission updates both the user name text and the account name visibility,
        // because the comparison depends on both values.
        if ((dirtyFlags & 0x610L) != 0) {
            this.accountName.setVisibility(viewModelAccountNameGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.userName, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.mboundView5.setVisibility(withDividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.openProfileIcon.setVisibility(withOpenProfileIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // The avatar setters only store the value and raise the avatar's own dirty bits; the
            // executeBindingsOn call at the end makes the nested binding apply them in this same
            // pass.
            this.userAvatar.setAvatarImageUrl(viewModelAvatarUrlGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.userAvatar.setIsAuthorized(viewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.userAvatar.setIsPremium(viewModelIsPremiumGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.userAvatar.setHasWarning(viewModelHasWarningGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The user name is bold exactly when isActive holds true.
            ViewExtenstionsKt.setBold(this.userName, viewModelIsActiveGetValueBox);
        }
        // Runs any pending work of the nested avatar binding now, so its badges and image update
        // together with this row.
        executeBindingsOn(userAvatar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested avatar binding counts as well, so waiting on this binding
        // also covers the avatar.
        if (userAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x400 is needed, because every mask in executeBindings includes it. The avatar
            // is invalidated as well so that it redraws fully in the same pass.
            mDirtyFlags = 0x400L;
        }
        userAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given at registration, and each case raises bit 1 shifted left by
        // that id. For example, id 4 (the user name) raises 0x10, and id 3 is the avatar binding.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsActive((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelHasWarning((StateFlow<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelAvatarUrl((StateFlow<String>) object, fieldId);
            case 3:
                return onChangeUserAvatar((WidgetUserAvatarBinding) object, fieldId);
            case 4:
                return onChangeViewModelUserName((StateFlow<String>) object, fieldId);
            case 5:
                return onChangeViewModelIsPremium((StateFlow<Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelIsAuthorized((StateFlow<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIsActive(MutableLiveData<Boolean> viewModelIsActive, int fieldId) {
        // Only the all-fields notification raises the bit. Returning true asks for a rebind; any
        // other field id is ignored with false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasWarning(StateFlow<Boolean> viewModelHasWarning, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAvatarUrl(StateFlow<String> viewModelAvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserAvatar(WidgetUserAvatarBinding userAvatar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserName(StateFlow<String> viewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsPremium(StateFlow<Boolean> viewModelIsPremium, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsAuthorized(StateFlow<Boolean> viewModelIsAuthorized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested avatar binding gets the same owner, so lifecycle-aware work in both bindings
        // follows one owner.
        userAvatar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each recognized id is routed to its setter and reported as true. Any other id returns
        // false, which tells the caller it is not a variable of this layout.
        if (BR.withDivider == variableId) {
            setWithDivider((Boolean) variable);
        } else if (BR.withOpenProfileIcon == variableId) {
            setWithOpenProfileIcon((Boolean) variable);
        } else {
            if (BR.viewModel != variableId) {
                return false;
            }
            setViewModel((AccountViewModel) variable);
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable AccountViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x200 lies in every view-model mask, so a new view model, or null, re-reads and
            // re-registers all six sources. The divider and the icon visibility are left
            // untouched.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setWithDivider(boolean withDivider) {
        this.mWithDivider = withDivider;
        synchronized (this) {
            // Affects only the divider block under 0x480; nothing from the view model is re-read.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.withDivider);
        super.requestRebind();
    }

    @Override
    public void setWithOpenProfileIcon(boolean withOpenProfileIcon) {
        this.mWithOpenProfileIcon = withOpenProfileIcon;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.withOpenProfileIcon);
        super.requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.isActive()
        0x2L: viewModel.getHasWarning()
        0x4L: viewModel.getAvatarUrl()
        0x8L: userAvatar
        0x10L: viewModel.getUserName()
        0x20L: viewModel.isPremium()
        0x40L: viewModel.isAuthorized()
        0x80L: withDivider
        0x100L: withOpenProfileIcon
        0x200L: viewModel
        0x400L: invalidate all
        0x800L, 0x1000L: viewModel.getAccountName().equals(viewModel.getUserName().getValue())
        0x2000L, 0x4000L: withDivider visibility
        0x8000L, 0x10000L: withOpenProfileIcon visibility
    flag mapping end*/
}
