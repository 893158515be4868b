/*
 * Wraps a content URI as an attachment. The Context constructor queries the resolver once to cache
 * a file path and display name, and open later streams the URI's bytes through the resolver.
 * Title, path and URI are written to and read from a parcel in the same order.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

import creators.CreatorFactory;

public class ContentAttachment extends Attachment {

	public static final Creator<ContentAttachment> CREATOR = new CreatorFactory(6);
	private String mTitle;
	private String mDataPath;
	private Uri mUri;

	public ContentAttachment(Context c, Uri uri) {

		mUri = uri;

		// Only the first row is read. When the MediaStore DATA column is absent, the path falls
		// back to the URI string, and a missing display name becomes an empty string.
		Cursor resolverCursor = c.getContentResolver().query(uri, null, null, null, null);
		int dataColumn = resolverCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int nameColumn = resolverCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		resolverCursor.moveToFirst();

		mDataPath = dataColumn > -1 ? resolverCursor.getString(dataColumn) : uri.toString();
		mTitle = nameColumn > -1 ? resolverCursor.getString(nameColumn) : "";

		resolverCursor.close();

	}

	public ContentAttachment(Parcel in) {
		mTitle = in.readString();
		mDataPath = in.readString();
		mUri = in.readParcelable(Uri.class.getClassLoader());
	}

	@Override
	public String getName() {
		return mTitle;
	}

	@Override
	public InputStream open(Context c) throws FileNotFoundException {
		return c.getContentResolver().openInputStream(mUri);
	}

	@Override
	public String getPath() {
		return mDataPath;
	}

	@Override
	public String getUri() {
		return mUri.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDataPath);
		dest.writeParcelable(mUri, flags);
	}
}
