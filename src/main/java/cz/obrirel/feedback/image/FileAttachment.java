/*
 * Represents a file on disk by its path. The name is the last path segment from File.getName, and
 * both getPath and getUri return the raw path. A flag marks the file as temporary and travels
 * through the parcel as one byte.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import creators.CreatorFactory;

public class FileAttachment extends Attachment {


	private String mName;
	private String mFilePath;

	private boolean mTemporaryFile;

	public static final Creator<FileAttachment> CREATOR = new CreatorFactory(7);

	/**
	 * For example, the path /sdcard/shot.png gives the name shot.png.
	 */
	public FileAttachment(String filePath, boolean temporaryFile) {
		mFilePath = filePath;
		File f = new File(mFilePath);
		mName = f.getName();

		mTemporaryFile = temporaryFile;
	}

	public FileAttachment(String filePath) {
			this(filePath, false);
	}

	/**
	 * Reads fields in the order writeToParcel writes them: path, name, then the flag, where byte 1
	 * means true and any other value false.
	 */
	public FileAttachment(Parcel in) {
		mFilePath = in.readString();
		mName = in.readString();
		mTemporaryFile = in.readByte() == 1;
	}

	@Override
	public String getPath() {
		return mFilePath;
	}

	public boolean isTemporaryFile() {
		return mTemporaryFile;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getUri() {
		return mFilePath;
	}

	@Override
	public InputStream open(Context c) throws FileNotFoundException {
		FileInputStream fileInputStream = new FileInputStream(mFilePath);
		return fileInputStream;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFilePath);
		dest.writeString(mName);
		dest.writeByte((byte) (mTemporaryFile ? 1 : 0));
	}
}
