package app.mobile.business.main.feature.domain.auth.data.api.client;

/**
 * Auth client handed to the feature component; the app component makes one.
 */
public final class AuthClient {
}
