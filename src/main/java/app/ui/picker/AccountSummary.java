/*
 * Adds a label and a description to an account record; equality ignores both.
 */
package app.ui.picker;

public class AccountSummary extends AccountRecord {
  public String label = "";
  public String description = "";
}
