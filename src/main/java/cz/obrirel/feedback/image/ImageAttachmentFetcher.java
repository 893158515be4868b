/*
 * Pairs a context with an attachment so that loadBitmap can open the attachment's stream and
 * decode it with BitmapFactory. A FileNotFoundException is printed and the method returns null.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

public class ImageAttachmentFetcher {

	public final Context context;
	public final Attachment attachment;

	public ImageAttachmentFetcher(Context context, Attachment attachment) {
		this.context = context;
		this.attachment = attachment;
	}

	public Bitmap loadBitmap(String apiKey) {
		try {
			return BitmapFactory.decodeStream(attachment.open(context));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
