/*
 * DrawableTextLabel subclass that passes its text, size, packed color int and typeface unchanged
 * to the parent constructor. It adds only a public zero constant, DEFAULT_VALUE.
 */
package app.ui.text;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.databinding2.DrawableTextLabel;

public class StyledText extends DrawableTextLabel
{
    public static final int DEFAULT_VALUE = 0;

    public StyledText(@NonNull String fontText,
                      float textSize,
                      @ColorInt int textColor,
                      @NonNull Typeface typeface)
    {
        super(fontText, textSize, textColor, typeface);
    }
}
