/*
 * Defines the base type for attachable items: subclasses supply a name, path, URI string and an
 * input stream, and getData drains that stream into a byte array. The Parcelable members here read
 * and write nothing, so each subclass carries its own fields across a parcel.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class Attachment implements Parcelable {

	public Attachment() {

	}

	public Attachment(Parcel in) {

	}

	public abstract String getName();

	@Override
	public String toString() {
		return getClass().getSimpleName() + " {name=" + getName() + "; path=" + getPath() + ";}";
	}

	public abstract InputStream open(Context c) throws FileNotFoundException;

	public abstract String getPath();

	public abstract String getUri();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Reads the stream from open(c) in 1024-byte chunks until read returns -1; for example, a
	 * 2500-byte source takes reads of 1024, 1024 and 452 bytes. Any failure, checked or not,
	 * leaves through sneakyThrow.
	 */
	public byte[] getData(Context c) {
		final byte[] byteBuffer = new byte[1024];
		int len;
		InputStream is;
		try {
			is = open(c);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (true) {
				len = is.read(byteBuffer);
				if (len == -1) {
					break;
				}
				bos.write(byteBuffer, 0, len);
			}
			return bos.toByteArray();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * Rethrows the given throwable unchanged without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the same throwable propagates; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
