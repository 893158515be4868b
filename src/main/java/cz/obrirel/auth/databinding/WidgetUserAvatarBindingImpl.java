/*
 * Applies four avatar values to the widget's views: the image is loaded from a URL with a
 * placeholder, and three badge icons are shown or hidden from Boolean flags. Each setter stores
 * its value, raises one dirty bit and requests a rebind. executeBindings snapshots and clears the
 * bits and updates only the views whose bits are set. No observable sources are registered, so
 * values arrive only through the setters, which is how the account row feeds them.
 */
package cz.obrirel.auth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;
import cz.obrirel.auth.widget.ViewExtenstionsKt;

public class WidgetUserAvatarBindingImpl extends WidgetUserAvatarBinding {

    public WidgetUserAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the avatar image, 2 the premium badge, 3 the unauthorized
        // badge and 4 the warning badge.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private WidgetUserAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3],
                (ImageView) bindings[1], (ImageView) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.premiumIcon.setTag(null);
        this.unauthorizedIcon.setTag(null);
        this.userAvatar.setTag(null);
        this.warningIcon.setTag(null);
        setRootTag(root);
        // Leaves only 0x10 set. Each mask in executeBindings contains 0x10, so the first pass
        // applies all four values.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking the snapshot and clearing under the lock keeps bits that a setter raises
            // during this pass for the next one.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isAuthorized = mIsAuthorized;
        java.lang.String avatarImageUrl = mAvatarImageUrl;
        java.lang.Boolean isPremium = mIsPremium;
        java.lang.Boolean hasWarning = mHasWarning;
        int isAuthorizedViewVISIBLEViewGONE = 0;
        int isPremiumViewVISIBLEViewGONE = 0;
        int hasWarningViewVISIBLEViewGONE = 0;

        // 0x11 means isAuthorized or invalidate-all. safeUnbox maps null to false, so a null flag
        // shows the unauthorized badge (0, VISIBLE); only true hides it (8, GONE).
        if ((dirtyFlags & 0x11L) != 0) {
                // read ViewDataBinding.safeUnbox(isAuthorized)
                boolean isAuthorizedBoxGetValue = ViewDataBinding.safeUnbox(isAuthorized);
                if (isAuthorizedBoxGetValue) {
                        dirtyFlags |= 0x40L;
                    }
                else {
                        dirtyFlags |= 0x20L;
                    }

                // the unauthorized badge is hidden once the user is authorized
                isAuthorizedViewVISIBLEViewGONE = isAuthorizedBoxGetValue ? 8 : 0;
        }
        // The placeholder id is only needed when the image is reloaded, so it uses the same 0x12
        // mask as the load below.
        int avatarPlaceholderRes = (dirtyFlags & 0x12L) != 0 ? R.drawable.bm_avatar_placeholder : 0;
        // Unlike the unauthorized badge, the premium badge shows only for true; null or false
        // gives 8 (GONE).
        if ((dirtyFlags & 0x14L) != 0) {
                // read ViewDataBinding.safeUnbox(isPremium)
                boolean isPremiumBoxGetValue = ViewDataBinding.safeUnbox(isPremium);
                if (isPremiumBoxGetValue) {
                        dirtyFlags |= 0x100L;
                    }
                else {
                        dirtyFlags |= 0x80L;
                    }

                // read ViewDataBinding.safeUnbox(isPremium) ? View.VISIBLE : View.GONE
                isPremiumViewVISIBLEViewGONE = isPremiumBoxGetValue ? 0 : 8;
        }
        // The warning badge likewise shows only for true, so a null value that was never set keeps
        // it hidden.
        if ((dirtyFlags & 0x18L) != 0) {
                // read ViewDataBinding.safeUnbox(hasWarning)
                boolean hasWarningBoxGetValue = ViewDataBinding.safeUnbox(hasWarning);
                if (hasWarningBoxGetValue) {
                        dirtyFlags |= 0x400L;
                    }
                else {
                        dirtyFlags |= 0x200L;
                    }

                // read ViewDataBinding.safeUnbox(hasWarning) ? View.VISIBLE : View.GONE
                hasWarningViewVISIBLEViewGONE = hasWarningBoxGetValue ? 0 : 8;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            this.premiumIcon.setVisibility(isPremiumViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.unauthorizedIcon.setVisibility(isAuthorizedViewVISIBLEViewGONE);
        }
        // Example: setAvatarImageUrl alone leaves 0x2, so only the image reloads. 0x2 matches 0x12
        // but none of 0x11, 0x14 or 0x18.
        if ((dirtyFlags & 0x12L) != 0) {
            // Passes the URL, which may be null, and the placeholder resource to loadImageUrl;
            // what appears for a null URL depends on that helper.
            ViewExtenstionsKt.loadImageUrl(this.userAvatar, avatarImageUrl, avatarPlaceholderRes);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.warningIcon.setVisibility(hasWarningViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // There are no nested bindings here, so the dirty bits alone decide whether work
                // is pending.
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered for observation; changes come only through
        // the setters.
        return false;
    }

    @Override
    public void setAvatarImageUrl(@Nullable String avatarImageUrl) {
        this.mAvatarImageUrl = avatarImageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.avatarImageUrl);
        super.requestRebind();
    }

    @Override
    public void setHasWarning(@Nullable Boolean hasWarning) {
        this.mHasWarning = hasWarning;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.hasWarning);
        super.requestRebind();
    }

    @Override
    public void setIsAuthorized(@Nullable Boolean isAuthorized) {
        this.mIsAuthorized = isAuthorized;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAuthorized);
        super.requestRebind();
    }

    @Override
    public void setIsPremium(@Nullable Boolean isPremium) {
        this.mIsPremium = isPremium;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isPremium);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each known id goes to its setter and returns true; an unknown id returns false.
        if (BR.isAuthorized == variableId) {
            setIsAuthorized((Boolean) variable);
        } else if (BR.avatarImageUrl == variableId) {
            setAvatarImageUrl((String) variable);
        } else if (BR.isPremium == variableId) {
            setIsPremium((Boolean) variable);
        } else {
            if (BR.hasWarning != variableId) {
                return false;
            }
            setHasWarning((Boolean) variable);
        }
        return true;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: isAuthorized
        0x2L: avatarImageUrl
        0x4L: isPremium
        0x8L: hasWarning
        0x10L: invalidate all
        0x20L, 0x40L: isAuthorized visibility
        0x80L, 0x100L: isPremium visibility
        0x200L, 0x400L: hasWarning visibility
    flag mapping end*/
}
