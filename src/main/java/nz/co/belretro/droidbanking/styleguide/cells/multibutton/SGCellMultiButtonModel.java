/*
 * Holds the observable state of a two-button cell and turns each button's style into ButtonState
 * booleans, one per style, that a layout can bind to. The constructor computes the starting flags
 * and then registers callbacks, so later changes to primaryStyle or secondaryStyle recompute the
 * flags for that button. While secondaryStyle is null, the secondary default flag instead tracks
 * whether secondaryText is non-empty. Click behaviour comes from the ButtonActions set in
 * clickHandler.
 */
package nz.co.belretro.droidbanking.styleguide.cells.multibutton;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

import org.apache.commons.lang3.StringUtils;

public class SGCellMultiButtonModel extends SGCellModel {

    public final ObservableBoolean isLoading = new ObservableBoolean(false);

    public final ObservableBoolean isPrimaryEnabled = new ObservableBoolean(true);
    public final ObservableBoolean isSecondaryEnabled = new ObservableBoolean(true);

    /**
     * The primary button starts as Go. The secondary has no style, which leaves its flags to the
     * text callback.
     */
    public final ObservableField<ButtonStyle> primaryStyle = new ObservableField<>(ButtonStyle.Go);
    public final ObservableField<ButtonStyle> secondaryStyle = new ObservableField<>();

    public final ObservableField<String> primaryText = new ObservableField<>();
    public final ObservableBoolean isPrimaryVisible = new ObservableBoolean(true);
    public final ObservableField<String> secondaryText = new ObservableField<>();
    public final ObservableBoolean isSecondaryVisible = new ObservableBoolean(true);

    /**
     * Both update methods write to this one instance for the model's whole life, so bindings to
     * its fields stay valid.
     */
    public final ButtonState buttonState = new ButtonState();

    @SuppressWarnings("unused")
    public ButtonActions clickHandler;

    public enum ButtonStyle {
        Go, Stop, Warning, SecondaryDefault
    }

    /**
     * The flags are computed before any callbacks exist, so the first values come straight from
     * the field defaults: isPrimaryGo is true and every secondary flag is false.
     */
    public SGCellMultiButtonModel() {
        updatePrimaryState();
        updateSecondaryState();
        addCallbacks();
    }

    /**
     * Each call registers another set of callbacks on the same fields; the constructor makes the
     * one call.
     */
    public void addCallbacks() {
        primaryStyle.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updatePrimaryState();
            }
        });
        secondaryStyle.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateSecondaryState();
            }
        });
        secondaryText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // This runs on every text change and writes isSecondaryDefault only while no
                // secondaryStyle is set; otherwise updateSecondaryState decides the flags.
                if (secondaryStyle.get() == null) {
                    // isNotEmpty is false for both null and an empty string.
                    buttonState.isSecondaryDefault.set(StringUtils.isNotEmpty(secondaryText.get()));
                }
            }
        });
    }

    /**
     * All four primary flags are cleared first, so exactly one is true afterwards, and a null
     * style falls back to Go. For example, setting Stop leaves only isPrimaryStop true.
     */
    public final void updatePrimaryState() {
        ButtonStyle style = primaryStyle.get();
        buttonState.isPrimaryGo.set(false);
        buttonState.isPrimaryStop.set(false);
        buttonState.isPrimaryWarning.set(false);
        buttonState.isPrimarySecondaryDefault.set(false);

        if (style == null) {
            buttonState.isPrimaryGo.set(true);
        } else {
            switch (style) {
                case Go:
                    buttonState.isPrimaryGo.set(true);
                    break;
                case Stop:
                    buttonState.isPrimaryStop.set(true);
                    break;
                case SecondaryDefault:
                    buttonState.isPrimarySecondaryDefault.set(true);
                    break;
                case Warning:
                    buttonState.isPrimaryWarning.set(true);
                    break;
                default:
                    buttonState.isPrimaryGo.set(true);
                    break;
            }
        }
    }

    /**
     * Acts only on a non-null style, and then leaves exactly one secondary flag true;
     * SecondaryDefault and any unlisted value map to isSecondaryDefault. Setting the style back to
     * null keeps whatever flags were last set.
     */
    public final void updateSecondaryState() {
        ButtonStyle style = secondaryStyle.get();
        if (style != null) {
            buttonState.isSecondaryGo.set(false);
            buttonState.isSecondaryStop.set(false);
            buttonState.isSecondaryWarning.set(false);
            buttonState.isSecondaryDefault.set(false);

            switch (style) {
                case Go:
                    buttonState.isSecondaryGo.set(true);
                    break;
                case Stop:
                    buttonState.isSecondaryStop.set(true);
                    break;
                case Warning:
                    buttonState.isSecondaryWarning.set(true);
                    break;
                case SecondaryDefault:
                default:
                    buttonState.isSecondaryDefault.set(true);
                    break;
            }
        }
    }

    /**
     * Subclasses must supply onClick; onReset does nothing unless overridden.
     */
    public static abstract class ButtonActions {

        public abstract void onClick();

        public void onReset() {
            // NOP
        }

    }

    public static class ButtonState {

        public final ObservableBoolean isPrimaryGo = new ObservableBoolean();
        public final ObservableBoolean isPrimaryStop = new ObservableBoolean();
        public final ObservableBoolean isPrimaryWarning = new ObservableBoolean();
        public final ObservableBoolean isPrimarySecondaryDefault = new ObservableBoolean();

        public final ObservableBoolean isSecondaryDefault = new ObservableBoolean();
        public final ObservableBoolean isSecondaryGo = new ObservableBoolean();
        public final ObservableBoolean isSecondaryStop = new ObservableBoolean();
        public final ObservableBoolean isSecondaryWarning = new ObservableBoolean();

    }

}
