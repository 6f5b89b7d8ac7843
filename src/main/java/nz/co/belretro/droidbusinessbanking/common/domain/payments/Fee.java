/*
 * Carries one fee: a money amount, a description and a FeeType. FeeType.fromServerCode trims and
 * upper-cases the raw code before matching, so " processing_fee " yields ProcessingFee, while
 * null, blank or unmatched codes yield null rather than a default value, which callers must allow
 * for.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments;

import java.io.Serializable;
import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class Fee
        implements Serializable {
    private static final long serialVersionUID =1L;
    public Money   amount;
    public String  description;
    public FeeType feeType;

    public enum FeeType {
        CorrespondentFee("CORRESPONDENT_FEE"),
        ProcessingFee("PROCESSING_FEE");

        private final String serverCode;

        FeeType(String serverCode) {
            this.serverCode =serverCode;
        }

        public static FeeType fromServerCode(String rawServerCode) {
            // Locale.ENGLISH keeps the upper-casing the same whatever the device language is.
            String code =
                    rawServerCode ==null ? null : rawServerCode.trim()
                            .toUpperCase(Locale.ENGLISH);
            if (StringUtil.isBlank(code)) {
                return null;
            }

            for (FeeType feeType : FeeType.values()) {
                if (code.equals(feeType.serverCode)) {
                    return feeType;
                }
            }

            return null;
        }
    }
}
