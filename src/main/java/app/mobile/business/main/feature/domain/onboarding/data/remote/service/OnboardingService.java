package app.mobile.business.main.feature.domain.onboarding.data.remote.service;

/**
 * Onboarding service handed to the feature component; the app component makes one.
 */
public final class OnboardingService {
}
