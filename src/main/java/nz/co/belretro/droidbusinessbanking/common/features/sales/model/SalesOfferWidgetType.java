/*
 * Enumerates two sales-offer widget kinds; each constant is built with its own fixed string tag,
 * held in a final field.
 */
package nz.co.belretro.droidbusinessbanking.common.features.sales.model;

import java.io.Serializable;

public enum SalesOfferWidgetType implements Serializable {
  PASSIVE_ACCOUNT_OFFER("passive-account"), NEW_ACCOUNT_OFFER("new-account");

  private final String widgetTypeString;

  SalesOfferWidgetType(String widgetTypeString) {
    this.widgetTypeString = widgetTypeString;
  }
}
