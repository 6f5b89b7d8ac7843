/*
 * Holds the state of a section-header cell as observable fields for data binding and keeps the
 * visibility flags in step with the text. Callbacks on title, subtitle and showInfoIcon rerun
 * updateVisibility, which sets dividerVisible and subtitleVisible and, when there is text, picks
 * the info icon through updateIcon. Both constructors register the callbacks and then run
 * updateVisibility once, so a new or restored model starts with matching flags.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectionheader;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

public class SGCellSectionHeaderModel extends SGCellModel {

    public static final Parcelable.Creator<SGCellSectionHeaderModel> CREATOR = new Parcelable.Creator<SGCellSectionHeaderModel>() {
        @Override
        public SGCellSectionHeaderModel createFromParcel(@NonNull Parcel in) {
            return new SGCellSectionHeaderModel(in);
        }

        @Override
        public SGCellSectionHeaderModel[] newArray(int size) {
            return new SGCellSectionHeaderModel[size];
        }
    };

    public final ObservableField<String> leadingText = new ObservableField<>("");

    public final ObservableBoolean primaryTextVisible = new ObservableBoolean();

    public final ObservableInt primaryTextColor = new ObservableInt();

    public final ObservableInt primaryTextSize = new ObservableInt();

    public final ObservableField<String> subtitle = new ObservableField<>("");

    public final ObservableBoolean subtitleVisible = new ObservableBoolean();

    public final ObservableBoolean showInfoIcon = new ObservableBoolean(); // whether the info icon should show

    public final ObservableInt infoIconColor = new ObservableInt();

    /**
     * Title and subtitle start empty, which updateVisibility counts as blank, so a new model
     * starts with divider and subtitle hidden.
     */
    public final ObservableField<String> title = new ObservableField<>("");

    public final ObservableBoolean dividerVisible = new ObservableBoolean();

    public final ObservableInt dividerColor = new ObservableInt();

    public final ObservableInt gravity = new ObservableInt(Gravity.CENTER);

    public final ObservableInt backgroundColor = new ObservableInt(R.color.SG_White);

    public final ObservableInt paddingTop = new ObservableInt();

    public final ObservableInt paddingBottom = new ObservableInt();

    public final ObservableInt paddingEnd = new ObservableInt();

    /**
     * The info icon as a drawable resource id, 0 when not shown
     */
    public final ObservableInt infoIconResId = new ObservableInt();

    /**
     * Cell view type constructor
     */
    public SGCellSectionHeaderModel() {
        this.viewType = 6;
        registerCallbacks();
        // Runs after the callbacks are in place; it writes only dividerVisible, subtitleVisible
        // and infoIconResId, which carry no callbacks, so it cannot trigger itself again.
        updateVisibility();
    }

    public SGCellSectionHeaderModel(@NonNull Parcel in) {
        super(in);
        // Fields are restored before registerCallbacks runs, so setting title and subtitle here
        // fires no updates; a single updateVisibility call follows instead.
        this.leadingText.set(in.readString());
        this.primaryTextVisible.set(in.readByte() != 0);
        this.subtitle.set(in.readString());
        this.subtitleVisible.set(in.readByte() != 0);
        this.title.set(in.readString());
        this.dividerVisible.set(in.readByte() != 0);
        this.paddingTop.set(in.readInt());
        this.paddingBottom.set(in.readInt());
        this.paddingEnd.set(in.readInt());
        this.backgroundColor.set(in.readInt());
        this.gravity.set(in.readInt());
        registerCallbacks();
        // Recomputes dividerVisible and subtitleVisible from the restored text, replacing the
        // values just read from the parcel.
        updateVisibility();
    }

    /**
     * Each call adds another listener to each of the three fields, so calling it a second time
     * makes every change run updateVisibility twice.
     */
    public void registerCallbacks() {
        title.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateVisibility();
            }
        });
        subtitle.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateVisibility();
            }
        });
        showInfoIcon.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateVisibility();
            }
        });
    }

    /**
     * Blank means null, empty or whitespace only. Both texts blank hides divider and subtitle and
     * leaves infoIconResId as it was. A blank title with a subtitle shows only the subtitle. Any
     * non-blank title shows both. For example, title "Payments" with subtitle "" gives
     * dividerVisible true and subtitleVisible true.
     */
    public final void updateVisibility() {
        if (StringUtils.isBlank(title.get()) && StringUtils.isBlank(subtitle.get())) {
            dividerVisible.set(false);
            subtitleVisible.set(false);
        } else if (StringUtils.isBlank(title.get()) && !StringUtils.isBlank(subtitle.get())) {
            dividerVisible.set(false);
            subtitleVisible.set(true);
            updateIcon();
        } else {
            dividerVisible.set(true);
            subtitleVisible.set(true);
            updateIcon();
        }
    }

    public final void updateIcon() {
        // Reached only through updateVisibility when title or subtitle has text, so toggling
        // showInfoIcon while both are blank leaves the icon id unchanged.
        if (showInfoIcon.get()) {
            infoIconResId.set(R.drawable.icon_info_darkblue);
        } else {
            infoIconResId.set(0);
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // After viewType, the write order must match the reads in the Parcel constructor.
        // primaryTextColor, primaryTextSize, showInfoIcon, infoIconColor, dividerColor and
        // infoIconResId are not written and come back at their initial values.
        dest.writeInt(this.viewType);
        dest.writeString(this.leadingText.get());
        dest.writeByte((byte) (this.primaryTextVisible.get() ? 1 : 0));
        dest.writeString(this.subtitle.get());
        dest.writeByte((byte) (this.subtitleVisible.get() ? 1 : 0));
        dest.writeString(this.title.get());
        dest.writeByte((byte) (this.dividerVisible.get() ? 1 : 0));
        dest.writeInt(this.paddingTop.get());
        dest.writeInt(this.paddingBottom.get());
        dest.writeInt(this.paddingEnd.get());
        dest.writeInt(this.backgroundColor.get());
        dest.writeInt(this.gravity.get());
    }
}
