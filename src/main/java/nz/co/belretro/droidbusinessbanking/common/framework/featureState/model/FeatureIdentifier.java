/*
 * Names features by constant, each holding the identifier string its constructor receives in a
 * private field.
 */
package nz.co.belretro.droidbusinessbanking.common.framework.featureState.model;

import androidx.annotation.NonNull;

public enum FeatureIdentifier {
    ECNR_DOMESTIC("ecnrDomestic"),
    UNKNOWN("");

    private String mIdentifier;

    FeatureIdentifier(@NonNull String pIdentifier) {
        mIdentifier = pIdentifier;
    }
}
