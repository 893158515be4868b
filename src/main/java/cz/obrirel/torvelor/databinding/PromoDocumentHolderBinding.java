/*
 * Binds promo_document_holder, whose LinearLayout root contains an included
 * recommended_document_holder layout. That child is exposed as a nested
 * RecommendedDocumentHolderBinding rather than a plain view, so its own views are reached through
 * the recommendedDocumentHolder field.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class PromoDocumentHolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecommendedDocumentHolderBinding recommendedDocumentHolder;

  public PromoDocumentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecommendedDocumentHolderBinding recommendedDocumentHolder) {
    this.rootView = rootView;
    this.recommendedDocumentHolder = recommendedDocumentHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoDocumentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoDocumentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.promo_document_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoDocumentHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recommended_document_holder;
      // The lookup is typed as View because it only anchors the nested bind call below, which does
      // the casting.
      View recommendedDocumentHolder = ViewBindings.findChildViewById(rootView, id);
      if (recommendedDocumentHolder == null) {
        break missingId;
      }

      // The nested bind can itself throw for a missing doc_ view, and that exception propagates
      // unchanged, naming the inner id rather than recommended_document_holder. The found view
      // must also be a LinearLayout to pass the inner root cast.
      RecommendedDocumentHolderBinding recommendedDocumentHolderBinding = RecommendedDocumentHolderBinding.bind(recommendedDocumentHolder);

      return new PromoDocumentHolderBinding((LinearLayout) rootView, recommendedDocumentHolderBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
