/*
 * Returns the system locales as an array: the full configured list when isSupported reports true,
 * otherwise a one-element array holding the single configuration locale.
 */
package app.locale

import android.annotation.SuppressLint
import android.content.res.Resources
import app.notification.api.NotificationSupport
import app.payment.picker.locale.LocaleSource
import java.util.Locale

class LocaleProvider(private val deviceInfoProvider: NotificationSupport) :
    LocaleSource {

    @SuppressLint("NewApi")
    override fun getLocales() = when (deviceInfoProvider.isSupported()) {
        true -> Resources.getSystem().configuration.locales.let { locales -> List<Locale>(locales.size()) { locales.get(it) } }
        false -> listOf(Resources.getSystem().configuration.locale)
    }.toTypedArray()

}
