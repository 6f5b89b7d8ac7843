/*
 * Implements ImageLoader without doing any real loading: the five methods that would draw into an
 * ImageView or change caching throw UnsupportedOperationException, while the three bitmap-decoding
 * methods return null. Any call that loads into a view therefore fails at runtime, and decode
 * callers must treat the result as absent.
 */
package app.di.factory2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.images.ImageLoader;

public class StubImageLoader implements ImageLoader {
    @Override
    public void loadUrlIntoView(@NonNull ImageView view, @NonNull String url, int width, int height, int scaleType, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        // Thrown before the view is touched, so the ImageView keeps its current content and
        // neither the placeholder nor the error drawable is applied.
        throw new UnsupportedOperationException("Not implemented in Business!");
    }

    @Override
    public void loadResourceIntoView(@NonNull ImageView view, int resourceId, @DrawableRes int drawableRes, int width, int height, int scaleType, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        throw new UnsupportedOperationException("Not implemented in Business!");
    }

    @Override
    public void loadCachedUrlIntoView(@NonNull ImageView view, @NonNull String url, int width, int height, int scaleType, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        throw new UnsupportedOperationException("Not implemented in Business!");
    }

    @Override
    public void loadPlaceholderIntoView(@NonNull ImageView view, @DrawableRes int drawableRes, int width, int height, int scaleType) {
        throw new UnsupportedOperationException("Not implemented in Business!");
    }

    @Override
    @Nullable
    public Bitmap decodeUrlBitmap(@NonNull String url, int width, int height, int scaleType, int tint, int radius) {
        // Returns null whatever the url, size, tint or radius, which fits the @Nullable contract,
        // so callers that already handle a failed decode see it as a failure.
        return null;
    }

    @Override
    @Nullable
    public Bitmap decodeResourceBitmap(@DrawableRes int drawableRes, int width, int height, int scaleType) {
        return null;
    }

    @Override
    @Nullable
    public Bitmap decodeScaledBitmap(int resourceId, int width, int height, int scaleType, int tint, int radius, int density) {
        return null;
    }

    @Override
    public void setCachingEnabled(boolean enabled) {
        // Even disabling caching throws, so callers cannot switch caching either way on this
        // loader.
        throw new UnsupportedOperationException("Not implemented in Business!");
    }
}
