/*
 * Carries one access-token response decoded by Gson. The JSON keys access_token, expires_in and
 * token_type map onto the three private fields. Equality, hashing and the readable string each use
 * all three fields.
 */
package app.banking.server.query;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AccessTokenDto {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private int expiresInSeconds;
    @SerializedName("token_type")
    private String tokenType;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final int getExpiresInSeconds() {
        return this.expiresInSeconds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccessTokenDto) {
                AccessTokenDto accessTokenDto = (AccessTokenDto) obj;
                // Strings are compared with Intrinsics.areEqual, so two nulls count as equal. Any
                // difference in type, token or lifetime returns false.
                if (!Intrinsics.areEqual(this.tokenType, accessTokenDto.tokenType) || !Intrinsics.areEqual(this.accessToken, accessTokenDto.accessToken) || this.expiresInSeconds != accessTokenDto.expiresInSeconds) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.tokenType;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.accessToken;
        if (str2 != null) {
            i = str2.hashCode();
        }
        // Combines the fields in 31-based order. With both strings null and expiresInSeconds 3600,
        // the result is (0*31 + 0)*31 + 3600 = 3600.
        return Integer.hashCode(this.expiresInSeconds) + ((hashCode + i) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessTokenDTO(tokenType=");
        sb.append(this.tokenType);
        sb.append(", accessToken=");
        sb.append(this.accessToken);
        sb.append(", expiresInSeconds=");
        sb.append(this.expiresInSeconds);
        sb.append(")");
        return sb.toString();
    }
}
