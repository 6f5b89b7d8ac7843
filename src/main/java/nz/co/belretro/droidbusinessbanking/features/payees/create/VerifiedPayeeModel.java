/*
 * Search cell model that adds an integer key to the divider type and text-view factory it passes
 * to its parent. It keeps its own copies of those two values. Equality, hashing and the string
 * form use only these copies and the key, so two models that differ only in their current text
 * compare equal.
 */
package nz.co.belretro.droidbusinessbanking.features.payees.create;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel;

/**
 * SGCellModel for VerifiedPayee.
 */
public final class VerifiedPayeeModel extends SGCellBasicSearchModel {

  /**
   * Kept here so equals, hashCode and toString can use the constructor's values.
   */
  public final SGCellDividerType dividerType2;
  public final Function1<Context, View> textFactory;
  public final int key;

  @Override
  public VerifiedPayeeModel clone() {
    SGCellBasicSearchModel clone = super.clone();
    // Builds a new model from the parent clone's divider type and factory, keeps this key, then
    // copies the current text value across.
    VerifiedPayeeModel model = new VerifiedPayeeModel(clone.getCellDividerType(), clone.getTextViewFactory(), key);
    model.getText().set(clone.getText().get());
    return model;
  }

  public VerifiedPayeeModel(SGCellDividerType dividerType, Function1<? super Context, ? extends View> textFactory, int key) {
    super(dividerType, textFactory);
    this.dividerType2 = dividerType;
    // Unchecked cast from the wildcard factory type to the stored field type.
    this.textFactory = (Function1<Context, View>)textFactory;
    this.key = key;
  }

  // Default-argument constructor; with bit 0 of the mask set the divider is full width.
  public VerifiedPayeeModel(SGCellDividerType dividerType, Function1 textFactory, int key, int mask) {
    // The dividerType argument is ignored when bit 0 is set. Bit 0 set gives FullWidth, and bit 0
    // clear gives the given dividerType.
    this((mask & 1) != 0 ? SGCellDividerType.FullWidth : dividerType, textFactory, key);
  }

  @Override
  public String toString() {
    return "VerifiedPayeeModel(dividerType=" + this.dividerType2 + ", textFactory=" + this.textFactory + ", key=" + this.key + ")";
  }

  @Override
  public int hashCode() {
    // Computes (hash(divider) * 31 + hash(factory)) * 31 + key, with a null field counting as 0;
    // when both are null the hash is the key itself.
    int result = (this.dividerType2 != null ? this.dividerType2.hashCode() : 0) * 31;
    result = (result + (this.textFactory != null ? this.textFactory.hashCode() : 0)) * 31;
    return Integer.hashCode(this.key) + result;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof VerifiedPayeeModel) {
        VerifiedPayeeModel model = (VerifiedPayeeModel)other;
        // The key is compared by value, and the other two fields with a null-aware equality.
        if (Intrinsics.areEqual(this.dividerType2, model.dividerType2) && Intrinsics.areEqual(this.textFactory, model.textFactory) && this.key == model.key) {
          return true;
        }

        return false;
      }

      return false;
    }

    return true;
  }
}
