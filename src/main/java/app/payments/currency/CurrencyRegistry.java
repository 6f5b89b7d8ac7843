/*
 * Holds one shared map from currency code to Currency, created on the first getInstance call and
 * seeded with the base currency. getOrCreateCurrency adds a placeholder for each unknown non-blank
 * code, so the map only grows.
 */
package app.payments.currency;

import java.util.HashMap;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;

public class CurrencyRegistry {

	public static CurrencyRegistry instance;

	public HashMap<String, Currency> currencies = new HashMap<String, Currency>();

	public CurrencyRegistry() {
		// Also overwrites the static default and base on Currency, so any later construction of a
		// registry resets them.
		Currency.defaultCurrency = Currency.baseCurrency = new Currency("NZD", "New Zealand Dollar", ',', '.', 2, "$", "");
		currencies.put(Currency.baseCurrency.code, Currency.baseCurrency);
	}

	public static CurrencyRegistry getInstance() {
		synchronized(CurrencyRegistry.class) {
			if(instance == null) {
				instance = new CurrencyRegistry();
			}
			return instance;
		}
	}

	public Currency getCurrency(String currencyCode) {
		return currencies.get(currencyCode);
	}

	public synchronized Currency getOrCreateCurrency(String currencyCode) {
		Currency c = null;

		if(currencyCode == null || currencyCode.trim().length() == 0) {
			c = Currency.defaultCurrency;
		} else {
			c = currencies.get(currencyCode);
		}

		if(c == null && currencyCode != null) {
			c = new Currency(currencyCode, currencyCode, ',', '.', 2, "", "");
			currencies.put(currencyCode, c);
		}

		return c;
	}


}
