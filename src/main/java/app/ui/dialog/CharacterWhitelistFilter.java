/*
 * Limits text entering an Android field to the characters of one fixed string. The framework
 * passes each incoming range to filter, which keeps only listed characters. equals and hashCode
 * compare on that string, so filters with the same set are interchangeable.
 */
package app.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A {@link InputFilter} which will allow only a constrained set of characters which are provided in
 * the constructor.
 */
@SuppressWarnings("WeakerAccess")
public final class CharacterWhitelistFilter implements InputFilter {

    /**
     * Allowed characters; their order and any repeats make no difference.
     */
    private final String validCharacters;

    public CharacterWhitelistFilter(@NonNull String validCharacters) {
        this.validCharacters = validCharacters;
    }

    @Override
    public boolean equals(@Nullable Object ob) {
        if (this == ob) return true;
        if (ob == null || !Intrinsics.areEqual(getClass(), ob.getClass())) return false;

        CharacterWhitelistFilter that = (CharacterWhitelistFilter) ob;

        return Intrinsics.areEqual(validCharacters, that.validCharacters);
    }

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Null tells the framework to accept the incoming text unchanged.
        CharSequence ret = null;

        if (source != null) {
            final StringBuilder stringBuilder = new StringBuilder(end - start);
            boolean allAreValid = true;

            for (int i = start; i < end; i++) {
                final char c = source.charAt(i);
                // Case-sensitive search from index 0; with "0123456789", typing "4a2" yields "42".
                if (StringsKt.indexOf(validCharacters, source.charAt(i), 0, false) != -1) {
                    // Character is allowed, keep it
                    stringBuilder.append(c);
                }else{
                    allAreValid = false;
                }
            }
            // A replacement is returned only when something was dropped; it is a plain builder, so
            // spans from the source are not carried over.
            if (!allAreValid){
                ret = stringBuilder;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return validCharacters.hashCode();
    }
}
