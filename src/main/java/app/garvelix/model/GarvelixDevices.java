/*
 * Maps a JSON object whose "garvelix-devices" array lists device entries. Gson binds each entry's
 * pin, id, type, status, serial number and bypass date to fields by the keys named in
 * SerializedName.
 */
package app.garvelix.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GarvelixDevices implements Serializable {

    @SerializedName("garvelix-devices")
    @NonNull public List<GarvelixDevice> devices = new ArrayList<>();

    public static class GarvelixDevice implements Serializable {

        /**
         * This is the only field with no default, so it stays null when the key is absent.
         */
        @Nullable @SerializedName("initial-pin")   public String initialPin;
                  @SerializedName("id")            @NonNull public String deviceId = "";
                  @SerializedName("type")          @NonNull public String deviceType = "";
                  @SerializedName("status")        @NonNull public String deviceStatus = "";
                  @SerializedName("serial-number") @NonNull public String serialNumber = "";
                  /**
                   * Defaults to empty when the key is missing, but an explicit JSON null
                   * overwrites it, hence Nullable.
                   */
                  @Nullable @SerializedName("bypass-date")   public String bypassDate = "";
    }
}
