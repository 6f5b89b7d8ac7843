/*
 * Two rate modes, Buy and Sell, with no fields or behaviour.
 */
package nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers;

public enum FXRateMode {
    Buy,
    Sell
}
