/*
 * Opens an authorisation URL and reports completion to listeners as Unit.
 */
package app.payment.authorisation.api;

import app.data.ListenableSource;

import kotlin.Unit;

public interface AuthorisationUrlView extends ListenableSource<Unit> {

    void openAuthorisationUrl(String url);
}
