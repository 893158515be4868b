/*
 * Binds an ActionViewModel to one action row: the label goes into the title TextView, and the icon
 * resource goes into the ImageView through setSrcRes. Setting the view model or calling
 * invalidateAll only raises bits in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock and writes the values to the views.
 */
package cz.obrirel.auth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel;
import cz.obrirel.auth.widget.ViewExtenstionsKt;

public class ListAccountActionBindingImpl extends ListAccountActionBinding {

    // 0x1L: viewModel, 0x2L: invalidate all
    public long mDirtyFlags = -1L;

    public ListAccountActionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the layout's three tagged views into an array: index 0 is the root
        // ConstraintLayout, 1 the icon and 2 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ListAccountActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        actionIcon.setTag(null);
        actionTitle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setter that runs while views are written
            // raises fresh bits for the next pass instead of having them wiped.
            mDirtyFlags = 0;
        }
        int viewModelIconRes = 0;
        java.lang.String viewModelLabel = null;
        ActionViewModel viewModel = mViewModel;

        // Mask 3 covers the viewModel bit and the invalidate-all bit. With a null viewModel the
        // defaults stay, so the icon gets resource 0 and the title gets null text.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                viewModelLabel = viewModel.getLabel();
                viewModelIconRes = viewModel.getIconRes();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            ViewExtenstionsKt.setSrcRes(actionIcon, viewModelIconRes);
            TextViewBindingAdapter.setText(actionTitle, viewModelLabel);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.viewModel is reported as not handled by returning false.
        if (BR.viewModel == variableId) {
            setViewModel((ActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ActionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
