/*
 * Holds the state of a two-step PIN entry. Digits go into a first value until it reaches
 * pinLength; when startSlideOnComplete is set, they then go into a second value that must match
 * the first. Both values live in observable delegates that drive the dot display and the listener.
 * Outcomes are published as single-shot LiveData events that SGPinPad turns into animations. The
 * pad reports each animation's start and end back through onAnimationStarted and onAnimationEnded.
 * The animating flag blocks digit input from the start of a transition until a slide-in animation
 * ends.
 */
package nz.co.belretro.droidbanking.styleguide.pinpad;

import androidx.annotation.IntRange;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;

import app.core.SingleLiveEvent;

import java.util.Objects;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SGPinPadModel {

    /**
     * Read-only LiveData view of the same five events, handed to the pad for observing.
     */
    public final Events events;

    public final SingleLiveEvent<Void> animateToConfirm = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> animateToReset = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> animateToError = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> resetAndShake = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> updateDots = new SingleLiveEvent<>();

    /**
     * The delegates store the two values and run their side effects on every set, including when
     * the assigned value is unchanged.
     */
    public final ReadWriteProperty firstValueDelegate = new FirstValueDelegate("", "", this);
    public final ReadWriteProperty secondValueDelegate = new SecondValueDelegate("", "", this);

    /**
     * Number of digits per PIN; restore accepts only 4 to 6, and the default is 5.
     */
    public int pinLength = 5;

    /**
     * When false, a full first PIN completes entry at once and no second PIN is taken.
     */
    public boolean startSlideOnComplete = true;
    /**
     * Read by SGPinPad when saving state; when false, the digits are saved as empty strings.
     */
    public boolean savePinText = true;

    public Listener listener;

    /**
     * Set when a transition or error animation starts and cleared in onAnimationEnded; while it is
     * true, digits are dropped.
     */
    public boolean animating;

    public static final KProperty[] PROPERTIES;

    static {
        // Property references passed to the delegates' getValue and setValue: index 0 for the
        // first value, 1 for the second.
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl firstValueProperty = new MutablePropertyReference1Impl(SGPinPadModel.class, "firstValue", "getFirstValue()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(firstValueProperty);
        properties[0] = firstValueProperty;
        properties[1] = new MutablePropertyReference1Impl(SGPinPadModel.class, "secondValue", "getSecondValue()Ljava/lang/String;", 0);
        PROPERTIES = properties;
    }

    public final PinPadObservables observables = new PinPadObservables();

    public SGPinPadModel() {
        this.events = new Events(this.animateToConfirm, this.animateToReset, this.animateToError, this.resetAndShake, this.updateDots);
    }

    public final void onDigitEntered(@IntRange(from = 0L, to = 9L) final int key) {
        // ignore events during animation.
        if (animating) return;

        // Only one follow-up action is chosen per digit, and it runs after the value is updated.
        ActionPostDigitEntered afterDigitEntered = ActionPostDigitEntered.NONE;

        if (isEnteringFirstPin()) {
            // A full value takes no more digits; the key is dropped and the action stays NONE.
            if (getFirstValue2().length() < pinLength) {
                setFirstValue(getFirstValue2() + String.valueOf(key));
                if(getFirstValue2().length() == pinLength){
                    if(listener != null) listener.onFirstPinEntered(getFirstValue2());
                    // For example, with pinLength 5 and first value 1234, key 7 makes 12347. The
                    // listener then gets onFirstPinEntered, and the pad either slides to the
                    // second PIN or completion is reported directly.
                    afterDigitEntered = startSlideOnComplete ? ActionPostDigitEntered.START_SLIDE_LEFT_ANIMATION : ActionPostDigitEntered.NOTIFY_PIN_ENTRY_COMPLETED;
                }
            }
        } else {
            if (getSecondValue2().length() < pinLength) {
                setSecondValue(getSecondValue2() + String.valueOf(key));
                if(getSecondValue2().length() == pinLength){
                    // For example, with first value 12347 and second value 1234, key 8 gives
                    // 12348, which differs, so entry fails; key 7 matches instead and completes
                    // with the first value.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(getFirstValue2(), getSecondValue2())) {
                        afterDigitEntered = ActionPostDigitEntered.NOTIFY_PIN_ENTRY_FAILED;
                    } else {
                        afterDigitEntered = ActionPostDigitEntered.NOTIFY_PIN_ENTRY_COMPLETED;
                    }
                }
            }
        }

        switch (afterDigitEntered) {
            case START_SLIDE_LEFT_ANIMATION:
                // Input stays blocked until onAnimationEnded sees a slide-in end.
                this.animating = true;

                animateToConfirm.setValue(null);
                break;
            case NOTIFY_PIN_ENTRY_COMPLETED:
                if (listener != null) listener.onPinEntryCompleted(getFirstValue2());
                break;
            case NOTIFY_PIN_ENTRY_FAILED:
                // Blocks input during the error shake; the listener is called before the error
                // event is posted.
                this.animating = true;

                if (listener != null) listener.onPinEntryFailed();
                animateToError.setValue(null);
                break;
            case NONE:
                timber.log.Timber.d("ActionPostDigitEntered.NONE");
                break;
        }
    }

    public final boolean isEnteringFirstPin() {
        // With startSlideOnComplete off this is always true, so the second value is never used;
        // otherwise it turns false once the first value is full.
        return !startSlideOnComplete || getFirstValue2().length() < pinLength;
    }


    // Observables

    public final static class PinPadObservables {
        /**
         * text is filled by SGPinPad from a string resource; visible is saved and restored with
         * the pad state; hasText follows whichever value changed last.
         */
        public final ObservableField<String> text = new ObservableField<>("");
        public final ObservableBoolean visible = new ObservableBoolean(true);
        public final ObservableBoolean hasText = new ObservableBoolean(false);
    }

    public enum ActionPostDigitEntered {
        START_SLIDE_LEFT_ANIMATION,
        NOTIFY_PIN_ENTRY_FAILED,
        NOTIFY_PIN_ENTRY_COMPLETED,
        NONE
    }

    // Events

    public static final class Events {

        public final LiveData<Void> animateToConfirm;
        public final LiveData<Void> animateToReset;
        public final LiveData<Void> animateToError;
        public final LiveData<Void> resetAndShake;
        public final LiveData<Integer> updateDots;

        /**
         * Each of the five events is null-checked, so all must be given.
         */
        public Events(LiveData<Void> animateToConfirm, LiveData<Void> animateToReset, LiveData<Void> animateToError, LiveData<Void> resetAndShake, LiveData<Integer> updateDots) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animateToConfirm, "animateToConfirm");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animateToReset, "animateToReset");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animateToError, "animateToError");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resetAndShake, "resetAndShake");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateDots, "updateDots");

            this.animateToConfirm = animateToConfirm;
            this.animateToReset = animateToReset;
            this.animateToError = animateToError;
            this.resetAndShake = resetAndShake;
            this.updateDots = updateDots;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Events) {
                    Events other = (Events) o;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(animateToConfirm, other.animateToConfirm) && kotlin.jvm.internal.Intrinsics.areEqual(animateToReset, other.animateToReset)
                            && kotlin.jvm.internal.Intrinsics.areEqual(animateToError, other.animateToError) && kotlin.jvm.internal.Intrinsics.areEqual(resetAndShake, other.resetAndShake)
                            && kotlin.jvm.internal.Intrinsics.areEqual(updateDots, other.updateDots)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the five hash codes in field order with a factor of 31, counting null as 0.
            int result = (animateToConfirm != null ? animateToConfirm.hashCode() : 0) * 31;
            result = (result + (animateToReset != null ? animateToReset.hashCode() : 0)) * 31;
            result = (result + (animateToError != null ? animateToError.hashCode() : 0)) * 31;
            result = (result + (resetAndShake != null ? resetAndShake.hashCode() : 0)) * 31;
            return result + (updateDots != null ? updateDots.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Events(animateToConfirm=" + animateToConfirm + ", animateToReset=" + animateToReset
                    + ", animateToError=" + animateToError + ", resetAndShake=" + resetAndShake + ", updateDots="
                    + updateDots + ")";
        }
    }

    /**
     * The end of the slide-out clears both PINs, and the end of either slide-in re-enables input;
     * other types only reach the listener.
     */
    public final void onAnimationEnded(AnimationType animationType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animationType, "animationType");

        switch (animationType) {
            case SECOND_PIN_TO_FIRST_PIN_SLIDE_OUT:
                clearPins();
                break;
            case FIRST_PIN_TO_SECOND_PIN_SLIDE_IN:
                animating = false;
                break;
            case SECOND_PIN_TO_FIRST_PIN_SLIDE_IN:
                animating = false;
                break;
        }

        if(listener != null) listener.onAnimationEnded(animationType);
    }

    public final void onAnimationStarted(AnimationType animationType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animationType, "animationType");

        // Starting the slide-in to the second PIN empties the second value; starting the slide-in
        // to the first PIN empties both values.
        switch (animationType) {
            case FIRST_PIN_TO_SECOND_PIN_SLIDE_IN:
                secondValueDelegate.setValue(this, PROPERTIES[1], "");
                break;
            case SECOND_PIN_TO_FIRST_PIN_SLIDE_IN:
                clearPins();
                break;
        }

        if(listener != null) listener.onAnimationStarted(animationType);
    }

    /**
     * Each set runs its delegate, so the dots drop to zero and the listener sees both values
     * empty.
     */
    public final void clearPins() {
        firstValueDelegate.setValue(this, PROPERTIES[0], "");
        secondValueDelegate.setValue(this, PROPERTIES[1], "");
    }

    /**
     * When the second PIN is in progress, the pad is first asked to slide back; clearing both
     * values then returns entry to the first PIN.
     */
    public final void onEntryCleared() {
        if(!isEnteringFirstPin()){
            animateToReset.setValue(null);
        }
        clearPins();
    }

    /**
     * Reads through the delegate; the value starts as an empty string.
     */
    public final String getFirstValue2() {
        return (String) this.firstValueDelegate.getValue(this, PROPERTIES[0]);
    }

    public final String getSecondValue2() {
        return (String) this.secondValueDelegate.getValue(this, PROPERTIES[1]);
    }

    public final void setFirstValue(String value) {
        this.firstValueDelegate.setValue(this, PROPERTIES[0], value);
    }

    public final void setSecondValue(String value) {
        this.secondValueDelegate.setValue(this, PROPERTIES[1], value);
    }

    /**
     * Transitions reported by the pad; ERROR_SHAKE and FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT change no
     * model state and only reach the listener.
     */
    public enum AnimationType {
        ERROR_SHAKE,
        FIRST_PIN_TO_SECOND_PIN_SLIDE_OUT,
        FIRST_PIN_TO_SECOND_PIN_SLIDE_IN,
        SECOND_PIN_TO_FIRST_PIN_SLIDE_OUT,
        SECOND_PIN_TO_FIRST_PIN_SLIDE_IN
    }

    public interface Listener {
        void onValueChanged(String newValue, boolean isFirstValue);

        void onFirstPinEntered(String firstPin);

        void onPinEntryCompleted(String pin);

        void onPinEntryFailed();

        void onReset();

        void onAnimationStarted(AnimationType eventType);

        void onAnimationEnded(AnimationType eventType);
    }
}
