/*
 * Holds the observable state that the dismissible notification layout binds to, with helpers that
 * change related fields together. setIconResource pairs an icon with its visibility, and
 * setContent resets the title styling while it fills in the title and message.
 */
package nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellDismissibleNotificationModel extends SGCellModel {
    public final ObservableInt primaryIconRes = new ObservableInt(R.drawable.borderless_button_ripple_white);
    public final ObservableInt secondaryIconRes = new ObservableInt(R.drawable.borderless_button_ripple_white);
    public final ObservableInt iconResId = new ObservableInt();
    public final ObservableBoolean iconVisible = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt titleFont = new ObservableInt(R.font.serranopro_bold);
    public final ObservableInt maxLines = new ObservableInt(1);
    public final ObservableField<String> message = new ObservableField<>();
    public final ObservableBoolean messageVisible = new ObservableBoolean(false);
    public Callback2 callback;

    /**
     * Subclasses must supply onConfirm, while onCancel does nothing unless overridden.
     */
    public static abstract class Callback2 {
        public void onCancel() {
        }

        public abstract void onConfirm();
    }

    public SGCellDismissibleNotificationModel() {
        // Each cell model sets its own viewType, and this one uses 11.
        this.viewType = 11;
    }

    public void setIconResource(@DrawableRes int resourceId) {
        this.iconResId.set(resourceId);
        this.iconVisible.set(true);
    }

    public void setContent(@NonNull String title, @NonNull String message) {
        // The message is hidden first and shown again only after the title, font, line limit and
        // message are set, so observers see messageVisible go false and then true around the
        // update.
        this.messageVisible.set(false);
        this.title.set(title);
        this.titleFont.set(R.font.serranopro_bold);
        this.maxLines.set(1);
        this.message.set(message);
        this.messageVisible.set(true);
    }
}
