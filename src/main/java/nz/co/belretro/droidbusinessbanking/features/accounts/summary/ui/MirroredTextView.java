/*
 * A TextView that, once given a mirror view, takes on exactly that view's last measured width and
 * height instead of sizing to its own text. ToolbarAccountNameBehaviour then moves it to follow
 * the mirror's position on screen.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MirroredTextView extends TextView {

    public TextView mirror;

    public MirroredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no mirror the incoming specs pass through unchanged. With one, both specs become
        // EXACTLY the mirror's measured size, so a 240 by 48 mirror yields a 240 by 48 view, and a
        // mirror not yet measured gives 0 by 0.
        TextView mirror = this.mirror;
        if (mirror != null) {
            widthMeasureSpec  = MeasureSpec.makeMeasureSpec(mirror.getMeasuredWidth(),  MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mirror.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Nullable
    public TextView getMirror() {
        return mirror;
    }

    public void setMirror(@Nullable TextView mirror) {
        // invalidate only schedules a redraw; a new mirror's size takes effect at the next measure
        // pass.
        this.mirror = mirror;
        invalidate();
    }

    public MirroredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
