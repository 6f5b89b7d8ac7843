package app.mobile.business.main.feature.domain.history.data.api.client;

/**
 * History client handed to the feature component; the app component makes one.
 */
public final class HistoryClient {
}
