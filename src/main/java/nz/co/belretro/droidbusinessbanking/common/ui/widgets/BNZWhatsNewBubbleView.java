/*
 * Frame layout that inflates the whats_new_bubble layout into itself and shows itself only while
 * its count is positive; a zero or negative count sets it GONE, which also removes it from layout.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import nz.co.belretro.droidbusinessbanking.R;

public class BNZWhatsNewBubbleView extends FrameLayout {

    public int whatsNewCount;

    public BNZWhatsNewBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.whats_new_bubble, this);
        // whatsNewCount still holds its default of 0 here, so the bubble starts GONE until
        // setWhatsNewCount is called with a positive value.
        if (whatsNewCount > 0) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setWhatsNewCount(int count) {
        whatsNewCount = count;
        if (whatsNewCount > 0) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
