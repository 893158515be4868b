/*
 * Binds the view_search layout to typed fields so callers reach its views without their own id
 * lookups. Either inflate overload loads the layout and hands its root to bind, which casts the
 * root to FrameLayout and looks up eight views below it by id, in a fixed order. All fields are
 * final and set once by the constructor, so a binding always reflects the one view tree it was
 * built from, and getRoot returns the top view of that tree.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ViewSearchBinding implements ViewBinding {
    /**
     * Top view of the bound tree; bind passes the same object here and as animator.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Never looked up by id: bind takes it from the root view itself, so animator and rootView
     * always refer to one object.
     */
    @NonNull
    public final FrameLayout animator;

    @NonNull
    public final FrameLayout emptySearch;

    @NonNull
    public final FrameLayout errorScreenContainer;

    @NonNull
    public final RecyclerView favorites;

    @NonNull
    public final ScrollView history;

    @NonNull
    public final LinearLayout historyContainer;

    @NonNull
    public final FrameLayout searches;

    @NonNull
    public final ProgressBar searchesProgress;

    @NonNull
    public final RecyclerView searchesRv;

    public ViewSearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout animator,
            @NonNull FrameLayout emptySearch, @NonNull FrameLayout errorScreenContainer,
            @NonNull RecyclerView favorites, @NonNull ScrollView history,
            @NonNull LinearLayout historyContainer, @NonNull FrameLayout searches,
            @NonNull ProgressBar searchesProgress, @NonNull RecyclerView searchesRv) {
        this.rootView = rootView;
        this.animator = animator;
        this.emptySearch = emptySearch;
        this.errorScreenContainer = errorScreenContainer;
        this.favorites = favorites;
        this.history = history;
        this.historyContainer = historyContainer;
        this.searches = searches;
        this.searchesProgress = searchesProgress;
        this.searchesRv = searchesRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout params from a container and stays detached
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params
        // here; adding happens below and only on request, and parent must then be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.view_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchBinding bind(@NonNull View rootView) {
        // Holds the id being looked up at each step so that, after a break out of the block, the
        // exception can name the view that was not found.
        int id;
        missingId: {
            // Throws ClassCastException if the root is not a FrameLayout; unlike the other views,
            // no id check is made for this one.
            FrameLayout animator = (FrameLayout) rootView;

            id = R.id.emptySearch;
            FrameLayout emptySearch = ViewBindings.findChildViewById(rootView, id);
            if (emptySearch == null) {
                break missingId;
            }

            id = R.id.errorScreenContainer;
            FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorScreenContainer == null) {
                break missingId;
            }

            id = R.id.favorites;
            RecyclerView favorites = ViewBindings.findChildViewById(rootView, id);
            if (favorites == null) {
                break missingId;
            }

            id = R.id.history;
            ScrollView history = ViewBindings.findChildViewById(rootView, id);
            if (history == null) {
                break missingId;
            }

            id = R.id.history_container;
            LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyContainer == null) {
                break missingId;
            }

            id = R.id.searches;
            FrameLayout searches = ViewBindings.findChildViewById(rootView, id);
            if (searches == null) {
                break missingId;
            }

            id = R.id.searches_progress;
            ProgressBar searchesProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchesProgress == null) {
                break missingId;
            }

            id = R.id.searches_rv;
            RecyclerView searchesRv = ViewBindings.findChildViewById(rootView, id);
            if (searchesRv == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view; rootView is cast again and passed
            // as the root, so it matches the animator argument.
            return new ViewSearchBinding((FrameLayout) rootView, animator, emptySearch,
                    errorScreenContainer, favorites, history, historyContainer, searches,
                    searchesProgress, searchesRv);
        }
        // Lookups stop at the first view not found, so the message names only that one; for
        // example, if both history and searches are absent, it names history, which is checked
        // earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
