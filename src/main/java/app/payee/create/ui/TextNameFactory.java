/*
 * Supplies the text view for each verified payee cell: given a Context, it returns an SGTextView
 * set to the name text type.
 */
package app.payee.create.ui;

import android.content.Context;

import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextNameFactory
        extends Lambda
        implements Function1 {
    public static final TextNameFactory INSTANCE = new TextNameFactory();

    @Override
    public Object invoke(Object object) {
        // Expects a Context; another type throws ClassCastException, and null fails the null
        // check.
        Context it = (Context) object;
        Intrinsics.checkNotNullParameter(it, "it");
        SGTextView sgTextView = new SGTextView(it);
        sgTextView.withTextType(SGTextType.SGTextName);
        return sgTextView;
    }

    public TextNameFactory() {
        // Arity 1 matches the single-argument Function1.
        super(1);
    }
}
