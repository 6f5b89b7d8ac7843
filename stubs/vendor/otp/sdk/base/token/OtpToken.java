// Stand-in for the soft-token SDK's token (vendor.otp.sdk.base.token.OtpToken), which no registry
// serves. Fields are those GarvelixMobileManager and GarvelixMobileProvider read and store.
package vendor.otp.sdk.base.token;

/** A soft token: the secret seed one-time codes are computed from, and its registration data. */
public class OtpToken {
    public String identityId;
    public String serialNumber;
    public String deviceId;
    public byte[] seed;
    public String registrationCode;
    public String publicKey;
    public boolean registeredForTransactions;
    public boolean registeredForNotifications;
    public boolean pinRequired;
    public int otpLength = 6;
}
