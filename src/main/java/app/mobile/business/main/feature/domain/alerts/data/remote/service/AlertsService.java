package app.mobile.business.main.feature.domain.alerts.data.remote.service;

/**
 * Alerts service handed to the feature component; the app component makes one.
 */
public final class AlertsService {
}
