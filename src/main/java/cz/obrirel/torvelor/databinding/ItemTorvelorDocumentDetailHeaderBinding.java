/*
 * Binds the document detail header layout: a RelativeLayout root with twenty child references.
 * They cover an age-restricted warning card, the author bar, date, section, title, perex and tag,
 * an embedded WebView with its progress bar, and a header image group. inflate builds the tree
 * from its layout resource and calls bind, which looks up each child by ID in a fixed order and
 * passes all of them to the constructor at once. One child is an included layout, exposed through
 * its own binding class rather than as a plain view. The first absent ID ends binding with a
 * NullPointerException that names it.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemTorvelorDocumentDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView ageRestrictedCard;

  /**
   * Holds the binding of the included age-restriction warning layout, not the container view
   * itself. It is produced in bind by passing the found view to that class's bind method.
   */
  @NonNull
  public final ViewAgeRestrictedWarningBinding ageRestrictedWarningContainer;

  @NonNull
  public final LinearLayout authorBarContainer;

  @NonNull
  public final LinearLayout authorBarLayout;

  @NonNull
  public final LinearLayout headerAuthorsAvatars;

  @NonNull
  public final FlexboxLayout headerAuthorsNames;

  @NonNull
  public final FontChangableTextView headerDate;

  @NonNull
  public final WebView headerEmbed;

  @NonNull
  public final FrameLayout headerEmbedLayout;

  @NonNull
  public final ProgressBar headerEmbedProgress;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final FrameLayout headerImageInfoGroup;

  @NonNull
  public final ConstraintLayout headerImageLayout;

  @NonNull
  public final LinearLayout headerImageText;

  @NonNull
  public final FontChangableTextView headerImageTextTitle;

  @NonNull
  public final FontChangableTextView headerOnlineTag;

  @NonNull
  public final FontChangableTextView headerPerex;

  @NonNull
  public final FontChangableTextView headerSection;

  @NonNull
  public final FontChangableTextView headerTitle;

  @NonNull
  public final LinearLayout headerTitleLayout;

  /**
   * Stores each reference as given, with no checks; only bind ensures that none of them is null.
   */
  public ItemTorvelorDocumentDetailHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView ageRestrictedCard,
      @NonNull ViewAgeRestrictedWarningBinding ageRestrictedWarningContainer,
      @NonNull LinearLayout authorBarContainer, @NonNull LinearLayout authorBarLayout,
      @NonNull LinearLayout headerAuthorsAvatars, @NonNull FlexboxLayout headerAuthorsNames,
      @NonNull FontChangableTextView headerDate, @NonNull WebView headerEmbed,
      @NonNull FrameLayout headerEmbedLayout, @NonNull ProgressBar headerEmbedProgress,
      @NonNull ImageView headerImage, @NonNull FrameLayout headerImageInfoGroup,
      @NonNull ConstraintLayout headerImageLayout, @NonNull LinearLayout headerImageText,
      @NonNull FontChangableTextView headerImageTextTitle,
      @NonNull FontChangableTextView headerOnlineTag, @NonNull FontChangableTextView headerPerex,
      @NonNull FontChangableTextView headerSection, @NonNull FontChangableTextView headerTitle,
      @NonNull LinearLayout headerTitleLayout) {
    this.rootView = rootView;
    this.ageRestrictedCard = ageRestrictedCard;
    this.ageRestrictedWarningContainer = ageRestrictedWarningContainer;
    this.authorBarContainer = authorBarContainer;
    this.authorBarLayout = authorBarLayout;
    this.headerAuthorsAvatars = headerAuthorsAvatars;
    this.headerAuthorsNames = headerAuthorsNames;
    this.headerDate = headerDate;
    this.headerEmbed = headerEmbed;
    this.headerEmbedLayout = headerEmbedLayout;
    this.headerEmbedProgress = headerEmbedProgress;
    this.headerImage = headerImage;
    this.headerImageInfoGroup = headerImageInfoGroup;
    this.headerImageLayout = headerImageLayout;
    this.headerImageText = headerImageText;
    this.headerImageTextTitle = headerImageTextTitle;
    this.headerOnlineTag = headerOnlineTag;
    this.headerPerex = headerPerex;
    this.headerSection = headerSection;
    this.headerTitle = headerTitle;
    this.headerTitleLayout = headerTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorvelorDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places getRoot() in its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorvelorDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params during inflation. Attachment happens
    // through addView if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_torvelor_document_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorvelorDocumentDetailHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Lookups follow the alphabetical order of the IDs. The first one to come back null breaks out
    // of this block with id still holding that ID; views found before it are dropped and the rest
    // are not searched.
    missingId: {
      id = R.id.age_restricted_card;
      MaterialCardView ageRestrictedCard = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedCard == null) {
        break missingId;
      }

      id = R.id.age_restricted_warning_container;
      // The included container is found as a plain View because only its binding is kept.
      View ageRestrictedWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedWarningContainer == null) {
        break missingId;
      }
      // The included layout is bound right after its container is found and before the remaining
      // lookups. Anything its bind throws propagates out of this method unchanged, since nothing
      // here catches it.
      ViewAgeRestrictedWarningBinding binding_ageRestrictedWarningContainer = ViewAgeRestrictedWarningBinding.bind(ageRestrictedWarningContainer);

      id = R.id.author_bar_container;
      LinearLayout authorBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorBarContainer == null) {
        break missingId;
      }

      id = R.id.author_bar_layout;
      LinearLayout authorBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorBarLayout == null) {
        break missingId;
      }

      // The authors' avatars and names are looked up as two separate containers, a LinearLayout
      // and a FlexboxLayout, and each must exist for bind to succeed.
      id = R.id.header_authors_avatars;
      LinearLayout headerAuthorsAvatars = ViewBindings.findChildViewById(rootView, id);
      if (headerAuthorsAvatars == null) {
        break missingId;
      }

      id = R.id.header_authors_names;
      FlexboxLayout headerAuthorsNames = ViewBindings.findChildViewById(rootView, id);
      if (headerAuthorsNames == null) {
        break missingId;
      }

      id = R.id.header_date;
      FontChangableTextView headerDate = ViewBindings.findChildViewById(rootView, id);
      if (headerDate == null) {
        break missingId;
      }

      id = R.id.header_embed;
      // The WebView is only located here; this class applies no settings or content to it.
      WebView headerEmbed = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbed == null) {
        break missingId;
      }

      id = R.id.header_embed_layout;
      FrameLayout headerEmbedLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbedLayout == null) {
        break missingId;
      }

      id = R.id.header_embed_progress;
      ProgressBar headerEmbedProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbedProgress == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_image_info_group;
      FrameLayout headerImageInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerImageInfoGroup == null) {
        break missingId;
      }

      id = R.id.header_image_layout;
      // findChildViewById casts its result to the declared type, so a view of another class under
      // this ID fails with ClassCastException instead of returning null.
      ConstraintLayout headerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerImageLayout == null) {
        break missingId;
      }

      id = R.id.header_image_text;
      LinearLayout headerImageText = ViewBindings.findChildViewById(rootView, id);
      if (headerImageText == null) {
        break missingId;
      }

      id = R.id.header_image_text_title;
      FontChangableTextView headerImageTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerImageTextTitle == null) {
        break missingId;
      }

      id = R.id.header_online_tag;
      FontChangableTextView headerOnlineTag = ViewBindings.findChildViewById(rootView, id);
      if (headerOnlineTag == null) {
        break missingId;
      }

      id = R.id.header_perex;
      FontChangableTextView headerPerex = ViewBindings.findChildViewById(rootView, id);
      if (headerPerex == null) {
        break missingId;
      }

      id = R.id.header_section;
      FontChangableTextView headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.header_title;
      FontChangableTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_title_layout;
      LinearLayout headerTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleLayout == null) {
        break missingId;
      }

      // With all twenty lookups passed, the root is cast to RelativeLayout and passed first,
      // followed by the children in the order of the constructor's parameters.
      return new ItemTorvelorDocumentDetailHeaderBinding((RelativeLayout) rootView, ageRestrictedCard,
          binding_ageRestrictedWarningContainer, authorBarContainer, authorBarLayout,
          headerAuthorsAvatars, headerAuthorsNames, headerDate, headerEmbed, headerEmbedLayout,
          headerEmbedProgress, headerImage, headerImageInfoGroup, headerImageLayout, headerImageText,
          headerImageTextTitle, headerOnlineTag, headerPerex, headerSection, headerTitle,
          headerTitleLayout);
    }
    // For example, if header_embed_progress is missing, id holds R.id.header_embed_progress when
    // the break fires. The message gives that name even though header_embed and
    // header_embed_layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that is out of step with this class fails here at bind time, with the resource name
    // in the message, rather than with a null later in use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
