/*
 * Contract for a presenter that feeds DalnoToBase items to one attached StreamListener and
 * requests new data on refresh.
 */
package app.zallenix.taxtype.selection;

import androidx.annotation.NonNull;

import app.dalnoto.DalnoToBase;
import app.data.StreamSource.StreamListener;

/**
 * Requests the bill payee company list; the list reaches the attached listener as one item.
 */
public interface TaxTypeSelectionPresenter {

    void attachListener(@NonNull StreamListener<DalnoToBase> listener);

    // request the company list
    void refresh();
}
