package app.payments.authorise.list.ui

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch so it does not reach the views behind.
 */
internal object ConsumeTouchListener : View.OnTouchListener {
    /**
     * Returning true for the down event also claims the rest of that gesture.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }
}
