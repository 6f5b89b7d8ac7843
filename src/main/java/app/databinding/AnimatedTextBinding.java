/*
 * Abstract binding base for a layout with a title, a Lottie animation view and primary and
 * secondary text; the constructor stores the four views a concrete subclass passes in as final
 * fields, and no bindable variables or observed fields are declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class AnimatedTextBinding extends ViewDataBinding {

    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final SGTextView primaryText;
    @NonNull
    public final SGTextView secondaryText;

    public AnimatedTextBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            SGTextView titleText,
            LottieAnimationView animationView,
            SGTextView primaryText,
            SGTextView secondaryText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.animationView = animationView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
