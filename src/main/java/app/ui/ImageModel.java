/*
 * Holds observable image state for data binding, and each field notifies bound views when it is
 * set. imageResource starts at 0, while bitmap, imageUrl and text start null. visible starts true
 * and invisible starts false; they are separate flags, and nothing here keeps them opposite.
 */
package app.ui;

import android.graphics.Bitmap;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * A cell's image, given as a bitmap, a drawable resource or a URL, with its visibility and the
 * text that describes it.
 */
public class ImageModel {
    public final ObservableField<Bitmap> bitmap = new ObservableField<>();
    public final ObservableInt imageResource = new ObservableInt(0);
    public final ObservableField<String> imageUrl = new ObservableField<>();
    public final ObservableField<String> text = new ObservableField<>();
    public final ObservableBoolean visible = new ObservableBoolean(true);
    public final ObservableBoolean invisible = new ObservableBoolean(false);
}
