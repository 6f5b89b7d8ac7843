/*
 * Pairs a payment type code with a description, and treats two instances as equal only when both
 * match. PaymentTypeCode gives each type a short raw code; fromCode matches it case-insensitively,
 * so "intl" gives International, and returns None for null or unmatched input. EMPTY is one shared
 * instance with code None and an empty description.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * The type of a payment: a type code and a description.
 *
 */

public class PaymentType
        implements Serializable {

    public static final PaymentType EMPTY =new PaymentType(PaymentTypeCode.None, "");

    public PaymentTypeCode code;
    public String          description;

    public PaymentType(@NonNull PaymentTypeCode code, @NonNull String displayName) {
        this.code =code;
        this.description =displayName;
    }

    /**
     * Requires exactly PaymentType as the runtime class, so a subclass instance never equals one;
     * the code compares by reference and the description with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this ==o) {
            return true;
        }
        if (o ==null || PaymentType.class !=o.getClass()) {
            return false;
        }

        PaymentType that =(PaymentType)o;

        return code ==that.code && description.equals(that.description);

    }

    /**
     * Combines the same two fields as equals, so equal types hash alike; code and description both
     * need to be non-null here.
     */
    @Override
    public int hashCode() {
        int result =code.hashCode();
        result =31 * result + description.hashCode();
        return result;
    }

    public enum PaymentTypeCode {
        AutomaticPayment("AP"),
        BillPayment("BP"),
        FundsTransfer("FT"),
        DirectCredit("DC"),
        DirectDebit("DD"),
        Payroll("PR"),
        TaxPayment("TP"),
        International("INTL"),
        SameDayClearedPayment("SD"),
        None("");

        private String mRawCode;

        PaymentTypeCode(String rawCode) {
            mRawCode =rawCode;
        }

        public static PaymentTypeCode fromCode(@Nullable String code) {
            if (code !=null) {
                for (PaymentTypeCode elem : PaymentTypeCode.values()) {
                    if (code.equalsIgnoreCase(elem.mRawCode)) {
                        return elem;
                    }
                }
            }
            return None;
        }

        /**
         * Returns "" for None, and fromCode maps "" back to None.
         */
        public String getRawCode() {
            return mRawCode;
        }
    }
}
