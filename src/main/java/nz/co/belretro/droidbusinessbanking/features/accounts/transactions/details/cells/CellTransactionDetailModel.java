/*
 * Holds the fields of one transaction detail as observable values for data binding, and carries
 * them through a Parcel by writing and reading them in one fixed order.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class CellTransactionDetailModel extends SGCellModel {

    public ObservableField<String> reference = new ObservableField<>();
    public ObservableField<String> description = new ObservableField<>();
    public ObservableField<String> counterparty = new ObservableField<>();
    public ObservableField<String> memo = new ObservableField<>();
    public ObservableField<String> category = new ObservableField<>();
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> balance = new ObservableField<>();
    public ObservableField<String> date = new ObservableField<>();

    public ObservableInt statusCode = new ObservableInt();
    public ObservableBoolean pending = new ObservableBoolean();

    public CellTransactionDetailModel() {
        // Both constructors set viewType to -1, so fresh and unparcelled instances agree on it.
        this.viewType = -1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the contract with the Parcel constructor below, so adding, removing
        // or moving a field means changing both sides in step.
        out.writeInt(this.viewType);
        out.writeString(this.reference.get());
        out.writeString(this.description.get());
        out.writeString(this.counterparty.get());
        out.writeString(this.memo.get());
        out.writeString(this.category.get());
        out.writeString(this.amount.get());
        out.writeString(this.balance.get());
        out.writeString(this.date.get());
        out.writeInt(this.statusCode.get());
        // The flag is stored as a byte of 1 or 0 and read back as true for any non-zero byte.
        out.writeByte((byte) (this.pending.get() ? 1 : 0));
    }

    public static final Parcelable.Creator<CellTransactionDetailModel> CREATOR = new Parcelable.Creator<CellTransactionDetailModel>() {
        @Override
        public CellTransactionDetailModel createFromParcel(Parcel parcel) {
            return new CellTransactionDetailModel(parcel);
        }

        @Override
        public CellTransactionDetailModel[] newArray(int size) {
            return new CellTransactionDetailModel[size];
        }
    };

    public CellTransactionDetailModel(Parcel parcel) {
        super(parcel);

        // viewType is set after super(parcel), so this model's value is -1 whatever the base
        // constructor assigns.
        this.viewType = -1;

        // Each read mirrors a write in writeToParcel in the same order and type, and a string
        // written as null comes back as null, so a bound field may stay empty.
        this.reference.set(parcel.readString());
        this.description.set(parcel.readString());
        this.counterparty.set(parcel.readString());
        this.memo.set(parcel.readString());
        this.category.set(parcel.readString());
        this.amount.set(parcel.readString());
        this.balance.set(parcel.readString());
        this.date.set(parcel.readString());
        this.statusCode.set(parcel.readInt());
        this.pending.set(parcel.readByte() != 0);
    }
}
