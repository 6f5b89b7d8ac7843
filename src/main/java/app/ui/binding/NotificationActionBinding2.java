/*
 * Keeps a notification action row in step with its action model. The constructor maps five views
 * and requests a full binding. setActionModel and the per-field change handlers set bits in
 * dirtyFlags under this object's lock, and executeBindings takes the mask and updates only the
 * views whose bits are set. Three of the six observables sit inside the model's details object, so
 * they are reached through it and lose their listeners when either the model or its details is
 * null.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.FieldsValidityModel;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGNotificationActionModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binds a notification action row. Bits 1, 2, 4, 8, 16 and 32 track subtitle, title, imageResource,
 * iconBitmap, quaternaryText and buttonText under local ids 0 to 5. Bit 64 is the action model and
 * 128 a full invalidation.
 */
public class NotificationActionBinding2 extends NotificationActionBinding {

    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll narrows it to 128.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public NotificationActionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of view slots, indices 0 to 4, cast in the private constructor. No extra
        // id map is given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // The views are mapped once and then handed to the superclass.
    private NotificationActionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 6 matches the local ids 0 to 5 registered in executeBindings and handled in
        // onFieldChange.
        super(bindingComponent, root, 6, (SGSecondaryButtonGo) bindings[4],
                (ImageView) bindings[1],
                (SGTextView) bindings[3],
                (SGTextView) bindings[2]);
        this.goButton.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.detailText.setTag(null);
        this.setRootTag(root);
        // Leaves only bit 128 set, so the first pass reads every field.
        this.invalidateAll();
    }

    /**
     * Bit 64 is in every field mask, so a new model rereads and re-registers all six fields. The
     * notified property id 2 is the one setVariable accepts.
     */
    @Override
    public void setActionModel(@Nullable SGNotificationActionModel model) {
        super.actionModel = model;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String subtitle = null;
        String title = null;
        String buttonText = null;
        Bitmap iconBitmap = null;
        int imageResource = 0;

        String quaternaryText;
        long dirtyFlags;
        // The mask is copied and cleared under the lock, so a change during this pass sets a bit
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SGNotificationActionModel model = this.actionModel;
        // 255 is all eight bits. Each field mask is 192 (model plus full invalidation) plus that
        // field's bit, from 193 for subtitle up to 224 for buttonText.
        if ((255L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 193L) != 0L) {
                ObservableField subtitleField = model != null ? model.subtitle : null;
                this.updateRegistration(0, subtitleField);
                if (subtitleField != null) {
                    subtitle = (String) subtitleField.get();
                }
            }

            if ((dirtyFlags & 194L) != 0L) {
                ObservableField titleField = model != null ? model.title : null;
                this.updateRegistration(1, titleField);
                if (titleField != null) {
                    title = (String) titleField.get();
                }
            }

            // 220 = 192 + 4 + 8 + 16, so details is fetched once whenever any of its three fields,
            // the model or a full invalidation is dirty.
            if ((dirtyFlags & 220L) != 0L) {
                FieldsValidityModel details = model != null ? model.details : null;
                if ((dirtyFlags & 196L) != 0L) {
                    ObservableInt imageResourceField = details != null ? details.imageResource : null;
                    // A null model or null details passes null, dropping the old listener and
                    // leaving imageResource at 0.
                    this.updateRegistration(2, imageResourceField);
                    if (imageResourceField != null) {
                        imageResource = imageResourceField.get();
                    }
                }

                if ((dirtyFlags & 200L) != 0L) {
                    ObservableField iconBitmapField = details != null ? details.iconBitmap : null;
                    this.updateRegistration(3, iconBitmapField);
                    if (iconBitmapField != null) {
                        iconBitmap = (Bitmap) iconBitmapField.get();
                    }
                }

                // The value is registered and read but not bound to any view.
                if ((dirtyFlags & 208L) != 0L) {
                    ObservableField quaternaryTextField = details != null ? details.quaternaryText : null;
                    this.updateRegistration(4, quaternaryTextField);
                    if (quaternaryTextField != null) {
                        quaternaryText = (String) quaternaryTextField.get();
                    }
                }
            }

            if ((dirtyFlags & 224L) != 0L) {
                ObservableField buttonTextField = model != null ? model.buttonText : null;
                this.updateRegistration(5, buttonTextField);
                if (buttonTextField != null) {
                    buttonText = (String) buttonTextField.get();
                }
            }
        }

        if ((dirtyFlags & 224L) != 0L) {
            TextViewBindingAdapter.setText(this.goButton, buttonText);
        }

        // The bitmap is applied before the resource. When both change in one pass, a positive
        // resource id replaces the bitmap, and a null bitmap clears the image.
        if ((dirtyFlags & 200L) != 0L) {
            this.icon.setImageBitmap(iconBitmap);
        }

        if ((dirtyFlags & 196L) != 0L) {
            // A resource of 0 or less, as when details is null, leaves the image as it was, so the
            // bitmap from the step above or an earlier image stays.
            if (imageResource > 0) {
                this.icon.setImageResource(imageResource);
            }
        }

        boolean quaternaryTextUnchanged = (dirtyFlags & 208L) == 0L;

        if ((dirtyFlags & 193L) != 0L) {
            TextViewBindingAdapter.setText(this.detailText, subtitle);
        }

        if ((dirtyFlags & 194L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }

    }

    /**
     * True while any bit is left in the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Assigns rather than ORs, since 128 alone matches every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128L;
        }

        this.requestRebind();
    }

    /**
     * Case n handles the observable registered under local id n in executeBindings. Unknown ids
     * return false.
     */
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        switch (mLocalFieldId) {
            case 0:
                return this.onChangeActionModelSubtitle((ObservableField) object, fieldId);
            case 1:
                return this.onChangeActionModelTitle((ObservableField) object, fieldId);
            case 2:
                return this.onChangeActionModelDetailsImageResource((ObservableInt) object, fieldId);
            case 3:
                return this.onChangeActionModelDetailsIconBitmap((ObservableField) object, fieldId);
            case 4:
                return this.onChangeActionModelDetailsQuaternaryText((ObservableField) object, fieldId);
            case 5:
                return this.onChangeActionModelButtonText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, a change of the whole observable, sets the bit and returns true. The
     * handlers below repeat this with bits 2 to 32.
     */
    private boolean onChangeActionModelSubtitle(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionModelTitle(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionModelDetailsImageResource(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionModelDetailsIconBitmap(ObservableField<Bitmap> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionModelDetailsQuaternaryText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionModelButtonText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only variable id 2, the action model, and returns false for any other id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (2 == variableId) {
            this.setActionModel((SGNotificationActionModel) value);
        } else {
            handled = false;
        }

        return handled;
    }
}
