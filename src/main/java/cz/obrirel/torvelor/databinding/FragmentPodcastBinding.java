/*
 * Binds the podcast screen, a RelativeLayout root with a TabLayout, a ViewPager, a plain divider
 * View and an included layout. bind finds each of these by ID in order. For the include, it hands
 * the found view to PodcastAllBinding.bind, so the outer object holds a nested binding rather than
 * a raw view. The first absent ID stops the bind and is named in the thrown exception.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.obrirel.torvelor.R;

public final class FragmentPodcastBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The nested binding for the included layout, built from the view found under
   * podcast_all_include.
   */
  @NonNull
  public final PodcastAllBinding podcastAllInclude;

  /**
   * Typed as a plain View, so the lookup accepts whatever view type carries the tabDivider ID.
   */
  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public FragmentPodcastBinding(@NonNull RelativeLayout rootView,
      @NonNull PodcastAllBinding podcastAllInclude, @NonNull View tabDivider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.podcastAllInclude = podcastAllInclude;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The include's root is checked first, so its absence is reported before any of the tab views
    // are looked up.
    missingId: {
      id = R.id.podcast_all_include;
      View podcastAllInclude = ViewBindings.findChildViewById(rootView, id);
      if (podcastAllInclude == null) {
        break missingId;
      }
      // This method reports only the absence of the include's root. Anything
      // PodcastAllBinding.bind throws propagates straight from this call and skips the missing-ID
      // message below.
      PodcastAllBinding binding_podcastAllInclude = PodcastAllBinding.bind(podcastAllInclude);

      id = R.id.tabDivider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPodcastBinding((RelativeLayout) rootView, binding_podcastAllInclude,
          tabDivider, tabLayout, viewPager);
    }
    // When the include itself is absent, id still holds podcast_all_include. The message then
    // names the include, not any view inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
