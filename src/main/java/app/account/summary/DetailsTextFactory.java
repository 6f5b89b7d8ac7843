/*
 * A singleton one-argument function that takes a Context and returns a new SGTextView styled with
 * SGTextDetails; each call builds a fresh view.
 */
package app.account.summary;

import android.content.Context;

import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DetailsTextFactory extends Lambda implements Function1 {
    public static final DetailsTextFactory INSTANCE = new DetailsTextFactory();

    @Override
    public Object invoke(Object p1) {
        Context it = (Context) p1;
        Intrinsics.checkNotNullParameter(it, "it");
        SGTextView view = new SGTextView(it);
        view.withTextType(SGTextType.SGTextDetails);
        return view;
    }

    public DetailsTextFactory() {
        // The 1 passed to Lambda is the function's arity, which matches Function1.
        super(1);
    }
}
