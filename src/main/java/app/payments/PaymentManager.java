package app.payments;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;

/**
 * Deprecated, and adds nothing to GarvelixMobileManager, so all behaviour is inherited.
 */
@Deprecated
public class PaymentManager extends GarvelixMobileManager {
}
