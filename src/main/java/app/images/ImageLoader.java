/*
 * Declares image loading into views or into bitmaps, from a URL or from an app resource. Each load
 * is bounded by a maximum width, height and target area, with drawables to show while loading or
 * on error. The view methods return nothing, while the decode methods hand back a bitmap or null.
 */
package app.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader
{
    void setCachingEnabled(boolean enabled);

    void loadUrlIntoView(@NonNull ImageView target,
                         @NonNull String url,
                         int maxWidth,
                         int maxHeight,
                         int targetArea,
                         @DrawableRes int placeholderId,
                         @DrawableRes int errorId);

    /**
     * The argument order differs from loadUrlIntoView: placeholderId comes before the size bounds.
     * All of these are ints, so a call with swapped arguments still compiles.
     */
    void loadResourceIntoView(@NonNull ImageView target,
                              int resId,
                              @DrawableRes int placeholderId,
                              int maxWidth,
                              int maxHeight,
                              int targetArea,
                              @DrawableRes int errorId,
                              @DrawableRes int defaultId);

    void loadPlaceholderIntoView(@NonNull ImageView target,
                                 @DrawableRes int placeholderId,
                                 int maxWidth,
                                 int maxHeight,
                                 int targetArea);

    /**
     * Takes the same arguments, in the same order, as loadUrlIntoView.
     */
    void loadCachedUrlIntoView(@NonNull ImageView target,
                               @NonNull String url,
                               int maxWidth,
                               int maxHeight,
                               int targetArea,
                               @DrawableRes int placeholderId,
                               @DrawableRes int errorId);

    /**
     * Takes placeholder and error drawables even though it returns a bitmap rather than filling a
     * view.
     */
    @Nullable
    Bitmap decodeUrlBitmap(@NonNull String url,
                           int maxWidth,
                           int maxHeight,
                           int targetArea,
                           @DrawableRes int placeholderId,
                           @DrawableRes int errorId);

    @Nullable
    Bitmap decodeResourceBitmap(@DrawableRes int imageId,
                                int maxWidth,
                                int maxHeight,
                                int targetArea);

    /**
     * Follows loadResourceIntoView's order, not decodeResourceBitmap's. Like resId there, imageId
     * carries no DrawableRes annotation, so lint does not check it.
     */
    @Nullable
    Bitmap decodeScaledBitmap(int imageId,
                              @DrawableRes int placeholderId,
                              int maxWidth,
                              int maxHeight,
                              int targetArea,
                              @DrawableRes int errorId,
                              @DrawableRes int defaultId);
}
