/*
 * A single-method source of a token string, with no nullability promise on the result.
 */
package app.network.api.contract;

public interface AuthTokenProvider {
    String getToken();
}
