/*
 * Loads square bitmaps for a cell from a URL, a drawable resource, or a path string of two
 * numbers, by handing the work to ImageLoader. The cell size comes from a dimension resource,
 * converted to an int at construction. The density is set separately through setImageDensity, and
 * both values go to every decode call. Each load throws UnsupportedOperationException unless the
 * config reports debug mode, and decoding runs while holding this object's lock.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import app.config.AnalyticsConfig;
import app.core.FloatToIntConverter;
import app.images.ImageLoader;
import app.databinding2.FieldsValidityModel.IntPair;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public final class BitmapLoader implements ImageProvider {
    public final ImageLoader appImagesProvider;
    public final AnalyticsConfig appConfigProvider;
    public final FloatToIntConverter valueProvider;
    public final Context context;
    /**
     * Starts at 100, and the constructor then overwrites it with the converted dimension.
     */
    public int imageSize;
    /**
     * Zero until setImageDensity is called, and passed unchanged to every decode.
     */
    public int imageDensity;

    public BitmapLoader(ImageLoader appImagesProvider, AnalyticsConfig appConfigProvider, FloatToIntConverter valueProvider, Context context) {
        this.imageSize = 100;
        this.appImagesProvider = appImagesProvider;
        this.appConfigProvider = appConfigProvider;
        this.valueProvider = valueProvider;
        this.context = context;

        float imageSizeFloat = context.getResources().getDimension(R.dimen.SG_Cell_ImageSize);
        this.imageSize = valueProvider.convert(imageSizeFloat);
    }

    public Bitmap loadImage(String imagePath) {
        // A null or empty path returns null before debug mode is checked.
        if (imagePath != null && imagePath.length() != 0) {
            // The same size is used for both width and height.
            int size = this.imageSize;
            synchronized (this) {
                if (!this.appConfigProvider.isDebugMode()) {
                    throw new UnsupportedOperationException("Image loading is unsupported");
                } else {
                    return this.appImagesProvider.decodeUrlBitmap(imagePath, size, size, this.imageDensity, 0, 0);
                }
            }
        } else {
            return null;
        }
    }

    public synchronized Bitmap loadDrawable(@DrawableRes int res) {
        if (!this.appConfigProvider.isDebugMode()) {
            throw new UnsupportedOperationException("Image loading is unsupported");
        } else {
            ImageLoader loader = this.appImagesProvider;
            int size = this.imageSize;
            return loader.decodeResourceBitmap(res, size, size, this.imageDensity);
        }
    }

    public void setImageDensity(@DimenRes int res) {
        // The dimension goes through the same converter as the cell size, and the result replaces
        // the density for later loads.
        int width = this.valueProvider.convert(this.context.getResources().getDimension(res));
        this.imageDensity = width;
    }

    public Bitmap loadBitmapFromPath(String path) {
        // Blank paths return null before any parsing.
        if (StringUtil.isBlank(path)) {
            return null;
        } else {
            // The path holds two comma-separated integers.
            IntPair pair;
            if (!org.apache.commons.lang3.StringUtils.isEmpty(path)) {
                // For example, "42,1" gives 42 and 1, while "42", "42,1,7" or "a,1" each give a
                // null pair and so return null.
                String[] imageSources = path.split(",");

                if (imageSources.length == 2) {
                    try {
                        int firstValue = Integer.parseInt(imageSources[0]);
                        int secondValue = Integer.parseInt(imageSources[1]);
                        pair = new IntPair(firstValue, secondValue);
                    } catch (NumberFormatException e) {
                        pair = null;
                    }
                } else {
                    pair = null;
                }
            } else {
                pair = null;
            }

            if (pair != null) {
                int first = pair.first;
                int second = pair.second;

                synchronized (this) {
                    // A positive second number selects R.drawable.payee_registered, and zero or
                    // less selects R.drawable.payee. For example, "42,1" takes the first and
                    // "42,0" the second.
                    if (second > 0) {
                        synchronized (this) {
                            if (!appConfigProvider.isDebugMode()) {
                                throw new UnsupportedOperationException("Image loading is unsupported");
                            } else {
                                ImageLoader loader = appImagesProvider;
                                int size = imageSize;
                                // The first number is passed as the first argument, together with
                                // the chosen drawable.
                                return loader.decodeScaledBitmap(first, R.drawable.payee_registered, size, size, imageDensity, 0, 0);
                            }
                        }
                    } else {
                        synchronized (this) {
                            if (!appConfigProvider.isDebugMode()) {
                                throw new UnsupportedOperationException("Image loading is unsupported");
                            } else {
                                ImageLoader loader = appImagesProvider;
                                int size = imageSize;
                                return loader.decodeScaledBitmap(first, R.drawable.payee, size, size, imageDensity, 0, 0);
                            }
                        }
                    }
                }
            } else {
                return null;
            }
        }
    }
}
