package nz.co.belretro.droidbanking.styleguide.pinpad;

import p.s.a;
import p.v.h;

public final class FirstValueDelegate extends a {
    public final SGPinPadModel model;

    public FirstValueDelegate(Object initialValue, Object startValue, SGPinPadModel model) {
        super(startValue);
        this.model = model;
    }

    @Override
    public void c(h property, Object oldValue, Object newValue) {
        p.r.c.h.e(property, "property");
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
