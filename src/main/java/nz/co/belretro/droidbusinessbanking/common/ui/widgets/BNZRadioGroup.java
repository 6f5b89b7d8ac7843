/*
 * A vertical LinearLayout that hooks a checked-change callback into each CheckableWidget as it is
 * added. Checking one child runs onChecked, which unchecks every other CheckableWidget child and
 * may notify the group listener. Children that are not CheckableWidget are laid out but otherwise
 * ignored.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.dialog.CheckableWidget;

/**
 * Vertical group of checkable widgets of which at most one is checked: checking one unchecks the
 * others, and a checked BNZRadioEditTextButton is reported to the listener unless it is editable
 * (that one takes typing first).
 */
public class BNZRadioGroup extends LinearLayout {
    public OnCheckedChangeListener onCheckedChangeListener;

    public BNZRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes its other addView overloads, including XML inflation, through this one.
        // Children added any way get hooked, after they are attached.
        super.addView(child, index, params);
        if (child instanceof CheckableWidget) {
            final CheckableWidget widget = (CheckableWidget) child;
            widget.setOnCheckedChangeWidgetListener((button, isChecked) -> {
                // Only a change to checked reacts. The setChecked(false) calls made by onChecked
                // cannot start another round.
                if (isChecked) onChecked(widget);
            });
        }
    }

    public void onChecked(CheckableWidget checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != checked && child instanceof CheckableWidget) ((CheckableWidget) child).setChecked(false);
        }
        // The listener hears only a BNZRadioEditTextButton whose editText is not focusable. Any
        // other widget, or a button whose text is editable, just unchecks its siblings.
        if (onCheckedChangeListener != null && checked instanceof BNZRadioEditTextButton
                && !((BNZRadioEditTextButton) checked).editText.isFocusable()) {
            onCheckedChangeListener.onRadioButtonChecked((BNZRadioEditTextButton) checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onRadioButtonChecked(BNZRadioEditTextButton radioButton);
    }
}
