/*
 * pickImage opens the system chooser for openable images under REQUEST_CODE. The caller's
 * onActivityResult then passes the result Intent to resolveAttachment, which wraps each returned
 * uri in a ContentAttachment.
 */
package cz.obrirel.feedback.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Lets the user pick images for the report and turns the picker's result into attachments.
 */
public final class AttachmentPicker {
	/** The request code that FeedbackActivity.onActivityResult expects. */
	public static final int REQUEST_CODE = 32766;

	private AttachmentPicker() {
	}

	public static void pickImage(Activity activity, boolean allowMultiple) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*")
				.addCategory(Intent.CATEGORY_OPENABLE)
				.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
		activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
	}

	/** One attachment per picked content uri; empty when the result holds none. */
	public static Attachment[] resolveAttachment(Context context, Intent data) {
		ArrayList<Attachment> attachments = new ArrayList<>();
		if (data != null) {
			ClipData clip = data.getClipData();
			// A multi-select result arrives in ClipData, while a single pick may come only through
			// getData, so ClipData is checked first and getData is the fallback.
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					attachments.add(new ContentAttachment(context, clip.getItemAt(i).getUri()));
				}
			} else if (data.getData() != null) {
				Uri uri = data.getData();
				attachments.add(new ContentAttachment(context, uri));
			}
		}
		return attachments.toArray(new Attachment[0]);
	}
}
