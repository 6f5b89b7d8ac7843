/*
 * Enumerates four sales-offer link kinds; each constant is built with its own fixed string tag,
 * held in a final field.
 */
package nz.co.belretro.droidbusinessbanking.common.features.sales.model;

import java.io.Serializable;

public enum SalesOfferLinkType implements Serializable {
  CONVERTED("converted"), DISMISSED("dismissed"), MIB("mib"), IMAGE("mibImage");

  private final String linkString;

  SalesOfferLinkType(String linkString) {
    this.linkString = linkString;
  }
}
