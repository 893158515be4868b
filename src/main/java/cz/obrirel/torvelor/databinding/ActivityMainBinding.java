/*
 * Binds the views of the activity_main layout to typed final fields: the app bar and toolbar with
 * its content, a shimmer holder, three image buttons, the logo, a search view, a settings avatar,
 * a tab layout and a pager. The inflate methods create the layout and pass the root to bind. bind
 * looks up all thirteen children by id in a fixed order, then builds the binding or throws an
 * error naming the first child it could not find. The root must be a CoordinatorLayout, since bind
 * casts it.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.cns.widget.UserAvatarImageLayout;
import cz.obrirel.torvelor.R;
import cz.obrirel.torvelor.widget.TabIconLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout containerShimmerHolder;

  @NonNull
  public final ImageButton icDownloaded;

  @NonNull
  public final ImageButton icPlaylist;

  @NonNull
  public final ImageButton icTts;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ShimmerFrameLayout mainActShimmer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final UserAvatarImageLayout settings;

  @NonNull
  public final TabIconLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContent;

  /**
   * This is the androidx.viewpager ViewPager, not the ViewPager2 used by the detail binding, so it
   * takes that widget's adapter type.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the views as given without null checks; bind is the path that ensures they are all
   * present.
   */
  public ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout containerShimmerHolder, @NonNull ImageButton icDownloaded,
      @NonNull ImageButton icPlaylist, @NonNull ImageButton icTts, @NonNull ImageView logo,
      @NonNull ShimmerFrameLayout mainActShimmer, @NonNull SearchView searchView,
      @NonNull UserAvatarImageLayout settings, @NonNull TabIconLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout toolbarContent,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.containerShimmerHolder = containerShimmerHolder;
    this.icDownloaded = icDownloaded;
    this.icPlaylist = icPlaylist;
    this.icTts = icTts;
    this.logo = logo;
    this.mainActShimmer = mainActShimmer;
    this.searchView = searchView;
    this.settings = settings;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the layout params, and attaching is
    // left to the check below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block and skips the return. id keeps the failed id
    // for the error message, and the remaining lookups are not made.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container_shimmer_holder;
      FrameLayout containerShimmerHolder = ViewBindings.findChildViewById(rootView, id);
      if (containerShimmerHolder == null) {
        break missingId;
      }

      id = R.id.ic_downloaded;
      ImageButton icDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (icDownloaded == null) {
        break missingId;
      }

      id = R.id.ic_playlist;
      ImageButton icPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (icPlaylist == null) {
        break missingId;
      }

      id = R.id.ic_tts;
      ImageButton icTts = ViewBindings.findChildViewById(rootView, id);
      if (icTts == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_act_shimmer;
      ShimmerFrameLayout mainActShimmer = ViewBindings.findChildViewById(rootView, id);
      if (mainActShimmer == null) {
        break missingId;
      }

      // This is the appcompat SearchView, so the layout must declare that widget class for this
      // lookup to return a usable view.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.settings;
      UserAvatarImageLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabIconLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      FrameLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a CoordinatorLayout
      // throws a ClassCastException at this cast.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, containerShimmerHolder,
          icDownloaded, icPlaylist, icTts, logo, mainActShimmer, searchView, settings, tabLayout,
          toolbar, toolbarContent, viewPager);
    }
    // For example, if toolbar_content is missing, the eleven lookups before it pass and the
    // message gives a name ending in id/toolbar_content. viewPager is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
