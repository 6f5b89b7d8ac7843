/*
 * Observable state for a switch cell (checked, enabled, label text, colour and margin, visibility
 * and a badge count) plus an optional ToggleListener told of each checked change. Both
 * constructors register one change callback through observeChanges after the fields are set. The
 * parcel form carries every observable field but not the listener, so a restored model reports
 * toggles only once a listener is assigned.
 */
package nz.co.belretro.droidbanking.styleguide.cells.switchcell;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

import ui.cells.listener.ToggleListener;

public class SGCellSwitchModel extends SGCellModel {

    public ToggleListener listener;
    public final ObservableBoolean checked = new ObservableBoolean();
    /**
     * Starts true, unlike the other flags, so a new switch accepts taps until it is disabled.
     */
    public final ObservableBoolean enabled = new ObservableBoolean(true);
    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableInt labelColor = new ObservableInt();
    public final ObservableInt labelMargin = new ObservableInt();
    public final ObservableBoolean visible = new ObservableBoolean();
    public final ObservableInt badgeCount = new ObservableInt();

    public SGCellSwitchModel() {
        super();
        viewType = 10;
        observeChanges();
    }

    /**
     * Each call adds another callback, so calling it again on the same model would make every
     * change reach onToggled twice. The callback reads listener on each change, so the listener
     * may be assigned or replaced after construction.
     */
    public void observeChanges() {
        checked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (listener != null) {
                    listener.onToggled(checked.get());
                }
            }
        });
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeByte((byte) (this.checked.get() ? 1 : 0));
        dest.writeByte((byte) (this.enabled.get() ? 1 : 0));
        dest.writeString(label.get());
        dest.writeInt(labelColor.get());
        dest.writeInt(this.labelMargin.get());
        dest.writeByte((byte) (this.visible.get() ? 1 : 0));
        dest.writeInt(badgeCount.get());
    }

    public SGCellSwitchModel(@NonNull Parcel in) {
        super(in);
        viewType = 10;
        // These sets run before observeChanges, so restoring the state fires no toggle callback.
        checked.set(in.readByte() != 0);
        enabled.set(in.readByte() != 0);
        label.set(in.readString());
        labelColor.set(in.readInt());
        labelMargin.set(in.readInt());
        visible.set(in.readByte() != 0);
        badgeCount.set(in.readInt());
        observeChanges();
    }

    public static final Parcelable.Creator<SGCellSwitchModel> CREATOR = new Parcelable.Creator<SGCellSwitchModel>() {
        @Override
        public SGCellSwitchModel createFromParcel(@NonNull Parcel source) {
            return new SGCellSwitchModel(source);
        }

        @Override
        public SGCellSwitchModel[] newArray(int size) {
            return new SGCellSwitchModel[size];
        }
    };
}
