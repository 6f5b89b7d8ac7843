/*
 * Turns a LiveData emission carrying an Int into a launch or a finish on an
 * InlinePinSetupActivity, chosen by position. Any other position does nothing. A value that is not
 * an Int makes the cast throw.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity

// Position 0 finishes with the received value as result, position 1 asks for the password.
class LaunchObserver<T>(private val position: Int, private val activity: Any): Observer<T> {
    override fun onChanged(t: T) {
        when(position) {
            0 -> {
                val result = t as Int
                val intent = (activity as InlinePinSetupActivity).intent
                // The bundle extra already on the activity's intent is reused if present.
                // Otherwise a new Bundle is created and attached.
                val intentBundle = if(intent.hasExtra("BundleWrapperBundle")) {
                    intent.getBundleExtra("BundleWrapperBundle")
                } else {
                    Bundle().also {
                        intent.putExtra("BundleWrapperBundle", it)
                    }
                }

                // The emitted value is stored in that bundle, and the activity's own intent is
                // returned as the result data with result code 5678.
                intentBundle!!.putInt("HAEC", result)
                (activity as InlinePinSetupActivity).setResult(5678, intent)
                (activity as InlinePinSetupActivity).finish()
            }
            1 -> {
                // The emitted value becomes the request code.
                // InlinePinSetupActivity.onActivityResult handles the reply only when that code is
                // 8769.
                val result = t as Int
                Intent(activity as InlinePinSetupActivity, EnterPasswordActivity::class.java).also {
                    val activity = activity as BNZLoggedInActionBarActivity
                    activity.startActivityForResult(it, result)
                }
            }
        }
    }
}
