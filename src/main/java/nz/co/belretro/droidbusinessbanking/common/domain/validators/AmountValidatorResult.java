/*
 * Outcomes of validating an amount: accepted, invalid input, or above or below its limits.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.validators;

public enum AmountValidatorResult {
    OK,
    INVALID_INPUT,
    OVER_MAX_LIMIT,
    UNDER_MIN_LIMIT
}
