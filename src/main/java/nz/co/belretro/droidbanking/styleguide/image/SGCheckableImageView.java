/*
 * Image view that acts as a checkbox: the checked flag is merged into the drawable state as
 * state_checked, so a state-list drawable can change the image, and each click flips the flag. The
 * flag survives recreation because it is saved in a Bundle beside the ImageView's own state.
 * setChecked is the single place where the flag changes: it refreshes the drawable state and
 * notifies the listener. toggle, performClick and state restore all go through it.
 */
package nz.co.belretro.droidbanking.styleguide.image;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class SGCheckableImageView extends ImageView implements Checkable {

    /**
     * Single-entry state array that is merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean checked;

    public OnCheckedChangeListener onCheckedChangeListener;

    public SGCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // Made clickable so that touches reach performClick, which is what toggles the flag.
        setClickable(true);
    }

    public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onCheckedChangeListener = listener;
    }

    // ImageView

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Intrinsics.checkNotNullParameter(state, "state");
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            // Goes through setChecked, so the listener fires when the restored value differs from
            // the current one.
            setChecked(b.getBoolean("SGCIV_ICS"));
            Parcelable superState = b.getParcelable("SGCIV_BSS");
            // A Bundle without the nested super state is passed to super unchanged.
            if (superState != null) {
                state = superState;
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();
        b.putParcelable("SGCIV_BSS", super.onSaveInstanceState());
        b.putBoolean("SGCIV_ICS", checked);
        return b;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        Intrinsics.checkNotNullExpressionValue(drawableState, "drawableState");
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new checked
        // value.
        toggle();
        return super.performClick();
    }

    // Checkable

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the listener hears only real changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            OnCheckedChangeListener l = this.onCheckedChangeListener;
            if (l != null) {
                l.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SGCheckableImageView iv, boolean checked);
    }
}
