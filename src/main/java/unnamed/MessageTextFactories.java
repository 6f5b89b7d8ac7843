/*
 * Kotlin one-argument functions that turn a Context into an SGTextView with a fixed text type. The
 * two shared instances give list-header and status-error styling, and each call to invoke builds a
 * new view.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Text factories of the message cells: a list header and a failure message, each an SGTextView
 * styled with its text type.
 */
public final class MessageTextFactories
        extends Lambda
        implements Function1 {
    public static final MessageTextFactories HEADER = new MessageTextFactories(SGTextType.SGTextListHeader);
    public static final MessageTextFactories FAILURE = new MessageTextFactories(SGTextType.SGTextStatusError);

    public final SGTextType textType;

    public MessageTextFactories(SGTextType textType) {
        // super(1) gives the Lambda an arity of one, which matches Function1.
        super(1);
        this.textType = textType;
    }

    @Override
    public Object invoke(Object context) {
        // The argument is cast to Context, so passing anything else throws ClassCastException
        // before a view is built.
        SGTextView sgTextView = new SGTextView((Context) context);
        sgTextView.withTextType(textType);
        return sgTextView;
    }
}
