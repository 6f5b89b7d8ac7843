/*
 * Declares bitmap loading by URL, drawable resource or path string, plus a density setter that
 * reads a dimension.
 */
package app.ui;

import android.graphics.Bitmap;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

public interface ImageProvider {
    Bitmap loadImage(String url);

    Bitmap loadDrawable(@DrawableRes int resId);

    Bitmap loadBitmapFromPath(String path);

    void setImageDensity(@DimenRes int resId);
}
