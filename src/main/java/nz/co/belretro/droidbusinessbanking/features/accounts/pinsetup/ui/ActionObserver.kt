/*
 * Turns a LiveData emission into an action on an InlinePinSetupActivity. The action is chosen by
 * the position given at construction, and the emitted value is ignored.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui

import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.lifecycle.Observer

// Position 0 closes the screen, position 1 animates the next layout change.
class ActionObserver<T>(private val position: Int, private val activity: Any): Observer<T> {
    override fun onChanged(t: T) {
        // Positions other than 0 and 1 do nothing. If the activity is not an
        // InlinePinSetupActivity, the cast throws.
        when(position) {
            0 -> {
                val activity = activity as InlinePinSetupActivity

                activity.finish()
            }
            1 -> {
                val activity = activity as InlinePinSetupActivity
                val binding = activity.binding
                val root = binding.root

                // Animates the next layout change under the binding's root, which must be a
                // ViewGroup.
                TransitionManager.beginDelayedTransition(root as ViewGroup)
            }
        }
    }
}
