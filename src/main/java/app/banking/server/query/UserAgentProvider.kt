/*
 * Builds a slash-separated user-agent string from the app name, app version, network type, OS
 * release, manufacturer and model, a root marker, screen size and a density bucket, and returns it
 * as the token. The string is built on the first getToken call and cached, so later calls return
 * the same value even if the network or screen changes.
 */
package app.banking.server.query

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import device.info.api.DeviceInfoApi
import app.net.timing.RequestTiming
import app.network.api.contract.AuthTokenProvider
import java.io.File
import nz.co.belretro.droidbusinessbanking.R

class UserAgentProvider(
    private val applicationContext: Context,
    private val screenConfigProvider: RequestTiming,
    private val buildUtilsProvider: DeviceInfoApi
) : AuthTokenProvider {

    /**
     * Null until the first getToken call and never cleared after that.
     */
    private var cachedUserAgent: String? = null

    override fun getToken(): String = cachedUserAgent ?: buildString {
        append(applicationContext.getString(R.string.useragent_appname))
        append('/')
        append(buildUtilsProvider.getAppVersion())
        append('/')

        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // When there is no active network it is reported as WIFI, the same as a Wi-Fi connection;
        // any other network type gives WWAN.
        append(if (activeNetworkInfo == null || activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "WWAN")
        append('/')
        append(Build.VERSION.RELEASE)
        append('/')
        append('[').append(Build.MANUFACTURER).append(']').append(' ')
        append(Build.MODEL)
        append('/')

        // check if present in common superuser apk/bin
        val isRooted = arrayOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")
            .any { File(it).exists() } || Build.TAGS?.contains("test-keys") ?: false
        // When the device is not rooted this segment stays empty, which leaves two slashes next to
        // each other.
        if (isRooted) {
            append("JB")
        }

        append('/')
        append("${screenConfigProvider.getWidthPixels()}x${screenConfigProvider.getHeightPixels()}")
        append('/')

        // Thresholds are checked from the highest down, so a value of 420 matches the 320 branch
        // and gives XHDPI; anything below 160 gives LDPI.
        when {
            screenConfigProvider.getAttemptCount() >= 640 -> append("3HDPI")
            screenConfigProvider.getAttemptCount() >= 480 -> append("2HDPI")
            screenConfigProvider.getAttemptCount() >= 320 -> append("XHDPI")
            screenConfigProvider.getAttemptCount() >= 240 -> append("HDPI")
            screenConfigProvider.getAttemptCount() >= 160 -> append("MDPI")
            else -> append("LDPI")
        }
        append('/')
    }.also { cachedUserAgent = it }
}
