/*
 * Holds an issued access token with its issue time, lifetime in seconds and version as an
 * immutable serializable value. isNotExpired measures the lifetime from issueTime against the
 * current clock. equals and hashCode both use all four fields, so two tokens match only when every
 * field matches, and null fields are allowed.
 */
package nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;

public final class AccessToken implements Serializable {

    public final String token;
    public final DateTime issueTime;
    public final int expiresInSeconds;
    public final AccessTokenVersion version;

    public AccessToken(String token, DateTime issueTime, int expiresInSeconds, AccessTokenVersion version) {
        this.token = token;
        this.issueTime = issueTime;
        this.expiresInSeconds = expiresInSeconds;
        this.version = version;
    }

    public enum AccessTokenVersion {
        V2,
        V3,
    }
    /**
     * For a token issued at 10:00:00 with expiresInSeconds 3600, the cut-off is 10:59:30 and the
     * result is true only before then. A lifetime under 30 seconds puts the cut-off before
     * issueTime, so such a token reads as expired at once.
     */
    public final boolean isNotExpired() {
        // The token counts as expired 30 seconds before its stated lifetime ends
        DateTime expiryTime = issueTime.plusSeconds(expiresInSeconds - 30);
        return expiryTime.isAfterNow();
    }

    /**
     * Identity is checked first; otherwise a match needs the same class and all four fields equal,
     * with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AccessToken) {
                AccessToken that = (AccessToken) other;
                if (Objects.equals(token, that.token) && Objects.equals(issueTime, that.issueTime) && expiresInSeconds == that.expiresInSeconds && Objects.equals(version, that.version)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order with the usual 31 multiplier, and a null field adds 0,
     * so tokens that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        String token = this.token;
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result;
        DateTime issueTime = this.issueTime;
        result += (issueTime != null ? issueTime.hashCode() : 0);
        result = 31 * result;
        result += Integer.valueOf(expiresInSeconds).hashCode();
        result = 31 * result;
        AccessTokenVersion version = this.version;
        result += (version != null ? version.hashCode() : 0);
        return result;
    }

    public String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("AccessToken(");
        toString.append("token=").append(this.token);
        toString.append(", ");
        toString.append("issueTime=").append(this.issueTime);
        toString.append(", ");
        toString.append("expiresInSeconds=").append(this.expiresInSeconds);
        toString.append(", ");
        toString.append("version=").append(this.version);
        toString.append(")");
        return toString.toString();
    }
}
