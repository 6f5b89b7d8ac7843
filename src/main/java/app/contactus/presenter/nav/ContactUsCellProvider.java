/*
 * A subclass of ContactsDataSource that only passes the LogSink to its parent constructor and adds
 * no behaviour of its own.
 */
package app.contactus.presenter.nav;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.core.main.shared.modules.features.contactus.data.source.ContactsDataSource;

public class ContactUsCellProvider extends ContactsDataSource {

    public ContactUsCellProvider(@NonNull LogSink analytics) {
        super(analytics);
    }
}
