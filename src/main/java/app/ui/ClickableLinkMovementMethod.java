/*
 * Extends link movement so that a whole-text click listener fires on every touch release.
 */
package app.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
    public View.OnClickListener clickListener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only ACTION_UP fires the listener, and the event is still passed on, so a release over a
        // link triggers both.
        if (this.clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            this.clickListener.onClick(widget);
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
