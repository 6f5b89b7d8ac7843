/*
 * Toggle cell model for a single period end date. Its title is the date formatted with
 * DateUtil.DATE_FORMAT, and it is Parcelable. The parcel holds the superclass state followed by
 * the date as a Serializable; the Parcel constructor reads them back in that same order, and
 * CREATOR rebuilds instances through it.
 */
package nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.core.DateUtil;

import java.util.Date;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;

public class PeriodEndDateViewModel extends SGCellToggleModel implements Parcelable {
    public Date periodEndDate;

    public PeriodEndDateViewModel(@NonNull Date periodEndDate) {
        super(ToggleIcon.TickRight);
        this.title.set(DateUtil.DATE_FORMAT.format(periodEndDate));
        this.periodEndDate = periodEndDate;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The date is written after the superclass fields, so the reading constructor must call
        // super(in) before reading it.
        dest.writeSerializable(this.periodEndDate);
    }

    public PeriodEndDateViewModel(@NonNull Parcel in) {
        super(in);
        this.periodEndDate = (Date) in.readSerializable();
    }

    public static final Creator<PeriodEndDateViewModel> CREATOR = new Creator<PeriodEndDateViewModel>() {
        @Override
        public PeriodEndDateViewModel createFromParcel(@NonNull Parcel source) {
            return new PeriodEndDateViewModel(source);
        }

        @Override
        public PeriodEndDateViewModel[] newArray(int size) {
            return new PeriodEndDateViewModel[size];
        }
    };
}
