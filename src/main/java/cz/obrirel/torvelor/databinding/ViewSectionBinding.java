/*
 * Binds the view_section layout to typed fields: a refreshable list, empty and error containers,
 * and an offline indicator with its label, source text and reload icon. The inflate overloads load
 * the layout and pass the root to bind, which casts it to RelativeLayout and looks up nine views
 * below it by id in a fixed order, stopping at the first absent one. The constructor stores every
 * view in a final field, so each binding is tied to exactly one view tree, reached through
 * getRoot.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ViewSectionBinding implements ViewBinding {
    /**
     * Top view of the bound tree, always the same object as detailRoot.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Taken from the root itself rather than by id, so it cannot be missing; it only fails if the
     * root is not a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout detailRoot;

    @NonNull
    public final FrameLayout emptySection;

    @NonNull
    public final FrameLayout errorDialogContainerTop;

    @NonNull
    public final FrameLayout errorScreenContainer;

    /**
     * Offline widgets use FontChangableTextView, so bind's lookup for these two ids must find
     * views of that type, not plain TextView.
     */
    @NonNull
    public final FontChangableTextView offlineFrom;

    @NonNull
    public final RelativeLayout offlineIndicator;

    @NonNull
    public final FontChangableTextView offlineLabel;

    @NonNull
    public final ImageView offlineReload;

    @NonNull
    public final RecyclerView sectionRecycler;

    @NonNull
    public final SwipeRefreshLayout sectionRefresh;

    public ViewSectionBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout detailRoot, @NonNull FrameLayout emptySection,
            @NonNull FrameLayout errorDialogContainerTop,
            @NonNull FrameLayout errorScreenContainer, @NonNull FontChangableTextView offlineFrom,
            @NonNull RelativeLayout offlineIndicator, @NonNull FontChangableTextView offlineLabel,
            @NonNull ImageView offlineReload, @NonNull RecyclerView sectionRecycler,
            @NonNull SwipeRefreshLayout sectionRefresh) {
        this.rootView = rootView;
        this.detailRoot = detailRoot;
        this.emptySection = emptySection;
        this.errorDialogContainerTop = errorDialogContainerTop;
        this.errorScreenContainer = errorScreenContainer;
        this.offlineFrom = offlineFrom;
        this.offlineIndicator = offlineIndicator;
        this.offlineLabel = offlineLabel;
        this.offlineReload = offlineReload;
        this.sectionRecycler = sectionRecycler;
        this.sectionRefresh = sectionRefresh;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching; the caller owns placing the returned root into a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater: the parent, when given, only shapes layout
        // params, and it is added below only if attachToParent is true, which also requires parent
        // to be non-null since addView is called on it.
        View root = inflater.inflate(R.layout.view_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that a break out of the labelled block leaves the id of
        // the view that was not found.
        int id;
        missingId: {
            // The root cast happens before any lookup, so a root of the wrong type fails with
            // ClassCastException rather than the missing-view exception.
            RelativeLayout detailRoot = (RelativeLayout) rootView;

            id = R.id.emptySection;
            // Each result is checked at once; later views are not searched once one is absent, so
            // only the first absent view is reported.
            FrameLayout emptySection = ViewBindings.findChildViewById(rootView, id);
            if (emptySection == null) {
                break missingId;
            }

            id = R.id.errorDialogContainerTop;
            FrameLayout errorDialogContainerTop = ViewBindings.findChildViewById(rootView, id);
            if (errorDialogContainerTop == null) {
                break missingId;
            }

            id = R.id.errorScreenContainer;
            FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorScreenContainer == null) {
                break missingId;
            }

            id = R.id.offlineFrom;
            FontChangableTextView offlineFrom = ViewBindings.findChildViewById(rootView, id);
            if (offlineFrom == null) {
                break missingId;
            }

            id = R.id.offlineIndicator;
            RelativeLayout offlineIndicator = ViewBindings.findChildViewById(rootView, id);
            if (offlineIndicator == null) {
                break missingId;
            }

            id = R.id.offlineLabel;
            FontChangableTextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
            if (offlineLabel == null) {
                break missingId;
            }

            id = R.id.offlineReload;
            ImageView offlineReload = ViewBindings.findChildViewById(rootView, id);
            if (offlineReload == null) {
                break missingId;
            }

            id = R.id.sectionRecycler;
            RecyclerView sectionRecycler = ViewBindings.findChildViewById(rootView, id);
            if (sectionRecycler == null) {
                break missingId;
            }

            id = R.id.sectionRefresh;
            SwipeRefreshLayout sectionRefresh = ViewBindings.findChildViewById(rootView, id);
            if (sectionRefresh == null) {
                break missingId;
            }

            // Reached only if all nine lookups succeeded; rootView and detailRoot are the same
            // object here.
            return new ViewSectionBinding((RelativeLayout) rootView, detailRoot, emptySection,
                    errorDialogContainerTop, errorScreenContainer, offlineFrom, offlineIndicator,
                    offlineLabel, offlineReload, sectionRecycler, sectionRefresh);
        }
        // Turns the numeric id into its resource name for the message; for example, if
        // offlineIndicator and sectionRefresh are both absent, the message names offlineIndicator,
        // because it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
