/*
 * Concrete binding for dialog_account that maps the layout's views into fields and keeps their
 * visibility in step with the AccountDialogViewModel and its active AccountViewModel. Six
 * observable slots (isLoadingAccounts, the activeAccount LiveData, hasWarning, isAuthorized
 * registered twice, and the nested row binding) report changes through onFieldChange, which sets
 * one bit each in mDirtyFlags under a lock. executeBindings takes and clears those bits, reads
 * only the values the set bits reach, derives booleans and visibilities, and applies only the view
 * updates whose masks overlap the bits.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public class DialogAccountBindingImpl extends DialogAccountBinding {

    /**
     * Sixteen binding slots; slot 1, the active-account container, includes list_account into slot
     * 12.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"list_account"},
            new int[] {12},
            new int[] {cz.obrirel.auth.R.layout.list_account});
        // Views found by their id go into slots 13 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.obrirel.auth.R.id.logoImage, 13);
        sViewsWithIds.put(cz.obrirel.auth.R.id.closeButton, 14);
        sViewsWithIds.put(cz.obrirel.auth.R.id.activeAccountButtons, 15);
    }
    // views
    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    public DialogAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root and returns the 16 slots, which the private
        // constructor casts into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, matching cases 0 to 5 of onFieldChange. Slot order:
        // 0 root ScrollView, 2 custom actions, 3 unauthorized message, 4 warning, 5 relogin, 6 and
        // 7 the two log-out buttons, 8 divider, 9 other accounts, 10 add account, 11 progress bar.
        super(bindingComponent, root, 6
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[8]
            , (cz.obrirel.auth.databinding.ListAccountBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        // Clears the tags mapBindings used to find each view.
        this.accountDialog.setTag(null);
        this.accountListDivider.setTag(null);
        // Registers the included row binding as a child of this one.
        setContainedBinding(this.activeAccount);
        this.addAccount.setTag(null);
        this.customAccountActions.setTag(null);
        this.logOutButton.setTag(null);
        this.logOutUnauthrorizedButton.setTag(null);
        // The container is needed only to clear its tag, so it is not kept in a field.
        androidx.constraintlayout.widget.ConstraintLayout activeAccountContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        activeAccountContainer.setTag(null);
        this.loadingProgressBar = (android.widget.ProgressBar) bindings[11];
        this.loadingProgressBar.setTag(null);
        this.otherAccounts.setTag(null);
        this.reloginButton.setTag(null);
        this.unauthorizedMessage.setTag(null);
        this.warningButton.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, so the first pass recomputes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate bit; every mask in executeBindings that tests stored bits
                // contains it, so one pass refreshes all views.
                mDirtyFlags = 0x80L;
        }
        // The row binding is invalidated too so its own views are recomputed.
        activeAccount.invalidateAll();
        // Schedules executeBindings rather than running it now; bits set before it runs are ORed
        // together and handled in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding has any bit set or the included row has its own pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (activeAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known here; any other id returns false and leaves the
        // binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel ViewModel) {
        // Bit 0x40 reaches every mask except the invalidate-only one, so all values read through
        // the view model are read again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The row binding gets the same lifecycle owner, so its LiveData observers follow the same
        // lifecycle.
        activeAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to the registration calls in executeBindings: 0
        // hasWarning, 1 isLoadingAccounts, 2 and 5 isAuthorized, 3 activeAccount, 4 the row
        // binding. An unknown slot returns false and sets no bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasWarning((StateFlow<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoadingAccounts((MutableStateFlow<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsAuthorized((StateFlow<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelActiveAccount((MutableLiveData<AccountViewModel>) object, fieldId);
            case 4 :
                return onChangeActiveAccount((ListAccountBinding) object, fieldId);
            case 5 :
                return onChangeViewModelIsAuthorized1((StateFlow<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its slot's bit only for BR._all and returns true; any other fieldId is
     * ignored and returns false. Bits: 0x1 hasWarning, 0x2 loading, 0x4 and 0x20 isAuthorized, 0x8
     * activeAccount, 0x10 row binding.
     */
    private boolean onChangeViewModelHasWarning(StateFlow<Boolean> object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingAccounts(MutableStateFlow<Boolean> object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(StateFlow<Boolean> object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelActiveAccount(MutableLiveData<AccountViewModel> object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeActiveAccount(ListAccountBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized1(StateFlow<Boolean> object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the bits under the lock lets a change arriving during the pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass works on one view model even if setViewModel runs meanwhile.
        AccountDialogViewModel viewModel = mViewModel;
        // Every input starts as null, false or 0, so a null view model or absent value ends as
        // false; with no view model the progress bar is GONE, the account list VISIBLE and relogin
        // VISIBLE.
        MutableStateFlow<Boolean> viewModelIsLoadingAccounts = null;
        LiveData<AccountViewModel> viewModelActiveAccount = null;
        Boolean viewModelIsLoadingAccountsGetValue = null;
        AccountViewModel viewModelActiveAccountGetValue = null;
        boolean isLoadingAccounts = false;
        boolean notLoadingAccounts = false;
        StateFlow<Boolean> viewModelActiveAccountIsAuthorized = null;
        Boolean viewModelActiveAccountIsAuthorizedGetValue = null;
        boolean activeAccountAuthorized = false;
        StateFlow<Boolean> viewModelActiveAccountIsAuthorized1 = null;
        Boolean viewModelActiveAccountIsAuthorized1GetValue = null;
        boolean activeAccountAuthorized1 = false;
        boolean notActiveAccountAuthorized1 = false;
        StateFlow<Boolean> viewModelActiveAccountHasWarning = null;
        Boolean viewModelActiveAccountHasWarningGetValue = null;
        boolean hasWarning = false;
        boolean loadingOrAuthorized = false;
        boolean loadedAndAuthorized = false;
        boolean notActiveAccountAuthorized = false;
        boolean loadingOrNotAuthorized = false;
        boolean notAuthorizedOrHasWarning = false;
        boolean loadedAndHasWarning = false;
        boolean loadedAndNotAuthorizedOrHasWarning = false;
        boolean hideLogOutButton = false;
        int progressBarVisibility = 0;
        int accountListVisibility = 0;
        int customAccountActionsVisibility = 0;
        int reloginVisibility = 0;
        int warningButtonVisibility = 0;
        int logOutUnauthorizedButtonVisibility = 0;
        int logOutButtonVisibility = 0;

        // 0xef is every stored bit except 0x10, so a change reported only by the row binding skips
        // all reads.
        if ((dirtyFlags & 0xefL) != 0) {


            if (viewModel != null) {
                // read viewModel.isLoadingAccounts()
                viewModelIsLoadingAccounts = viewModel.isLoadingAccounts();
                // read viewModel.activeAccount
                viewModelActiveAccount = viewModel.getActiveAccount();
            }
            // Points slot 1 at the flow returned now, so a replaced flow is the one observed; slot
            // 3 does the same for the activeAccount LiveData.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsLoadingAccounts);
            updateLiveDataRegistration(3, viewModelActiveAccount);


            if (viewModelIsLoadingAccounts != null) {
                // read viewModel.isLoadingAccounts().getValue()
                viewModelIsLoadingAccountsGetValue = viewModelIsLoadingAccounts.getValue();
            }
            if (viewModelActiveAccount != null) {
                // read viewModel.activeAccount.getValue()
                viewModelActiveAccountGetValue = viewModelActiveAccount.getValue();
            }

            // safeUnbox turns a null Boolean into false.
            isLoadingAccounts = ViewDataBinding.safeUnbox(viewModelIsLoadingAccountsGetValue);
            // Bits from 0x100 up record branch outcomes; they are set only on the local copy,
            // never on mDirtyFlags, so they last for this pass alone.
            if ((dirtyFlags & 0xeaL) != 0) {
                if (isLoadingAccounts) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (isLoadingAccounts) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // 0x4000000 marks not loading and gates the isAuthorized read further down; while
            // loading, loadingOrNotAuthorized is true anyway, so that read is skipped.
            if ((dirtyFlags & 0xcfL) != 0) {
                if (isLoadingAccounts) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0xebL) != 0) {
                notLoadingAccounts = !isLoadingAccounts;
                if ((dirtyFlags & 0xeaL) != 0) {
                    if (notLoadingAccounts) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // 0x200000000 marks not loading; together with 0x4000 for authorized it gates the
                // hasWarning read below.
                if ((dirtyFlags & 0xcbL) != 0) {
                    if (notLoadingAccounts) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
            }
            // While loading, the spinner shows and the list is INVISIBLE, keeping its space;
            // otherwise the spinner is GONE and the list VISIBLE.
            if ((dirtyFlags & 0xc2L) != 0) {
                if (isLoadingAccounts) {
                    progressBarVisibility = View.VISIBLE;
                    accountListVisibility = View.INVISIBLE;
                }
                else {
                    progressBarVisibility = View.GONE;
                    accountListVisibility = View.VISIBLE;
                }
            }
            // 0xcc covers activeAccount, isAuthorized slot 2, the view model and invalidate; the
            // value read sets the row's enabled state.
            if ((dirtyFlags & 0xccL) != 0) {


                // A null active account or flow leaves the value false.
                if (viewModelActiveAccountGetValue != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized()
                    viewModelActiveAccountIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelActiveAccountIsAuthorized);


                if (viewModelActiveAccountIsAuthorized != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                    viewModelActiveAccountIsAuthorizedGetValue = viewModelActiveAccountIsAuthorized.getValue();
                }

                activeAccountAuthorized = ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorizedGetValue);
            }
            // The same isAuthorized flow is registered a second time in slot 5; this value drives
            // relogin, custom actions, the profile icon and the unauthorized log-out button.
            if ((dirtyFlags & 0xebL) != 0) {


                if (viewModelActiveAccountGetValue != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized()
                    viewModelActiveAccountIsAuthorized1 = viewModelActiveAccountGetValue.isAuthorized();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelActiveAccountIsAuthorized1);


                if (viewModelActiveAccountIsAuthorized1 != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                    viewModelActiveAccountIsAuthorized1GetValue = viewModelActiveAccountIsAuthorized1.getValue();
                }

                activeAccountAuthorized1 = ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorized1GetValue);
                notActiveAccountAuthorized1 = !activeAccountAuthorized1;
                // 0x4000 marks authorized and gates the hasWarning read below; 0x8000 marks not
                // authorized.
                if ((dirtyFlags & 0xebL) != 0) {
                    if (notActiveAccountAuthorized1) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }

        // 0xea lies inside 0xef, so the values read above are current here. Example: loaded and
        // authorized hides relogin and shows custom actions; loaded and not authorized shows
        // relogin and hides them; while loading both stay hidden.
        if ((dirtyFlags & 0xeaL) != 0) {

                if (isLoadingAccounts) {
                    loadingOrAuthorized = true;
                }
                else {
                    loadingOrAuthorized = activeAccountAuthorized1;
                }
                if (notLoadingAccounts) {
                    loadedAndAuthorized = activeAccountAuthorized1;
                }
                else {
                    loadedAndAuthorized = false;
                }
                if ((dirtyFlags & 0xeaL) != 0) {
                        if (loadingOrAuthorized) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                }
                if ((dirtyFlags & 0xeaL) != 0) {
                        if (loadedAndAuthorized) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                }
                if (loadingOrAuthorized) {
                    reloginVisibility = View.GONE;
                }
                else {
                    reloginVisibility = View.VISIBLE;
                }
                if (loadedAndAuthorized) {
                    customAccountActionsVisibility = View.VISIBLE;
                }
                else {
                    customAccountActionsVisibility = View.GONE;
                }
        }

        // hasWarning is read only when not loading or when authorized; when loading and not
        // authorized it cannot change any visibility.
        if ((dirtyFlags & 0x200004000L) != 0) {


            if (viewModelActiveAccountGetValue != null) {
                // read viewModel.activeAccount.getValue().hasWarning
                viewModelActiveAccountHasWarning = viewModelActiveAccountGetValue.getHasWarning();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelActiveAccountHasWarning);


            if (viewModelActiveAccountHasWarning != null) {
                // read viewModel.activeAccount.getValue().hasWarning.getValue()
                viewModelActiveAccountHasWarningGetValue = viewModelActiveAccountHasWarning.getValue();
            }

            hasWarning = ViewDataBinding.safeUnbox(viewModelActiveAccountHasWarningGetValue);
        }
        // Runs only when not loading; slot 2 is registered again with the same flow.
        if ((dirtyFlags & 0x4000000L) != 0) {


            if (viewModelActiveAccountGetValue != null) {
                // read viewModel.activeAccount.getValue().isAuthorized()
                viewModelActiveAccountIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelActiveAccountIsAuthorized);


            if (viewModelActiveAccountIsAuthorized != null) {
                // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                viewModelActiveAccountIsAuthorizedGetValue = viewModelActiveAccountIsAuthorized.getValue();
            }

            activeAccountAuthorized = ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorizedGetValue);
            notActiveAccountAuthorized = !activeAccountAuthorized;
        }
        if ((dirtyFlags & 0xebL) != 0) {

                if (notActiveAccountAuthorized1) {
                    notAuthorizedOrHasWarning = true;
                }
                else {
                    notAuthorizedOrHasWarning = hasWarning;
                }
                if ((dirtyFlags & 0xebL) != 0) {
                        if (notAuthorizedOrHasWarning) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                }
        }
        // While loading this is true without needing authorization.
        if ((dirtyFlags & 0xcfL) != 0) {

                if (isLoadingAccounts) {
                    loadingOrNotAuthorized = true;
                }
                else {
                    loadingOrNotAuthorized = notActiveAccountAuthorized;
                }
                if ((dirtyFlags & 0xcfL) != 0) {
                        if (loadingOrNotAuthorized) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                }
        }
        // The warning button shows only when loading is done and the account has a warning.
        if ((dirtyFlags & 0xcbL) != 0) {

                if (notLoadingAccounts) {
                    loadedAndHasWarning = hasWarning;
                }
                else {
                    loadedAndHasWarning = false;
                }
                if ((dirtyFlags & 0xcbL) != 0) {
                        if (loadedAndHasWarning) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                }
                if (loadedAndHasWarning) {
                    warningButtonVisibility = View.VISIBLE;
                }
                else {
                    warningButtonVisibility = View.GONE;
                }
        }
        // 0x400000 means not loading and authorized, the case in which hasWarning decides the
        // log-out button.
        if ((dirtyFlags & 0x400000L) != 0) {


            if (viewModelActiveAccountGetValue != null) {
                // read viewModel.activeAccount.getValue().hasWarning
                viewModelActiveAccountHasWarning = viewModelActiveAccountGetValue.getHasWarning();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelActiveAccountHasWarning);


            if (viewModelActiveAccountHasWarning != null) {
                // read viewModel.activeAccount.getValue().hasWarning.getValue()
                viewModelActiveAccountHasWarningGetValue = viewModelActiveAccountHasWarning.getValue();
            }

            hasWarning = ViewDataBinding.safeUnbox(viewModelActiveAccountHasWarningGetValue);
        }
        // Example: loaded and unauthorized, or loaded and authorized with a warning, shows the
        // unauthorized log-out button; while loading it stays GONE.
        if ((dirtyFlags & 0xebL) != 0) {

                if (notAuthorizedOrHasWarning) {
                    loadedAndNotAuthorizedOrHasWarning = notLoadingAccounts;
                }
                else {
                    loadedAndNotAuthorizedOrHasWarning = false;
                }
                if ((dirtyFlags & 0xebL) != 0) {
                        if (loadedAndNotAuthorizedOrHasWarning) {
                                dirtyFlags |= 0x800000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000L;
                        }
                }
                if (loadedAndNotAuthorizedOrHasWarning) {
                    logOutUnauthorizedButtonVisibility = View.VISIBLE;
                }
                else {
                    logOutUnauthorizedButtonVisibility = View.GONE;
                }
        }
        // The normal log-out button shows only when loaded, authorized and without a warning;
        // authorized with a warning shows the unauthorized button instead.
        if ((dirtyFlags & 0xcfL) != 0) {

                if (loadingOrNotAuthorized) {
                    hideLogOutButton = true;
                }
                else {
                    hideLogOutButton = hasWarning;
                }
                if ((dirtyFlags & 0xcfL) != 0) {
                        if (hideLogOutButton) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                }
                if (hideLogOutButton) {
                    logOutButtonVisibility = View.GONE;
                }
                else {
                    logOutButtonVisibility = View.VISIBLE;
                }
        }

        // 0xc2 means loading state, view model or invalidate; the divider, row, add-account and
        // other-accounts views all share the list visibility.
        if ((dirtyFlags & 0xc2L) != 0) {

            this.accountListDivider.setVisibility(accountListVisibility);
            this.activeAccount.getRoot().setVisibility(accountListVisibility);
            this.addAccount.setVisibility(accountListVisibility);
            this.loadingProgressBar.setVisibility(progressBarVisibility);
            this.otherAccounts.setVisibility(accountListVisibility);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            // The row is enabled only when the active account is authorized; no account counts as
            // not authorized.
            this.activeAccount.getRoot().setEnabled(activeAccountAuthorized);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Hands the current active account, possibly null, to the row binding.
            this.activeAccount.setViewModel(viewModelActiveAccountGetValue);
        }
        // 0x80 alone, without the view-model bit, so this runs only after invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {

            this.activeAccount.setWithDivider(false);
        }
        // 0xe8 excludes 0x1 and 0x2, so loading or warning changes leave the icon alone.
        if ((dirtyFlags & 0xe8L) != 0) {

            this.activeAccount.setWithOpenProfileIcon(activeAccountAuthorized1);
        }
        if ((dirtyFlags & 0xeaL) != 0) {

            this.customAccountActions.setVisibility(customAccountActionsVisibility);
            this.reloginButton.setVisibility(reloginVisibility);
            // The unauthorized message shares the relogin button's visibility.
            this.unauthorizedMessage.setVisibility(reloginVisibility);
        }
        if ((dirtyFlags & 0xcfL) != 0) {

            this.logOutButton.setVisibility(logOutButtonVisibility);
        }
        if ((dirtyFlags & 0xebL) != 0) {

            this.logOutUnauthrorizedButton.setVisibility(logOutUnauthorizedButtonVisibility);
        }
        if ((dirtyFlags & 0xcbL) != 0) {

            this.warningButton.setVisibility(warningButtonVisibility);
        }
        // Runs the row binding's pending bindings after its variables were set above.
        executeBindingsOn(activeAccount);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.activeAccount.hasWarning
        flag 1 (0x2L): viewModel.isLoadingAccounts
        flag 2 (0x4L): viewModel.activeAccount.isAuthorized
        flag 3 (0x8L): viewModel.activeAccount
        flag 4 (0x10L): activeAccount
        flag 5 (0x20L): viewModel.activeAccount.isAuthorized
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
        flags 8 and up: derived conditions
    flag mapping end*/
}
