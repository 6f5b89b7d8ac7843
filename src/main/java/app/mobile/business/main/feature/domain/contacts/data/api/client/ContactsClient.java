package app.mobile.business.main.feature.domain.contacts.data.api.client;

/**
 * Contacts client handed to the feature component; the app component makes one.
 */
public final class ContactsClient {
}
