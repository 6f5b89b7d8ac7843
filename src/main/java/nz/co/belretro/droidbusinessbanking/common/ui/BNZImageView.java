/*
 * Displays images through an injected image loader, sizing each request from styled attributes or
 * from the view's own size. The constructor takes the loader and a config object from the
 * application component and reads target size, corner radius and two drawable ids from XML
 * attributes. Each load method passes these fields to the loader. Every load first checks the
 * config's debug-mode flag: when it is false, URL and payee loads throw
 * UnsupportedOperationException, while a drawable load sets the resource directly. setImage picks
 * the load from ImageType, and the public methods lock on the view so setters and loads see the
 * same fields.
 */
package nz.co.belretro.droidbusinessbanking.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.ThemeAttrs;
import app.config.AnalyticsConfig;
import app.di2.AppComponent;
import app.images.ImageLoader;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Image view that loads its images through an image loader.
 */
public class BNZImageView extends ImageView {

    /** Image loader that this BNZ image view uses */
    public ImageLoader imageLoader;

    /** Used to check whether image loading is supported */
    public AnalyticsConfig connectionState;

    /**
     * A width or height of -1 means the loader is sized from the view's current size; corner
     * radius and drawable ids default to 0.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public int cornerRadius;
    public int loadingDrawableId;
    public int placeholderId;

    public BNZImageView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor neither dependency is fetched, so both stay null; setImage checks
        // imageLoader for this, but the other load methods would fail on the null config.
        if (!isInEditMode()) {
            imageLoader = ((AppComponent) BNZApplication.instance.appComponent).imageLoaderProvider.get();
            connectionState = ((AppComponent) BNZApplication.instance.appComponent).analyticsConfigProvider.get();
        }

        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.fabAttrs, 0, 0);

            // Width and height come from indexes 1 and 0 of the attribute set, so the order inside
            // ThemeAttrs.fabAttrs must match these indexes.
            bitmapWidth = attributes.getDimensionPixelSize(1, -1);
            bitmapHeight = attributes.getDimensionPixelSize(0, -1);
            cornerRadius = attributes.getDimensionPixelSize(2, 0);
            loadingDrawableId = attributes.getResourceId(3, 0);
            placeholderId = attributes.getResourceId(4, 0);

            attributes.recycle();
        } else {
            bitmapWidth = -1;
            bitmapHeight = -1;
            cornerRadius = 0;
            loadingDrawableId = 0;
            placeholderId = 0;
        }
    }

    /**
     * Example: with bitmapHeight -1 and a view 96 px tall, the target is 96; before layout
     * getHeight() returns 0, so early calls ask for size 0.
     */
    private int getTargetBitmapHeight() {
        return bitmapHeight == -1
                ? getHeight()
                : bitmapHeight;
    }

    private int getTargetBitmapWidth() {
        return bitmapWidth == -1
                ? getWidth()
                : bitmapWidth;
    }

    /** Load an image from the given URL.
     * @param url - an Url pointing to a file
     * @throws UnsupportedOperationException if image loading is unsupported
     */
    public synchronized void loadUrl(@NonNull String url) {
        // unsupportedImageLoad always throws, so when the flag is false the caller gets
        // UnsupportedOperationException and nothing is loaded.
        if (!connectionState.isDebugMode()) {
            unsupportedImageLoad();
            return;
        }

        int targetWidth = getTargetBitmapWidth();
        int targetHeight = getTargetBitmapHeight();
        imageLoader.loadUrlIntoView(this, url, targetWidth, targetHeight, cornerRadius, loadingDrawableId, placeholderId);
    }

    /**
     * Same as loadUrl, but goes through the loader's cached URL call.
     */
    public synchronized void loadUrlWithFallback(@NonNull String url) {
        if (!connectionState.isDebugMode()) {
            unsupportedImageLoad();
            return;
        }

        int targetWidth = getTargetBitmapWidth();
        int targetHeight = getTargetBitmapHeight();
        imageLoader.loadCachedUrlIntoView(this, url, targetWidth, targetHeight, cornerRadius, loadingDrawableId, placeholderId);
    }

    /**
     * Loads an image of the given type, or clears the image if any argument is missing
     *
     * @param imageType - the type of image to load
     * @param path - a URL, or a number for payee and drawable images
     */
    public synchronized void setImage(@Nullable BNZImageView.ImageType imageType, @Nullable String path) {
        // A null type, path or loader clears both the bitmap and the resource instead of loading.
        if (imageType != null && path != null && imageLoader != null) {

            switch (imageType) {
                case UnregisteredPayee:
                    // Payee and drawable paths must be decimal integers; any other text throws
                    // NumberFormatException out of setImage.
                    setPayeeImage(Integer.parseInt(path));
                    break;

                case RegisteredPayee:
                    setRegisteredPayeeImage(Integer.parseInt(path));
                    break;

                case MobileProvider:
                    loadUrlWithFallback(path);
                    break;

                case Drawable:
                    int drawableResource = Integer.parseInt(path);
                    // The lock on this is already held by setImage, so this reentrant block adds
                    // no extra guarding.
                    synchronized (this) {
                        // Unlike the other cases, a false flag here shows the drawable directly
                        // rather than throwing.
                        if (!connectionState.isDebugMode()) {
                            setImageResource(drawableResource);
                        } else {
                            int targetWidth = getTargetBitmapWidth();
                            int targetHeight = getTargetBitmapHeight();
                            imageLoader.loadPlaceholderIntoView(this, drawableResource, targetWidth, targetHeight, cornerRadius);
                        }
                    }
                    break;

                case Account:
                    loadUrl(path);
                    break;

            }

        } else {
            setImageBitmap(null);
            setImageResource(0);
        }
    }

    /**
     * Same flow as setPayeeImage but with the registered-payee drawable.
     */
    public synchronized void setRegisteredPayeeImage(int seedValue) {
        if (!connectionState.isDebugMode()) {
            unsupportedImageLoad();
            return;
        }

        int targetWidth = getTargetBitmapWidth();
        int targetHeight = getTargetBitmapHeight();

        imageLoader.loadResourceIntoView(this, seedValue, R.drawable.payee_registered,
                targetWidth,
                targetHeight,
                cornerRadius,
                loadingDrawableId,
                placeholderId);
    }

    /**
     * Loads a payee image, using the payee drawable
     * @param seedValue - value passed to the image loader along with the payee drawable
     */
    public synchronized void setPayeeImage(int seedValue) {
        if (!connectionState.isDebugMode()) {
            unsupportedImageLoad();
            return;
        }

        int targetWidth = getTargetBitmapWidth();
        int targetHeight = getTargetBitmapHeight();

        imageLoader.loadResourceIntoView(this, seedValue, R.drawable.payee,
                targetWidth,
                targetHeight,
                cornerRadius,
                loadingDrawableId,
                placeholderId);
    }

    /**
     * Declared void yet never returns normally; the return statements after its calls are never
     * reached.
     */
    public final void unsupportedImageLoad() {
        throw new UnsupportedOperationException("Image loading is unsupported");
    }

    /**
     * Setters change only the fields; the new value takes effect on the next load call.
     */
    public synchronized void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public synchronized void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public synchronized void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public synchronized void setLoadingDrawableId(@DrawableRes int loadingDrawableId) {
        this.loadingDrawableId = loadingDrawableId;
    }

    /**
     * Chooses which load method setImage uses; Account and MobileProvider treat the path as a URL.
     */
    public enum ImageType {
        Account,
        UnregisteredPayee,
        RegisteredPayee,
        Drawable,
        MobileProvider,
    }
}
