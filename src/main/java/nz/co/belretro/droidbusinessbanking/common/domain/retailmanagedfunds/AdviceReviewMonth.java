/*
 * Calendar months for an advice review, each serialized by Gson as its lowercase English name, for
 * example MARCH as march. The values are declared in calendar order, so ordinal zero is January.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.retailmanagedfunds;

import com.google.gson.annotations.SerializedName;

public enum AdviceReviewMonth {
    @SerializedName("january")
    JANUARY,
    @SerializedName("february")
    FEBRUARY,
    @SerializedName("march")
    MARCH,
    @SerializedName("april")
    APRIL,
    @SerializedName("may")
    MAY,
    @SerializedName("june")
    JUNE,
    @SerializedName("july")
    JULY,
    @SerializedName("august")
    AUGUST,
    @SerializedName("september")
    SEPTEMBER,
    @SerializedName("october")
    OCTOBER,
    @SerializedName("november")
    NOVEMBER,
    @SerializedName("december")
    DECEMBER
}
