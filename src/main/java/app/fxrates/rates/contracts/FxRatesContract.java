/*
 * Response handle for an FX rates query, with refresh to start a new fetch.
 */
package app.fxrates.rates.contracts;

import app.banking.server.query.ResponseHandle;
import app.fxrates.model.FxRatesResponse;

public interface FxRatesContract extends ResponseHandle<FxRatesResponse, Void> {
    void refresh();
}
