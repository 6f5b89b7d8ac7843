/*
 * Property delegate for the model's first PIN value: after every assignment it posts the new
 * length to updateDots so the pad redraws its filled dots. It also sets hasText from whether the
 * string is empty and passes the value to the listener with isFirstValue true.
 */
package nz.co.belretro.droidbanking.styleguide.pinpad;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class FirstValueDelegate extends ObservableProperty {
    public final SGPinPadModel model;

    public FirstValueDelegate(Object initialValue, Object startValue, SGPinPadModel model) {
        super(startValue);
        this.model = model;
    }

    @Override
    public void afterChange(KProperty property, Object oldValue, Object newValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        String newValue2 = (String) newValue;
        model.updateDots.setValue(newValue2.length());
        model.observables.hasText.set(newValue2.length() > 0);
        if (model.listener != null) {
            SGPinPadModel.Listener listener = model.listener;
            if (listener != null) {
                listener.onValueChanged(newValue2, true);
            }
        }
    }

}
