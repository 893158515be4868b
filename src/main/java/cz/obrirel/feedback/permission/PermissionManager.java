/*
 * Static helpers for runtime permissions: they check whether a permission is granted, request
 * image-read access, and interpret the results handed back to the activity. Storage access maps to
 * READ_MEDIA_IMAGES on TIRAMISU (Android 13) and later, and to READ_EXTERNAL_STORAGE before that.
 * The request codes 1 and 3 tie each request to its result check.
 */
package cz.obrirel.feedback.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.Slog;

public class PermissionManager {

	public static int PERMISSION_REQUEST_GET_ACCOUNTS = 1;
	public static int PERMISSION_REQUEST_STORAGE = 3;

	public static boolean hasPermission(Context context, String permission) {
		// A null context counts as not granted rather than failing.
		if (context == null)
			return false;

		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasStoragePermission(Context context) {

		String permission;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permission = Manifest.permission.READ_MEDIA_IMAGES;
		} else {
			permission = Manifest.permission.READ_EXTERNAL_STORAGE;
		}

		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean obtainedAccountsPermission(int requestCode, int[] grantResults) {
		// True only when the result belongs to the accounts request and exactly one permission
		// came back granted. An empty grantResults, as after a cancelled dialog, gives false
		// because the length check runs before indexing.
		boolean authorized = requestCode == PERMISSION_REQUEST_GET_ACCOUNTS &&
				grantResults.length == 1 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED;
		Slog.d(PermissionManager.class.getSimpleName() , "permissionRequestResult PERMISSION_REQUEST_GET_ACCOUNTS " + authorized);
		return authorized;
	}

	/**
	 * Uses the same rule as the accounts check, but matched against PERMISSION_REQUEST_STORAGE.
	 */
	public static boolean obtainedStoragePermission(int requestCode, int[] grantResults) {
		boolean authorized = requestCode == PERMISSION_REQUEST_STORAGE &&
				grantResults.length == 1 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED;
		Slog.d(PermissionManager.class.getSimpleName() , "permissionRequestResult PERMISSION_REQUEST_STORAGE " + authorized);
		return authorized;
	}

	/**
	 * Does nothing when access is already held. Otherwise the result comes back to the activity's
	 * permission callback with PERMISSION_REQUEST_STORAGE, ready for obtainedStoragePermission.
	 */
	public static void requestStoragePermission(Activity activity) {
		if (!hasStoragePermission(activity)) {
			String permission;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				permission = Manifest.permission.READ_MEDIA_IMAGES;
			} else {
				permission = Manifest.permission.READ_EXTERNAL_STORAGE;
			}

			ActivityCompat.requestPermissions(activity,
					new String[]{permission},
					PERMISSION_REQUEST_STORAGE);
		}
	}

}
