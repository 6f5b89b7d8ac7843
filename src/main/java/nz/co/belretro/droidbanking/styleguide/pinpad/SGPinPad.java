/*
 * Compound PIN pad view: it inflates its layout, builds one dot view per PIN digit from the model,
 * and turns the model's LiveData events into keypad animations and dot updates. Events flow only
 * once a LifecycleOwner exists, which comes from the hosting Context when the view is attached.
 * The model is set separately through setPinPadModel. observeModel runs after both steps, so the
 * observers bind whichever of the two arrives last. Instance state stores the model's values and
 * settings in a Bundle that wraps the LinearLayout state, so the model must be set before restore
 * for them to be reapplied.
 */
package nz.co.belretro.droidbanking.styleguide.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.ui.binding.PinPadBinding;
import app.ui.pinpad.SecondToFirstSlideOutListener;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public final class SGPinPad extends LinearLayout {

    // Dot views in digit order, one per pinLength, rebuilt by setPinPadModel; the updateDots
    // observer indexes into this list.
    public final List<View> dotViews = new ArrayList<>();

    // Animations are loaded once per view and reused; before each run, a new AnimationListener is
    // set on the animation.
    public final Animation shakeAnimation;

    public final Animation slideOutToLeftAnimation;
    public final Animation slideInFromRightAnimation;

    public final Animation slideOutToRightAnimation;
    public final Animation slideInFromLeftAnimation;

    // Stays null in edit mode, where the layout is inflated without data binding.
    public PinPadBinding binding;

    // Taken from the Context in onAttachedToWindow; until then, observeModel registers nothing.
    public LifecycleOwner lifecycleOwner;

    public SGPinPadModel model;

    public SGPinPad(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");

        this.shakeAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
        this.slideOutToLeftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_left);
        this.slideInFromRightAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_right);
        this.slideOutToRightAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_right);
        this.slideInFromLeftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_left);

        // Runs after the animations are loaded; the two constructors differ only in defStyleAttr.
        this.inflateLayout(context);
    }

    public SGPinPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");

        this.shakeAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
        this.slideOutToLeftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_left);
        this.slideInFromRightAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_right);
        this.slideOutToRightAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_right);
        this.slideInFromLeftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_left);

        this.inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        // The layout editor preview inflates the plain layout, so no binding is created there.
        if (this.isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.sg_pinpad, this, true);
        } else {
            this.binding = PinPadBinding.inflate(LayoutInflater.from(context), this, true);
        }
    }

    public final void setPinPadModel(SGPinPadModel model) {
        Intrinsics.checkNotNullParameter(model, "model");

        this.model = model;

        this.binding.setModel(model);

        SGPinPadModel m = this.model;
        if (m != null) {
            // Clearing first lets the model be replaced: old dots are removed from both the list
            // and the keypad layout before new ones are added.
            this.dotViews.clear();

            this.binding.keypadLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            int pinLength = m.pinLength;

            // For example, pinLength 5 builds five dots, all disabled, meaning none is filled yet.
            for (int i = 0; i < pinLength; i++) {
                View dotView = inflater.inflate(R.layout.sg_pinpad_dot, null);
                dotView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dotView.setEnabled(false);

                this.dotViews.add(dotView);

                this.binding.keypadLayout.addView(dotView);
            }
        }

        // Registers the event observers if the view is already attached; otherwise
        // onAttachedToWindow does it.
        this.observeModel();

        Context context = this.getContext();
        // The model's text observable is filled from a string resource each time a model is set.
        model.observables.text.set(context.getString(R.string.ForgotQuestion));
    }

    public final void observeModel() {
        // Without an owner the LiveData cannot be observed, so the method returns and waits for a
        // later call.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) return;

        SGPinPadModel model = this.model;
        if (model != null) {
            SGPinPadModel.Events e1 = model.events;
            if (e1 != null) {
                LiveData<Void> l1 = e1.animateToConfirm;
                // Indices 0 to 3 select the animation that PinPadObserver runs for each event.
                if (l1 != null) l1.observe(lifecycleOwner, new PinPadObserver<Void>(0, this));
            }
        }

        model = this.model;
        if (model != null) {
            SGPinPadModel.Events e2 = model.events;
            if (e2 != null) {
                LiveData<Void> l2 = e2.animateToError;
                if (l2 != null) l2.observe(lifecycleOwner, new PinPadObserver<Void>(1, this));
            }
        }

        model = this.model;
        if (model != null) {
            SGPinPadModel.Events e3 = model.events;
            if (e3 != null) {
                LiveData<Void> l3 = e3.animateToReset;
                if (l3 != null) l3.observe(lifecycleOwner, new PinPadObserver<Void>(2, this));
            }
        }

        model = this.model;
        if (model != null) {
            SGPinPadModel.Events e4 = model.events;
            if (e4 != null) {
                LiveData<Void> l4 = e4.resetAndShake;
                if (l4 != null) l4.observe(lifecycleOwner, new PinPadObserver<Void>(3, this));
            }
        }

        model = this.model;
        if (model != null) {
            SGPinPadModel.Events e5 = model.events;
            if (e5 != null) {
                LiveData<Integer> l5 = e5.updateDots;
                // Dots below the filled count are enabled and the rest are disabled. For example,
                // pinLength 5 with 2 filled enables dots 0 and 1 and disables dots 2 to 4.
                if (l5 != null) l5.observe(lifecycleOwner, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer filledDots) {
                        SGPinPad pad = SGPinPad.this;

                        int fd = filledDots;

                        SGPinPadModel m = pad.model;
                        if (m != null) {
                            // Loops up to the model's pinLength, so dotViews must hold at least
                            // that many views.
                            for (int index = 0; index < m.pinLength; index++) {
                                pad.dotViews.get(index).setEnabled(index < fd);
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The host must be a LifecycleOwner; any other Context fails fast with
        // IllegalStateException.
        this.lifecycleOwner = this.getContext() instanceof LifecycleOwner ? (LifecycleOwner) this.getContext() : null;
        if (this.lifecycleOwner == null) {
            throw new IllegalStateException("Must be used from a component with LifecycleOwner");
        }

        this.observeModel();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Intrinsics.checkNotNullParameter(state, "state");

        if (state instanceof Bundle) {
            // Without a model, the saved values are skipped and only the super state is restored.
            SGPinPadModel model = this.model;
            if (model != null) {
                Bundle bundle = (Bundle) state;
                // Setting the values runs the delegates, which refresh the dots and call the
                // listener; a missing key keeps the current value.
                model.setFirstValue(bundle.getString("SGPPVL_BFV", model.getFirstValue2()));
                model.setSecondValue(bundle.getString("SGPPVL_BSV", model.getSecondValue2()));
                model.startSlideOnComplete = bundle.getBoolean("SGPPVL_BRPC", true);
                ObservableBoolean visible = model.observables.visible;
                visible.set(bundle.getBoolean("SGPPVL_BFPV", visible.get()));
                model.savePinText = bundle.getBoolean("SGPPVL_BSPTB", true);
                // A missing length defaults to 5; values outside 4 to 6 throw
                // IllegalArgumentException.
                int pinLength = bundle.getInt("SGPPVL_BPL", 5);
                if (pinLength < 4) {
                    throw new IllegalArgumentException("min pin length = 4");
                }
                if (pinLength > 6) {
                    throw new IllegalArgumentException("max pin length = 6");
                }
                model.pinLength = pinLength;
            }

            // Unwraps the nested LinearLayout state; a Bundle without it is passed to super as is.
            Bundle b = (Bundle) state;
            Parcelable superState = b.getParcelable("SGPP_BSS");
            if (superState != null) {
                state = superState;
            }
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState; model entries are written
        // only when a model is set.
        b.putParcelable("SGPP_BSS", super.onSaveInstanceState());

        SGPinPadModel model = this.model;
        if (model != null) {
            // the entered digits are only kept when savePinText is set
            if (model.savePinText) {
                b.putString("SGPPVL_BFV", model.getFirstValue2());
                b.putString("SGPPVL_BSV", model.getSecondValue2());
            } else {
                // Empty strings are saved instead, so a restore clears both values rather than
                // keeping them.
                b.putString("SGPPVL_BFV", "");
                b.putString("SGPPVL_BSV", "");
            }
            b.putBoolean("SGPPVL_BRPC", model.startSlideOnComplete);
            b.putBoolean("SGPPVL_BFPV", model.observables.visible.get());
            b.putBoolean("SGPPVL_BSPTB", model.savePinText);
            b.putInt("SGPPVL_BPL", model.pinLength);
        }

        return b;
    }

    // Static so that PinPadObserver can run it for animateToReset. It slides the keypad out to the
    // right and reports SECOND_PIN_TO_FIRST_PIN_SLIDE_OUT, which the model's onAnimationEnded
    // handles by clearing both PINs.
    public static final void slideSecondPinOut(SGPinPad pad) {
        pad.slideOutToRightAnimation.setAnimationListener(new SecondToFirstSlideOutListener(pad));
        pad.binding.keypadLayout.startAnimation(pad.slideOutToRightAnimation);
        SGPinPadModel m = pad.model;
        if (m != null) {
            m.onAnimationStarted(SGPinPadModel.AnimationType.SECOND_PIN_TO_FIRST_PIN_SLIDE_OUT);
        }
    }

}
