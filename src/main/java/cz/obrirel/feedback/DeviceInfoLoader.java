/*
 * Gathers hardware, system, battery, storage, network, telephony and regional details on whatever
 * thread runs it. Each value is written into the statically imported DeviceInfoCollector fields,
 * and a RetrievedNotifier for the listener is then posted through mainHandler. The activity is
 * held weakly. If it has been collected, no field is written and only the notification is posted.
 * Steps that lack a permission, setting or resource leave their field at its earlier value, so
 * such a field may still hold data from a previous run or its initial value.
 */
package cz.obrirel.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cz.obrirel.feedback.permission.PermissionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;

import static cz.obrirel.feedback.DeviceInfoCollector.*;

/**
 * Runnable retrieves various information about client's device (hardware, software info) + some needed regional settings.
 * It retrieves all the stuff from the activity context; if the activity is no longer available,
 * nothing is loaded and only the callback is notified.
 * After loading the information the IDeviceInfoRetrieved callback interface is called back on the main thread.
 */
public final class DeviceInfoLoader
        implements Runnable
{

    /**
     * Weak so that a pending loader does not keep a closed activity alive; run() reads it once and
     * uses that strong local for the rest of the run.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * May be null, in which case nothing is posted when loading ends.
     */
    public final DeviceInfoCollector.IDeviceInfoRetrieved listener;

    public DeviceInfoLoader(Activity activity, DeviceInfoCollector.IDeviceInfoRetrieved listener)
    {
        super();
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run()
    {
        Activity context = activityRef.get();
        // With the activity gone, no field is touched and only the notification is posted.
        if (null == context) {
            if (null != listener) {
                mainHandler.post(new RetrievedNotifier(listener));
            }
            return;
        } // if

        // The IMEI is read only with READ_PHONE_STATE; a SecurityException from getDeviceId leaves
        // imei at its previous value.
        if (PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } // if

        systemVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        serial = Build.SERIAL;

        sdkInt = Build.VERSION.SDK_INT;
        systemName = Build.VERSION.CODENAME;

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            // Looks up this app's own package, so versionName 1.2 and versionCode 12 give
            // appVersion "1.2(12)" and lastUpdate " ? -> 12"; on NameNotFoundException all three
            // fields keep their earlier values.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName+"("+info.versionCode+")";
            lastUpdate = " ? -> "+info.versionCode;
            ppackage = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver subscribes to nothing and only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null, in which case no battery field changes.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(null,ifilter);

            if (batteryStatus != null) {
                scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Level as a truncated percentage of scale: level 45 of scale 100 gives 45, and
                // level 150 of scale 200 gives 75.
                level = (int)(((float)batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) scale) * 100);
                plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                state = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                rawlevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        architecture = System.getProperty("os.arch");

        long memSize;
        try {
            // Only the first line is read, which on Linux is MemTotal in kB; "MemTotal: 3891234
            // kB" splits into three tokens, and token 1 times 1024 gives 3,984,623,616 bytes,
            // while an IOException yields -1 before formatting.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String load = reader.readLine();

            String[] memStringArray = load.split("\\s+");
            memSize = Long.parseLong(memStringArray[1]) * 1024;
            reader.close();
        } catch (IOException ex) {
            memSize = -1;
        }

        physicalMemory = formatSize(memSize);

        String macAddress = "";

        try {
            // Only the interface named wlan0 is examined; if it is absent, reports no hardware
            // address or any exception is thrown, mac ends up as "".
            List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : nifs) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    break;
                }

                StringBuilder macText = new StringBuilder();
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is then removed, so bytes 0x0A and 0x1B give "0A:1B".
                for (byte b : macBytes) {
                    macText.append(String.format("%02X:", b));
                }
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                macAddress = macText.toString();
                break;
            }
        } catch (Exception ignored) {}

        mac = macAddress;

        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int currentOrientation = resources.getConfiguration().orientation;
        orientation = currentOrientation;

        // the navigation bar is not part of the reported display size
        if (resourceId > 0) {
            int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            // The bar height goes to the height in portrait and to the width in every other
            // orientation; landscape 1920x1080 with a 126 px bar becomes 2046x1080.
            switch (currentOrientation) {
                case Configuration.ORIENTATION_PORTRAIT: realHeight += navigationBarHeight; break;
                default: realWidth += navigationBarHeight;
            }
        }

        // Width and height are stored as portrait values and swapped when not in portrait, so the
        // landscape example above stores width 1080 and height 2046.
        width = (orientation == Configuration.ORIENTATION_PORTRAIT ? realWidth : realHeight);
        height = (orientation == Configuration.ORIENTATION_PORTRAIT ? realHeight : realWidth);

        double x = width / metrics.xdpi;
        double y = height / metrics.ydpi;
        // Diagonal in inches rounded to two decimals: 1080 px at 400 xdpi and 1920 px at 400 ydpi
        // give 2.7 and 4.8, whose root of 30.33 is about 5.507, stored as 5.51.
        inches = Math.round(Math.sqrt(x * x + y * y) * 100d) / 100d;

        // Keeps only the size bits of screenLayout, which leaves one of the SCREENLAYOUT_SIZE_*
        // constants.
        sizeclass = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        density = metrics.densityDpi;
        refreshRate = display.getRefreshRate();

        String name;
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                name = "UNDEFINED";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                name = "PORTRAIT";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                name = "LANDSCAPE";
                break;
            case Configuration.ORIENTATION_SQUARE:
                name = "SQUARE";
                break;
            default:
                // An orientation value not listed above keeps the name set by an earlier run.
                name = orientationName;
        } // switch
        orientationName = name;

        NumberFormat currencyFormat = NumberFormat.getInstance();
        // The separator is updated only when the default NumberFormat is a DecimalFormat.
        if (currencyFormat instanceof DecimalFormat) {
            DecimalFormat format = (DecimalFormat) currencyFormat;
            decimalSeparator = String.valueOf(format.getDecimalFormatSymbols().getDecimalSeparator());
        }

        try {
            // A SettingNotFoundException leaves brightness at its previous value.
            brightness = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        PackageManager pm = context.getPackageManager();

        isAccelerometerAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        isGyroAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        isMagnetometerAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        baro = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long block = stat.getBlockSize();
        // Total is block count times block size, so 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes; free uses available blocks the same way.
        long total = stat.getBlockCount() * block;
        long external = getTotalExternalMemorySize();

        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        block = stat.getBlockSize();
        long free = stat.getAvailableBlocks() * block;

        long freeExternal;
        // Free external space is -1 whenever external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extPath = Environment.getExternalStorageDirectory();
            StatFs extStat = new StatFs(extPath.getPath());
            long extBlock = extStat.getBlockSize();
            long extFree = extStat.getAvailableBlocks() * extBlock;

            freeExternal = extFree;
        } else {
            freeExternal = -1;
        }

        totalSpace = formatSize(total);
        totalSpaceExternal = formatSize(external);

        freeSpace = formatSize(free);
        freeSpaceExternal = formatSize(freeExternal);

        // Used space is total minus available, so 4,096,000,000 total with 1,000,000,000 free
        // gives 3,096,000,000.
        usedSpace = formatSize(total - free);
        usedSpaceExternal = formatSize(external - freeExternal);

        // The network flags change only with ACCESS_NETWORK_STATE; cellular means a network is
        // available and the connection is not Wi-Fi.
        if (PermissionManager.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            isConnectedViaWiFi = isWifi(context);
            isConnectedViaCellular = isNetworkAvailable(context) && !isConnectedViaWiFi;
            canCoonectViaData = canConnectViaData(context);
        }

        processorsNumber = Runtime.getRuntime().availableProcessors();
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds, so
        // now 1,000,000 ms with 400,000 ms elapsed gives 600,000.
        bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

        if (PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                carrierName = manager.getNetworkOperatorName();
                carrierNetworkCountryCode = manager.getNetworkCountryIso();
                carrierISOCountryCode = manager.getSimCountryIso();

                int simtotal = -1;
                // getPhoneCount exists only from API 23, so older systems report simCount -1.
                if (sdkInt >= Build.VERSION_CODES.M) {
                    simtotal = manager.getPhoneCount();
                }
                simCount = simtotal;
            } // if
        } // if

        Configuration config = context.getResources().getConfiguration();
        Locale currentLocale = config.locale;
        if (null != currentLocale) {
            try {
                // getISO3Country throws when no three-letter code exists; locale then keeps its
                // previous value, while language and country are still set.
                locale = currentLocale.getISO3Country();
            } catch (MissingResourceException e) {
                e.printStackTrace();
            }
            currentLanguage = currentLocale.getLanguage();
            currentCountry = currentLocale.getCountry();
        } // if

        TimeZone tz = TimeZone.getDefault();
        if (null != tz) {
            currentTimeZoneName = tz.getDisplayName();
            // The raw offset leaves out daylight saving, and integer division truncates to whole
            // hours, so UTC+5:30 (19,800,000 ms) becomes 5.
            currentTimeZone = tz.getRawOffset() / 1000 / 60 / 60;
        } // if

        Currency currency = null;
        try {
            // Currency.getInstance throws for a locale without a supported country, which leaves
            // both currency fields unchanged; the display name is set only from API 19 (KITKAT).
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
        if (null != currency) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                currentCurrency = currency.getDisplayName();
            } // end if
            currentCurrencySymbol = currency.getSymbol();
        } // if

        // Posting to mainHandler makes onInfoRetrieved run on that handler's thread rather than on
        // the thread running this loader.
        if (null != listener) {
            mainHandler.post(new RetrievedNotifier(listener));
        } // if
    }
}
