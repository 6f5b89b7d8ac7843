/*
 * Ten click kinds: money total, share, pay, interest, dates, rates, income and rewards.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.details.logic;

public enum AccountDetailsItemClickDataBundleWrapper$ClickType {
    TOTAL_MONEY_ACCOUNT,
    SHARE,
    PAY,
    SAVED_INTEREST,
    EARNED_INTEREST,
    EXPECTED_END_DATE,
    EFFECTIVE_RATE,
    TD_INCOME_ACCRUED,
    TD_INTEREST,
    BONUS_REWARDS
}
