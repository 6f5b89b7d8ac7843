/*
 * Callback interface that receives the changed wheel with its old and new values.
 */
package app.ui.wheel;

import nz.co.belretro.droidbusinessbanking.common.ui.widgets.pickerwheel.WheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
