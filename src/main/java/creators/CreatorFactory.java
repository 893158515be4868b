/*
 * Rebuilds the app's parcelled models: each model class holds one instance as its CREATOR with its
 * own kind, and both methods switch on that kind to call the model's Parcel constructor or
 * allocate an array of the model type. Kinds run 5 to 15 and 18 to 28; any other value, 16 and 17
 * included, throws IllegalStateException from either method. The two switches must list the same
 * kinds with the same classes, since Android may call either one for a given CREATOR.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.item.FeedbackItem;
import cz.obrirel.about.item.LinkItem;
import cz.obrirel.about.item.LogoItem;
import cz.obrirel.about.item.SectionItem;
import cz.obrirel.about.item.TextItem;
import cz.obrirel.about.item.TitleSubtitleItem;
import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.auth.connectivity.ConnectivityInfo;
import cz.obrirel.feedback.image.ContentAttachment;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.section.EmailSection;
import cz.obrirel.feedback.section.FeedbackSection;
import cz.obrirel.feedback.section.MessageSection;
import cz.obrirel.feedback.section.RouteSection;
import cz.obrirel.feedback.section.ScreenshotSection;
import cz.obrirel.feedback.section.SentInfoSection;
import cz.obrirel.killswitch.model.Action;
import cz.obrirel.killswitch.model.Info;

/**
 * The one Parcelable.Creator of the app's parcelable models; kind picks the class, so each class
 * passes its own constant.
 */
public final class CreatorFactory implements Parcelable.Creator {
  /**
   * Fixed at construction, so an instance always builds the same class; for example LinkModel's
   * CREATOR holds 25 and yields LinkModel objects and LinkModel arrays.
   */
  public final int kind;

  public CreatorFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public Object createFromParcel(Parcel in) {
    switch (kind) {
      // The extra 0 is passed to the ConnectivityInfo constructor as is; the other classes' Parcel
      // constructors take only the parcel.
      case 5: return new ConnectivityInfo(in, 0);
      case 6: return new ContentAttachment(in);
      case 7: return new FileAttachment(in);
      case 8: return new EmailSection(in);
      case 9: return new FeedbackSection(in);
      case 10: return new MessageSection(in);
      case 11: return new RouteSection(in);
      case 12: return new ScreenshotSection(in);
      case 13: return new SentInfoSection(in);
      case 14: return new Action(in);
      case 15: return new Info(in);
      case 18: return new FeedbackItem(in);
      case 19: return new LinkItem(in);
      case 20: return new LogoItem(in);
      case 21: return new SectionItem(in);
      case 22: return new TextItem(in);
      case 23: return new TitleSubtitleItem(in);
      case 24: return new FeedbackModel(in);
      case 25: return new LinkModel(in);
      case 26: return new LogoModel(in);
      case 27: return new TextModel(in);
      case 28: return new TitleSubtitleModel(in);
      // Example: new CreatorFactory(16).createFromParcel(p) throws with the message Unknown
      // parcelable kind 16, before reading anything from the parcel.
      default: throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
  }

  @Override
  public Object[] newArray(int size) {
    switch (kind) {
      case 5: return new ConnectivityInfo[size];
      case 6: return new ContentAttachment[size];
      case 7: return new FileAttachment[size];
      case 8: return new EmailSection[size];
      case 9: return new FeedbackSection[size];
      case 10: return new MessageSection[size];
      case 11: return new RouteSection[size];
      case 12: return new ScreenshotSection[size];
      case 13: return new SentInfoSection[size];
      case 14: return new Action[size];
      case 15: return new Info[size];
      case 18: return new FeedbackItem[size];
      case 19: return new LinkItem[size];
      case 20: return new LogoItem[size];
      case 21: return new SectionItem[size];
      case 22: return new TextItem[size];
      case 23: return new TitleSubtitleItem[size];
      case 24: return new FeedbackModel[size];
      case 25: return new LinkModel[size];
      case 26: return new LogoModel[size];
      case 27: return new TextModel[size];
      case 28: return new TitleSubtitleModel[size];
      default: throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
  }
}
