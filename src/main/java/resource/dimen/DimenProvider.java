/*
 * Contract for reading a dimension resource as a plain float.
 */
package resource.dimen;

import androidx.annotation.DimenRes;

public interface DimenProvider {

  float getFloatDimen(@DimenRes int id);
}
