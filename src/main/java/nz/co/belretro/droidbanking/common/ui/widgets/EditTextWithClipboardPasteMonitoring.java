/*
 * A Material text input that keeps the caret at the end of its text, reports clipboard pastes and
 * back-key releases to optional callbacks, and can refuse touches while unfocused. Each callback
 * is null-checked before use, so leaving one unset only disables that notification. Both
 * constructors apply the same font, skipped in the layout editor preview.
 */
package nz.co.belretro.droidbanking.common.ui.widgets;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.callbacks.StringValueCallback;
import app.ui.callbacks.ViewValueCallback;

import nz.co.belretro.droidbusinessbanking.R;

public class EditTextWithClipboardPasteMonitoring extends TextInputEditText {

    public StringValueCallback pasteListener;
    public ViewValueCallback imeBackListener;

    public boolean ignoreTouchEvents = false;

    public EditTextWithClipboardPasteMonitoring(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_regular));
        }
    }

    public EditTextWithClipboardPasteMonitoring(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            this.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_regular));
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs on both gaining and losing focus, so the caret always sits after the last character
        // when editing resumes.
        setSelection(length());
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Report the current text when the back key is released while the keyboard is shown
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (imeBackListener != null) {
                    imeBackListener.onViewValueChanged(this, getText().toString());
                }
            }
        }
        // The event still reaches the superclass after the listener runs, so the back key keeps
        // its normal effect.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        int diff = Math.abs(lengthBefore - lengthAfter);
        // Jumps to the end when more than one character changed at once, such as a paste or
        // setText going from 0 to 5 characters (diff 5), or when the text became exactly one
        // character; typing one character into longer text leaves the caret where it was.
        if (diff > 1 || text.length() == 1) {
            setSelection(text.length());
        }
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        // The superclass performs the paste first, and the listener then receives the clipboard's
        // first item rather than the field's resulting text.
        boolean result = super.onTextContextMenuItem(i);
        if (pasteListener != null && i == android.R.id.paste) {
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager.hasPrimaryClip()) {
                CharSequence pasted = manager.getPrimaryClip().getItemAt(0).getText();
                if (pasted != null) {
                    pasteListener.onStringValue(pasted.toString());
                }
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // Returning false leaves the touch unconsumed, so a tap cannot focus the field; once it
        // has focus, touches behave normally.
        if (ignoreTouchEvents && !isFocused()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setIgnoreTouchEvents(boolean value) {
        ignoreTouchEvents = value;
    }

    public void setOnEditTextImeBackListener(@Nullable ViewValueCallback listener) {
        imeBackListener = listener;
    }

    public void setTextPastedListener(@Nullable StringValueCallback listener) {
        pasteListener = listener;
    }
}
