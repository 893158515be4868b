/*
 * Holds device facts in static fields and offers static helpers for connectivity checks, storage
 * sizes and readable size text. getDeviceInfo starts a new thread running DeviceInfoLoader with
 * the activity and an IDeviceInfoRetrieved callback. Most fields start at placeholders such as -1,
 * empty strings or "Unknown" until something assigns them. mainHandler is bound to the main
 * looper, giving code on other threads a way to post work back to the UI thread.
 */
package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DeviceInfoCollector {
	/**
	 * Created when the class loads, against the main looper, so anything posted through it runs on
	 * the UI thread whichever thread posts it.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String ppackage;

	public static double inches=-1;
	public static String imei= "Unknown";
	public static String mac="";

	public static String currentCountry ="" ;
	public static String currentCurrency ="";
	public static String currentCurrencySymbol="";
	public static String currentLanguage="";
	public static String currentTimeZoneName="";
	public static int currentTimeZone=Integer.MIN_VALUE;
	public static String locale="";
	public static String decimalSeparator="";
	public static String model ="";
	public static String carrierISOCountryCode ="Unknown";
	public static String carrierMobileCountryCode ="Unknown";
	public static String carrierName="Unknown";
	public static String carrierNetworkCountryCode="Unknown";
	public static String freeSpace="";
	public static String totalSpace="";
	public static String physicalMemory="";
	public static String usedSpace="";
	public static String freeSpaceExternal="";
	public static String totalSpaceExternal="";
	public static String usedSpaceExternal="";
	public static String identifierForVendor;
	public static String manufacturer="";
	public static String systemName="";
	public static String systemVersion="";
	public static int sdkInt =-1;
	public static int sizeclass=-1;
	public static boolean usesMetricSystem=false;
	public static int bounds=0;
	public static int nativeBounds=0;
	public static int scale=-1;
	public static int nativeScale=0;
	public static boolean isScreenMirrored=false;
	public static int density=-1;
	public static int height=-1;
	public static int width=-1;
	public static String deviceId="";
	public static float refreshRate=-1;
	public static long bootTime=-1;
	public static int processorsNumber=-1;
	public static int activeProcessorsNumber=-1;
	public static String architecture="";
	public static boolean isMagnetometerAvailable;
	public static boolean isAccelerometerAvailable;
	public static boolean isGyroAvailable=false;
	public static boolean isDeviceMotionAvailable=false;
	public static int brightness=-1;
	public static int orientation=-1;
	public static String orientationName="ORIENTATION_UNDEFINED";
	public static List<String> connectedAccessoriesNames;
	public static List<String> connectedAccessories;
	public static String lastUpdate="";
	public static boolean isConnectedViaWiFi=false;
	public static boolean isConnectedViaCellular=false;
	public static int count=0;
	public static String serial="";
	public static boolean carrierAllowsVOIP=false;
	public static boolean baro=false;
	public static int temperature=-1;
	public static int plugged=-1;
	public static int state=-1;
	public static int voltage=-1;
	public static boolean canCoonectViaData =false;
	public static String appVersion="";
	public static int level=-1;
	public static int rawlevel=-1;
	public static int health=-1;
	public static int simCount=-1;
	/**
	 * Returns true if this device has a mobile data network.
	 */
	public static boolean canConnectViaData(Context context){
		// Checks only that a mobile network entry exists, not that it is connected; getNetworkInfo
		// returns null when the device has no mobile network type.
		ConnectivityManager cMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return netInfo!=null;
	}

	public static String floatForm (double d)
	{
		// The pattern #.## keeps at most two decimals and drops trailing zeros, so 1.5 prints as
		// "1.5" and 2.0 as "2"; the separator follows the default locale.
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		return decimalFormat.format(d);
	}

	/**
	 * Picks the largest power-of-1024 unit not above size and divides by it; for example 1536
	 * falls in [1024, 1048576) and gives "1.5 Kb". A negative size passes the first test and
	 * prints in bytes.
	 */
	public static String formatSize(long size) {
		if (size < 1024L) {
			return floatForm(size) + " byte";
		}
		if (size >= 1024L && size < 1048576L) {
			return floatForm((double) size / 1024L) + " Kb";
		}
		if (size >= 1048576L && size < 1073741824L) {
			return floatForm((double) size / 1048576L) + " Mb";
		}
		if (size >= 1073741824L && size < 1099511627776L) {
			return floatForm((double) size / 1073741824L) + " Gb";
		}
		if (size >= 1099511627776L && size < 1125899906842624L) {
			return floatForm((double) size / 1099511627776L) + " Tb";
		}
		if (size >= 1125899906842624L && size < 1152921504606846976L) {
			return floatForm((double) size / 1125899906842624L) + " Pb";
		}
		if (size >= 1152921504606846976L) {
			return floatForm((double) size / 1152921504606846976L) + " Eb";
		}
		return "???";
	}

	public static void getDeviceInfo(Activity activity, IDeviceInfoRetrieved iDeviceInfoRetrieved) {
		// Returns at once and starts a new thread on every call, so results arrive only through
		// the callback and two calls run two loaders side by side.
		Thread thread = new Thread(new DeviceInfoLoader(activity,iDeviceInfoRetrieved));
		thread.start();
	}
	/**
	 * Returns true if this device has internet connectivity over WiFi
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cMgr.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();

		// Every case of the switch below returns false, so the result is true only when the active
		// network exists, is connected and has type WIFI.
		if (isConnected) {
			boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
			if (isWiFi) {
				return true;
			} else {

				switch (activeNetwork.getType()) {

					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return false;

					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return false;
					case TelephonyManager.NETWORK_TYPE_LTE:
						return false;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					default:
						return false;
				}
			}
		}

		return false;
	}


	public static long getTotalDiskSpace() {
		// Measures the partition holding the system root directory, not app data storage; block
		// count times block size gives the total in bytes.
		StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static long getTotalExternalMemorySize() {
		// Only mounted external storage is measured; any other state yields -1, which formatSize
		// would render as "-1 byte".
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * Check if the application has an active Internet connection.
	 *
	 * @param context Application context.
	 * @return {@code true} if there is an Internet connection, {@code false} otherwise.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		// Any exception while reading connectivity, such as a missing network-state permission, is
		// swallowed and reported as false.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null result means there is no active network; otherwise it must be both available
			// and connected to count.
			return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		} catch (Exception ex) {
			// the connection state could not be read; treat as unavailable
		}
		return false;
	}

	/**
	 * Callback type that getDeviceInfo passes to the loader; onInfoRetrieved takes no arguments.
	 */
	public interface IDeviceInfoRetrieved{
		void onInfoRetrieved();
	}
}
