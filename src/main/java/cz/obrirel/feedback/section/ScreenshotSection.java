/*
 * Form section for up to three image attachments, shown as thumbnails in a FlexboxLayout whose
 * last child is the add-image button. The attachment list drives the display: add, remove and
 * replace change mAttachments, and recreateAttachments then rebuilds every thumbnail in front of
 * that button. bindView must run first, because it sets the activity reference, the views and the
 * delete listener that later calls use. Attachments travel through a parcel as an array after the
 * inherited fields.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AgeInputLinkHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;

import listeners.AttachmentDeleteListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import creators.CreatorFactory;

public class ScreenshotSection extends FeedbackSection {

	public static final Creator<ScreenshotSection> CREATOR = new CreatorFactory(12);
	private ArrayList<Attachment> mAttachments = new ArrayList<>();

	/**
	 * Only the add button's visibility uses this limit; it is hidden once the list holds this many
	 * items.
	 */
	private static final int MAX_ATTACHED_FILES = 3;
	private FlexboxLayout reportImages;
	private ImageView reportAddImage;
	private View.OnClickListener mAttachmentClickListener;

	private WeakReference<FeedbackActivity> mContextRef;

	public ScreenshotSection() {
		super();
		label = R.string.feedback_screenshot_label;
	}

	public ScreenshotSection(Parcel in) {
		super(in);
		// A null array leaves the list empty instead of failing.
		Parcelable[] parceledAttachments = in.readParcelableArray(Attachment.class.getClassLoader());
		mAttachments = new ArrayList<>();
		if (parceledAttachments != null) {
			for (Parcelable item : parceledAttachments) {
				mAttachments.add((Attachment) item);
			}
		}
	}

	/**
	 * Returns attachments
	 * @return attachments
	 */
	public ArrayList<Attachment> getAttachments() {
		return mAttachments;
	}

	/**
	 * Returns activity from the view's context
	 * @param container view whose context is searched
	 * @return activity
	 */
	public final Activity getActivityFromView(View container) {
		// Walks down the ContextWrapper chain through getBaseContext until it finds an Activity. A
		// context that is not a wrapper ends the search with null.
		Context context = container.getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}

		return null;
	}

	/**
	 * Removes attachment from view
	 * @param attachment related attachment
	 * @param view attachment view
	 */
	public final void removeAttachment(Attachment attachment, View view) {
		Slog.d(ScreenshotSection.class.getName(), "removeAttachment");
		// The view is dropped at once. recreateAttachments then redraws the remaining thumbnails
		// and shows the add button again when the count falls below the limit.
		reportImages.removeView(view);
		mAttachments.remove(attachment);

		recreateAttachments();
	}

	/**
	 * Adds attachment to its list
	 * @param attachment to add
	 */
	public void addAttachment(Attachment attachment) {
		Slog.d(ScreenshotSection.class.getName(), "addAttachment");
		mAttachments.add(attachment);

		// The attachment stays in the list even when the activity is gone or finishing; only the
		// redraw is skipped.
		if (mContextRef.get() == null || mContextRef.get().isFinishing()) {
			return;
		}

		recreateAttachments();
	}

	/**
	 * Binds view to class variables
	 * @param sectionView from getLayoutId()
	 */
	@Override
	public void bindView(View sectionView) {
		mContextRef = new WeakReference<FeedbackActivity>((FeedbackActivity) sectionView.getContext());
		reportImages = (FlexboxLayout) sectionView.findViewById(R.id.reportImages);

		reportAddImage = (ImageView) sectionView.findViewById(R.id.reportAddImage);
		reportAddImage.setOnClickListener(new AgeInputLinkHandler(this, sectionView, 4));

		// One listener is shared by every delete button; each button's tag carries the attachment
		// it belongs to.
		mAttachmentClickListener = new AttachmentDeleteListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.section_screenshot;
	}

	/**
	 * Creates attachments to view from the attachment list
	 */
	public void recreateAttachments() {
		if (mContextRef.get() == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(mContextRef.get());

		int attachmentSize = mContextRef.get().getResources().getDimensionPixelSize(R.dimen.image_attachment_size);

		// For example, with two thumbnails there are three children, so removeViews(0, 2) leaves
		// only the button.
		final int childCount = reportImages.getChildCount();
		reportImages.removeViews(0, childCount - 1); // do not remove last picker button

		for (Attachment attachment : mAttachments) {
			ViewGroup attachmentView = (ViewGroup) inflater.inflate(R.layout.image_attachment, reportImages, false);
			ImageView imageView = (ImageView) attachmentView.findViewById(R.id.image);
			TextView textView = (TextView) attachmentView.findViewById(R.id.name);
			ImageButton deleteButton = (ImageButton) attachmentView.findViewById(R.id.delete);

			// Glide loads from getUri, which may be a content URI or a plain file path. The image
			// is centre-cropped to a square of image_attachment_size pixels, with a placeholder
			// while loading and a fallback drawable when the source is null.
			Glide.with(mContextRef.get()).load(attachment.getUri()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bm_photo).override(attachmentSize, attachmentSize).fallback(R.drawable.bm_file_placeholder)).into(imageView);

			deleteButton.setOnClickListener(mAttachmentClickListener);
			deleteButton.setTag(attachment);
			textView.setText(attachment.getName());
			attachmentView.setPadding(10,10,10,10);
			// Inserting at index 0 keeps the add button last but shows thumbnails in reverse list
			// order: attachments A, B appear as B, A, button.
			reportImages.addView(attachmentView, 0);
		}

		// With 3 or more attachments the button is gone; below that it is visible again.
		reportAddImage.setVisibility(mAttachments.size() >= MAX_ATTACHED_FILES ? View.GONE : View.VISIBLE);
	}

	/**
	 * Calls activity's attachment request
	 */
	public void requestAttachment() {
		Slog.d(this.getClass().getName(), "requestAttachment");
		// Skipped when the activity is gone or finishing; the keyboard is closed before the picker
		// opens.
		if (mContextRef.get() != null && !mContextRef.get().isFinishing()) {
			mContextRef.get().closeKeyboard();
			AttachmentPicker.pickImage(mContextRef.get(), false);
		}
	}

	/**
	 * Replaces the attachment list with the given attachments
	 * @param attachments
	 */
	public void setAttachments(ArrayList<Attachment> attachments) {
		// Replaces the contents in place without redrawing, so call recreateAttachments afterwards
		// to update the thumbnails.
		mAttachments.clear();
		mAttachments.addAll(attachments);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Copied into an array because writeParcelableArray takes one. List order is preserved, so
		// the Parcel constructor rebuilds the same list.
		Attachment[] attachments = new Attachment[mAttachments.size()];
		for (int i = 0; i < attachments.length; i++) {
			attachments[i] = mAttachments.get(i);
		}

		dest.writeParcelableArray(attachments, flags);
	}
}
