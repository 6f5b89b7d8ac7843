// Stand-in for the soft-token SDK's switches (vendor.otp.sdk.base.Flags), which no registry serves.
package vendor.otp.sdk.base;

public final class Flags {
    /** When set, each generated code advances TokenParser.mode; off in this replacement. */
    public static boolean enabled = false;

    private Flags() {
    }
}
