/*
 * Record of one device registration: customer, device, model, OS and app versions, token and
 * registration date. It can travel as a Java Serializable or an Android Parcel. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them.
 */
package nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class GarvelixMobileDeviceRegistration implements Serializable, Parcelable {


	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 2329666099274805815L;
	public String customerNumber;
	public String deviceId;
	public String modelName;
	public String osVersion;
	public String appVersion;
	public String token;
	public Date registrationDate;

	public GarvelixMobileDeviceRegistration() {

	}

	/**
	 * Two registrations are equal when their deviceId strings match, whatever their other fields
	 * hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		if (!(o instanceof GarvelixMobileDeviceRegistration))
			return false;

		if (((GarvelixMobileDeviceRegistration)o).deviceId.equals(deviceId))
			return true;

		return false;
	}

	public static final Creator<GarvelixMobileDeviceRegistration> CREATOR = new Creator(){

		@Override
		public Object createFromParcel(Parcel source) {

			return new GarvelixMobileDeviceRegistration(source);

		}

		@Override
		public Object[] newArray(int size) {

			return new GarvelixMobileDeviceRegistration[size];

		}

	};

	/**
	 * Six strings, then the Date through writeSerializable; any new field must be added at the
	 * same position here and in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(customerNumber);
		dest.writeString(deviceId);
		dest.writeString(modelName);
		dest.writeString(osVersion);
		dest.writeString(appVersion);
		dest.writeString(token);
		dest.writeSerializable(registrationDate);

	}

	public GarvelixMobileDeviceRegistration(Parcel in){

		customerNumber = in.readString();
		deviceId = in.readString();
		modelName = in.readString();
		osVersion = in.readString();
		appVersion = in.readString();
		token = in.readString();
		registrationDate = (Date) in.readSerializable();

	}

	@Override
	public int describeContents() {

		return 0;
		
	}

}
