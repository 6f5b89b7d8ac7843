/*
 * Abstract base for SGPinPadModel.Listener that adds no members of its own.
 */
package app.ui.pinpad;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public abstract class PinPadListener implements SGPinPadModel.Listener {
}
