/*
 * Copies six fields from a GeneralInformationQuery: accessToken takes currentVersion, refreshToken
 * currentVersionText, scope minimumVersion, tokenType minimumVersionText, sessionId appStoreURL,
 * and timestamp serverTime.
 */
package d.a.a.a.g.d.s.a.tokens;

import app.network.queries.GeneralInformationQuery;

import java.util.Date;

public class TokenSnapshot {
    public String accessToken;
    public String refreshToken;
    public String scope;
    public String sessionId;
    public Date timestamp;
    public String tokenType;

    public TokenSnapshot(GeneralInformationQuery query) {
        this.timestamp = query.serverTime;
        this.accessToken = query.currentVersion;
        this.refreshToken = query.currentVersionText;
        this.scope = query.minimumVersion;
        this.tokenType = query.minimumVersionText;
        this.sessionId = query.appStoreURL;
    }
}
