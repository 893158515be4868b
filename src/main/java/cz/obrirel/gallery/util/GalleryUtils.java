package cz.obrirel.gallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import cz.obrirel.gallery.R;

public class GalleryUtils {

	/**
	 * Obtain index of the Pointer associated with the action indicated by an event's action() method value.
	 *
	 * @param action Actual event's action() method value
	 * @return Index of the Pointer associated with the action
	 */
	public static int getPointerIndex(int action) {
		// Masks off the pointer-index bits and shifts them down, so ACTION_POINTER_DOWN for the
		// second finger yields index 1.
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	/**
	 * Method to obtain Theme attribute color without using getColor or getColorStateList.
	 *
	 * @param context to obtain Theme
	 * @return Accent color
	 */
	public static int getThemeAccentColor(final Context context) {
		final TypedValue value = new TypedValue();
		// Resolves the attribute through the theme, so the color follows whatever theme the
		// context carries; if unresolved, data stays 0.
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		return value.data;
	}

	/**
	 * Method to obtain whether the image view has a drawable set or not.
	 *
	 * @param imageView to obtain drawable and decide if not null
	 * @return True if not null otherwise false
	 */
	public static boolean hasDrawable(final ImageView imageView) {
		return imageView.getDrawable() != null;
	}

	public static boolean isInternetConnected(final Context context) {
		final ConnectivityManager connectivityManager =
			  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// protection from null
		if (connectivityManager == null) {
			return false;
		}

		// getActiveNetwork may be null with no connection; getNetworkCapabilities then yields null
		// and the next check returns false.
		final Network networkCapabilities =
			  connectivityManager.getActiveNetwork();

		final NetworkCapabilities networkInfo =
			  connectivityManager.getNetworkCapabilities(networkCapabilities);

		if (networkInfo == null) {
			return false;
		}

		// Only Wi-Fi and cellular count as connected; Ethernet, VPN-only or other transports
		// return false.
		return networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
			  networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
	}

	public static boolean isSupportedScaleType(final ImageView.ScaleType scaleType) {
		// A null scale type is reported as unsupported instead of throwing, while MATRIX throws.
		if (scaleType == null) {
			return false;
		}

		// Check if matrix scale type is handled
		if (scaleType == ImageView.ScaleType.MATRIX) {
			throw new IllegalStateException("Matrix scale type is not supported");
		}
		return true;
	}

	public static void showNoInternetDialog(final Context context) {
		new AlertDialog.Builder(context)
			  .setMessage(R.string.gallery_no_internet)
			  .setPositiveButton(android.R.string.ok, null)
			  .show();
	}
}
