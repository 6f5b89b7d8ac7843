/*
 * A bindable form model whose isValid flag tracks whether exactly one of six inputs is set: the
 * four text fields, imageResource and iconBitmap. The constructor registers a change callback on
 * each of those six observables, and every callback reruns updateValidity, so isValid stays
 * current after any set. numericValue has no callback and plays no part in validity. isValid
 * starts false and is first recomputed only on the first change.
 */
package app.databinding2;

import android.graphics.Bitmap;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.io.Serializable;

public class FieldsValidityModel implements Serializable {
  public final ObservableField<String> primaryText = new ObservableField<>();
  public final ObservableInt imageResource = new ObservableInt(0);
  public final ObservableField<Bitmap> iconBitmap = new ObservableField<>();
  public final ObservableInt numericValue = new ObservableInt(0);
  public final ObservableField<String> secondaryText = new ObservableField<>();
  public final ObservableField<String> tertiaryText = new ObservableField<>();
  public final ObservableField<String> quaternaryText = new ObservableField<>();
  public final ObservableBoolean isValid = new ObservableBoolean();

  public FieldsValidityModel() {
    // All six callbacks are identical and capture this model. A new field that should count toward
    // validity needs both a check in updateValidity and a callback here.
    primaryText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
    imageResource.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
    secondaryText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
    tertiaryText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
    quaternaryText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
    iconBitmap.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateValidity(FieldsValidityModel.this);
      }
    });
  }

  // Valid only when exactly one of the fields is filled
  public static void updateValidity(FieldsValidityModel model) {
    int validFieldsFilled = 0;
    // isNotEmpty counts any non-null string of length one or more, so text made only of spaces
    // still counts as filled.
    if (org.apache.commons.lang3.StringUtils.isNotEmpty(model.primaryText.get())) {
      validFieldsFilled++;
    }
    // Only a positive resource id counts, since 0 is the unset default.
    if (model.imageResource.get() > 0) {
      validFieldsFilled++;
    }
    if (org.apache.commons.lang3.StringUtils.isNotEmpty(model.secondaryText.get())) {
      validFieldsFilled++;
    }
    if (org.apache.commons.lang3.StringUtils.isNotEmpty(model.tertiaryText.get())) {
      validFieldsFilled++;
    }
    if (org.apache.commons.lang3.StringUtils.isNotEmpty(model.quaternaryText.get())) {
      validFieldsFilled++;
    }
    if (model.iconBitmap.get() != null) {
      validFieldsFilled++;
    }
    // For example, primaryText "A" plus a set imageResource gives 2 and false, only primaryText
    // gives 1 and true, and nothing set gives 0 and false.
    if (validFieldsFilled == 0) {
      model.isValid.set(false);
    } else if (validFieldsFilled > 1) {
      model.isValid.set(false);
    } else {
      model.isValid.set(true);
    }
  }

  /**
   * A plain mutable holder for two ints, with no equals or hashCode of its own.
   */
  public static final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
    }
  }
}
