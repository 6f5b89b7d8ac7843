/*
 * Picks and caches one account-number validator per account mask config, then runs it on a given
 * number. validate delegates to getValidator, which builds a validator on the first request for a
 * config and reuses it afterwards. Both methods are static synchronized, so the shared cache is
 * touched by one thread at a time. A null mask or blank number returns null without creating any
 * validator.
 */
package nz.co.belretro.droidbusinessbanking.common.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.app.base.common.data.meta.account.AccountMask;
import core.app.base.common.data.meta.account.AccountMasks;
import core.app.base.common.data.util.DefaultMaskValidator;
import core.app.base.common.data.util.PrimaryMaskValidator;
import core.app.base.common.data.util.SecondaryMaskValidator;

import java.util.HashMap;

public class MetaDataAccountValidator {

    public static HashMap<AccountMask.Config, Validator> validatorCache = new HashMap<>();

    public static synchronized Validator getValidator(Context context,
                                                      AccountMask.Config maskConfig) {
        // Lookup uses the map's equality, but the choice of class below compares by identity with
        // the three known masks, so any other config gets DefaultMaskValidator. The Context of the
        // first call for a config is the one used to build its validator.
        Validator validator = validatorCache.get(maskConfig);
        if (validator == null) {
            if (maskConfig == AccountMasks.primaryMask) {
                validatorCache.put(maskConfig, (validator = new PrimaryMaskValidator(context)));
            } else if (maskConfig == AccountMasks.secondaryMask) {
                validatorCache.put(maskConfig, (validator = new SecondaryMaskValidator(context)));
            } else if (maskConfig == AccountMasks.tertiaryMask) {
                // The tertiary mask uses the same validator class as the secondary mask, but is
                // cached as a separate instance.
                validatorCache.put(maskConfig, (validator = new SecondaryMaskValidator(context)));
            } else {
                validatorCache.put(maskConfig, (validator = new DefaultMaskValidator(context)));
            }
        }
        return validator;
    }


    /**
     * Validates an account number by an appropriate coded-validator
     *
     * @param maskConfig account number mask type
     * @param accountNumber account number to validate
     * @return {@link ValidationResult}, null iff maskConfig == null or accountNumber is blank
     */
    @Nullable
    public static synchronized ValidationResult validate(@NonNull Context context, @Nullable AccountMask.Config maskConfig,
                                                          @Nullable String accountNumber, @Nullable ValidationType validationType) {

        if (maskConfig == null || StringUtil.isBlank(accountNumber)) {
            // Blank covers null, empty and whitespace-only numbers, as decided by
            // StringUtil.isBlank.
            return null;
        }
        // validationType may be null and is passed unchanged to the validator, whose result is
        // returned as is.
        ValidationResult validationResult = getValidator(context, maskConfig).validate(accountNumber, validationType);
        if (validationType != null) {
            validationType.name();
        }
        boolean valid = validationResult.valid;
        return validationResult;
    }

    public enum ValidationType {
        Full, Partial
    }

    public static class ValidationResult {

        public final boolean valid;
        public final String message;

        public ValidationResult(boolean valid, String message, String details) {
            this.valid = valid;
            this.message = message;
        }
    }

    public interface Validator {

        ValidationResult validate(String accountNumber, ValidationType validationType);
    }
}
