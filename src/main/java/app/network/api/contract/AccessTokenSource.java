/*
 * Looks up a token string for a given access-token version, returning null when none is available
 * for that version.
 */
package app.network.api.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

public interface AccessTokenSource {
    @Nullable
    String getTokenForVersion(@NonNull AccessToken.AccessTokenVersion version);
}
