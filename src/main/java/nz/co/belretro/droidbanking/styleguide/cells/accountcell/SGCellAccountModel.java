/*
 * Data-bound model for an account row. Each text, colour and visibility is an observable field the
 * layout can bind to, and the whole model is parcelled field by field. The Parcel constructor
 * reads back in exactly the order writeToParcel writes, so the two must change together.
 */
package nz.co.belretro.droidbanking.styleguide.cells.accountcell;

import android.os.Parcel;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

public final class SGCellAccountModel extends SGCellModel
{
	/**
	 * Identifies the account; it is not null after either constructor, since a missing parcelled
	 * value becomes an empty string.
	 */
	public final String accountHash;

	public ObservableField<String> primaryText;

	public ObservableInt primaryTextColor;

	public ObservableField<String> secondaryText;

	public ObservableInt secondaryTextColor;

	public ObservableField<String> tertiaryText;

	public ObservableInt tertiaryTextColor;

	public ObservableField<String> amountText;

	public ObservableInt amountTextColor;

	public ObservableInt trailingVisibility;

	public ObservableField<String> trailingText;

	public ObservableInt trailingTextColor;

	public ObservableInt backgroundColor;

	public ObservableInt visibility;

	public boolean selected;

	public boolean enabled;
	/**
	 * A raw Creator cast to the typed one; createFromParcel rejects a null parcel before it
	 * delegates to the Parcel constructor.
	 */
	public static final Creator<SGCellAccountModel> CREATOR = (Creator) (new Creator() {
		public Object createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new SGCellAccountModel((Parcel)parcel);
		}

		public Object[] newArray(int size) {
			return new SGCellAccountModel[size];
		}
	});

	public SGCellAccountModel(String accountHash) {
		super();
		this.primaryText = new ObservableField<>();
		this.primaryTextColor = new ObservableInt();
		this.secondaryText = new ObservableField<>();
		this.secondaryTextColor = new ObservableInt();
		this.tertiaryText = new ObservableField<>();
		this.tertiaryTextColor = new ObservableInt();
		this.amountText = new ObservableField<>();
		this.amountTextColor = new ObservableInt();
		this.trailingVisibility = new ObservableInt();
		this.trailingText = new ObservableField<>();
		this.trailingTextColor = new ObservableInt();
		// Both constructors start from the same defaults (SG_Blue background, visibility 8,
		// enabled) before anything else is set.
		this.backgroundColor = new ObservableInt(R.color.SG_Blue);
		this.visibility = new ObservableInt(8);
		this.enabled = true;
		Intrinsics.checkNotNullParameter(accountHash, "accountHash");
		this.viewType = 17;
		this.accountHash = accountHash;
	}

	/**
	 * Replaces the base class's constant true with the enabled flag, whether assigned or restored
	 * from a Parcel.
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		Intrinsics.checkNotNullParameter((Object)out, "out");
		// Order: viewType, accountHash, then each text followed by its colour, then background,
		// visibility, and selected and enabled as bytes. trailingVisibility is not written, so it
		// returns to its default after a round trip.
		out.writeInt(this.viewType);
		out.writeString(this.accountHash);
		out.writeString((String)this.primaryText.get());
		out.writeInt(this.primaryTextColor.get());
		out.writeString((String)this.secondaryText.get());
		out.writeInt(this.secondaryTextColor.get());
		out.writeString((String)this.tertiaryText.get());
		out.writeInt(this.tertiaryTextColor.get());
		out.writeString((String)this.amountText.get());
		out.writeInt(this.amountTextColor.get());
		out.writeString((String)this.trailingText.get());
		out.writeInt(this.trailingTextColor.get());
		out.writeInt(this.backgroundColor.get());
		out.writeInt(this.visibility.get());
		out.writeByte((byte)(this.selected ? 1 : 0));
		out.writeByte((byte)(this.enabled ? 1 : 0));
	}

	public SGCellAccountModel(Parcel parcel) {
		// The superclass reads viewType first, and the value is then overwritten with 17 below, so
		// a parcelled view type does not survive into this model.
		super(parcel);
	      Intrinsics.checkNotNullParameter((Object)parcel, "parcel");
	      this.primaryText = new ObservableField<>();
	      this.primaryTextColor = new ObservableInt();
	      this.secondaryText = new ObservableField<>();
	      this.secondaryTextColor = new ObservableInt();
	      this.tertiaryText = new ObservableField<>();
	      this.tertiaryTextColor = new ObservableInt();
	      this.amountText = new ObservableField<>();
	      this.amountTextColor = new ObservableInt();
	      this.trailingVisibility = new ObservableInt();
	      this.trailingText = new ObservableField<>();
	      this.trailingTextColor = new ObservableInt();
	      this.backgroundColor = new ObservableInt(R.color.SG_Blue);
	      this.visibility = new ObservableInt(8);
	      this.enabled = true;
	      this.viewType = 17;
	      String hash = parcel.readString();
	      // readString can return null, in which case the hash falls back to an empty string.
	      this.accountHash = hash != null ? hash : "";
	      // Text fields may be null here, because writeString accepts null and readString returns
	      // it unchanged.
	      this.primaryText.set(parcel.readString());
	      this.primaryTextColor.set(parcel.readInt());
	      this.secondaryText.set(parcel.readString());
	      this.secondaryTextColor.set(parcel.readInt());
	      this.tertiaryText.set(parcel.readString());
	      this.tertiaryTextColor.set(parcel.readInt());
	      this.amountText.set(parcel.readString());
	      this.amountTextColor.set(parcel.readInt());
	      this.trailingText.set(parcel.readString());
	      this.trailingTextColor.set(parcel.readInt());
	      this.backgroundColor.set(parcel.readInt());
	      this.visibility.set(parcel.readInt());
	      // Booleans travel as single bytes and any non-zero byte reads as true; for example, a
	      // written 1 restores true and a 0 restores false.
	      this.selected = parcel.readByte() != 0;
	      boolean enabledValue = false;
	      if(parcel.readByte() != 0) {
	         enabledValue = true;
	      }

	      this.enabled = enabledValue;
	   }
}
