/*
 * Stream source of statement bundles that can be asked to load one statement by document id.
 */
package app.statements.contract;

import androidx.annotation.NonNull;

import app.data.StreamSource;
import app.statements.screen.StatementsBundle;

public interface AccountStatementsView extends StreamSource<StatementsBundle> {
    void loadStatement(@NonNull String documentId);
}
