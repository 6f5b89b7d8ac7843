/*
 * Holds one mutable list of AccessToken objects, starting empty, with no methods of its own.
 */
package app.banking.server.query;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

public final class TokenCache {
    public final List<AccessToken> tokens = new ArrayList();
}
