package cz.obrirel.stats.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Handy info about device
 *
 * @property osVersion - current OS version, example Android_11
 * @property deviceModel - current device model
 * @property deviceType - one of base types [deviceType]
 * @property basicDeviceType - one of base types [basicDeviceType]
 * @property deviceId - unique device id
 */
class DeviceInfo(context: Context) {
    /**
     * Base device types:
     * [basicDeviceType]
     */
    companion object {
        private const val DEVICE_PHONE = "phone"
        private const val DEVICE_TABLET = "tablet"
        private const val DEVICE_TABLET_7 = "tablet_7"
        private const val DEVICE_TABLET_10 = "tablet_10"
        private const val DEVICE_TV = "tv"
    }

    /**
     * Read from Build when the object is created; the values are fixed for its lifetime.
     */
    val osVersion = formatOsVersion()

    val deviceModel = formatDeviceModel()

    val basicDeviceType: String
    val deviceType: String

    /**
     * Falls back to a fixed placeholder, so every device without an ANDROID_ID shares the same ID.
     */
    val deviceId = getDeviceId(context)


    /**
     * A TV UI mode wins before any size check, so a large-screen TV is never classed as a tablet.
     */
    init {
        /**
         * Computing deviceType:
         * if we are on TV then Device type = [DEVICE_TV]
         * else if it is tablet and its screen diagonal is smaller than 9 inches we count tablet_7, otherwise tablet_10
         * if we are on different type device then deviceType == basicDeviceType. For now, other type can be only a phone.
         */
        with (context.resources) {

            //find main device type (phone, tablet, tv)
            basicDeviceType = if (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) DEVICE_TV else computeDeviceOSType(displayMetrics)

            //find tablet device type (tablet_7, tablet_10)
            deviceType = if (basicDeviceType == DEVICE_TABLET) {
                // The tablet_7 or tablet_10 split is only computed for tablets; a phone or TV
                // keeps its basic type.
                computeDeviceType(displayMetrics)
            } else {
                basicDeviceType
            }
        }
    }

    /**
     * Formatting version of os as a string looks Android_#RELEASE
     */
    private fun formatOsVersion() = "Android_${Build.VERSION.RELEASE}"

    /**
     * Formatting current device model as a string
     */
    private fun formatDeviceModel() = "${Build.BRAND}_${Build.MODEL}"

    /**
     * Get unique device id
     */
    @SuppressLint("HardwareIds")
    private fun getDeviceId(context: Context): String {

        var deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // Both null and empty values use the fallback, so the result is never empty.
        if (deviceId == null || deviceId.isEmpty()) {

            deviceId = "unknownDeviceId"
        }

        return deviceId
    }

    /**
     * Computing current basic device type:
     * if the smaller of the width and height of the device in dp is higher than 500 we are on the tablet otherwise on the phone.
     */
    private fun computeDeviceOSType(displayMetrics: DisplayMetrics): String {

        with (displayMetrics) {

            // Pixels divided by density give dp. For example, 1080 px at density 2.625 is about
            // 411 dp.
            val screenWidthDp = widthPixels.toFloat() / density
            val screenHeightDp = heightPixels.toFloat() / density
            val smallestWidth : Float = min(screenWidthDp, screenHeightDp)

            // The test is strictly greater than 500 dp on the shorter side, so a 600 dp short side
            // is a tablet and exactly 500 dp is a phone.
            return if (smallestWidth > 500) {
                DEVICE_TABLET
            } else {

                DEVICE_PHONE
            }
        }
    }

    /**
     * Computing the current deviceType:
     * the screen size in inches is computed from the display pixels and dpi, then its diagonal using the Pythagorean theorem.
     * The diagonal is compared with 9 inches to pick the result string.
     */
    private fun computeDeviceType(displayMetrics: DisplayMetrics): String {

        // displayMetrics reflects the current orientation, but swapping width and height leaves
        // the diagonal the same.
        with (displayMetrics) {

            //screen dimensions in inches
            val widthInInches: Float = widthPixels / xdpi
            // xdpi and ydpi are the physical pixels per inch reported by the device. For example,
            // 1600 px at 200 dpi is 8 inches.
            val heightInInches: Float = heightPixels / ydpi

            //screen diagonal in inches
            val diagonalInInches = sqrt((heightInInches * heightInInches + widthInInches * widthInInches).toDouble())

            // For example, a 6 by 8 inch screen has a 10 inch diagonal, giving tablet_10; exactly
            // 9.0 inches also counts as tablet_10.
            return if (diagonalInInches >= 9.0) {
                DEVICE_TABLET_10
            } else {
                DEVICE_TABLET_7
            }
        }
    }
}
