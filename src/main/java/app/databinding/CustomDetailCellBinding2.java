/*
 * Connects a detail cell (root layout, icon, title text and value text) to a
 * CustomDetailCellModel, observing thirteen fields of the model and of its ImageModel. Each
 * observed field has a local id from 0 to 12, and a change to it sets the matching dirty bit. Bit
 * 0x2000 means a new cellModel and bit 0x4000 a full rebind from invalidateAll. executeBindings
 * reads only the fields whose bit, or one of those two, is set, and pushes them into the views. A
 * click on the root layout is forwarded to the model's clickListener.
 */
package app.databinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCellModel;
import app.ui.ImageModel;
import app.style.UiUtils;
import ui.click.ClickForwarder;

public class CustomDetailCellBinding2 extends CustomDetailCellBinding implements ClickForwarder.ClickCallback {

    // views
    @NonNull
    public final RelativeLayout rootLayout;
    // runtime variables
    @Nullable
    public final android.view.View.OnClickListener mCellModelRootClickAndroidViewViewOnClickListener;
    /**
     * Bit n for n from 0 to 12 stands for local field n, 0x2000 for setCellModel and 0x4000 for
     * invalidateAll. Most masks below are one field bit plus these two, for example 0x6100 for the
     * title. The -1 is overwritten with 0x4000 by the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public CustomDetailCellBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root layout, 1 the icon, and 2 and 3 the text views passed to the
        // superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private CustomDetailCellBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 local field ids, 0 to 12, one per observed model or image field.
        super(bindingComponent, root, 13
                , (android.widget.ImageView) bindings[1]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
        );
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        mCellModelRootClickAndroidViewViewOnClickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    /**
     * sourceId is not checked because only one forwarder exists. The model and its clickListener
     * are read at click time; if either is null the click does nothing. The listener receives null
     * instead of the clicked view.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        CustomDetailCellModel cellModel = this.cellModel;
        boolean cellModelJavaLangObjectNull = false;
        // cellModel != null
        cellModelJavaLangObjectNull = (cellModel) != (null);
        if (cellModelJavaLangObjectNull) {
            SGParcelableOnClickListener clickListener = cellModel.clickListener;
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        }
    }

    /**
     * Bit 0x2000 is in every field mask, so the next pass re-reads and re-registers all thirteen
     * fields from the new model. With a null model each registration is dropped. The views then
     * get null text and bitmap, 0 for styles, colours, background and spacing, and false for the
     * flags, while the image resource and URL steps are skipped.
     */
    @Override
    public void setCellModel(@Nullable CustomDetailCellModel CellModel) {
        this.cellModel = CellModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change reported during this pass sets its
        // bit again for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CustomDetailCellModel cellModel = this.cellModel;
        // A value not re-read in this pass keeps its default here. It never reaches a view,
        // because each setter below is guarded by the same mask as its read.
        float valueLetterSpacing = 0.0F;
        boolean allowWrapping;
        int valueTextStyle;
        int titleTextStyle;
        int backgroundResource;
        String title;
        int titleTextColour;
        String imageUrl;
        boolean imageInvisible;
        int imageResource;
        Bitmap bitmap;
        int valueTextColour;
        String value;
        // 0x7fff covers bits 0 to 14, so this block runs on any change. Inside it, each field is
        // read only when its own bit, 0x2000 or 0x4000 is set.
        if ((0x7fffL & dirtyFlags) != 0L) {
            // Example: clickable changes, onFieldChange(0) sets bit 1, and 0x6001 matches. Only
            // clickable is read again; every other block falls to its default and its setter is
            // skipped.
            if ((dirtyFlags & 0x6001L) != 0L) {
                ObservableBoolean allowWrappingField;
                if (cellModel != null) {
                    allowWrappingField = cellModel.clickable;
                } else {
                    allowWrappingField = null;
                }
                // Keeps local field 0 listening to the current model's clickable field, replacing
                // any registration left from a previous model. Passing null just drops it.
                updateRegistration(0, allowWrappingField);
                if (allowWrappingField != null) {
                    allowWrapping = allowWrappingField.get();
                } else {
                    allowWrapping = false;
                }
            } else {
                allowWrapping = false;
            }
            if ((dirtyFlags & 0x6002L) != 0L) {
                ObservableInt valueTextStyleField;
                if (cellModel != null) {
                    valueTextStyleField = cellModel.valueFont;
                } else {
                    valueTextStyleField = null;
                }
                updateRegistration(1, valueTextStyleField);
                if (valueTextStyleField != null) {
                    valueTextStyle = valueTextStyleField.get();
                } else {
                    valueTextStyle = 0;
                }
            } else {
                valueTextStyle = 0;
            }
            if ((dirtyFlags & 0x6004L) != 0L) {
                ObservableInt valueTextColourField;
                if (cellModel != null) {
                    valueTextColourField = cellModel.valueColor;
                } else {
                    valueTextColourField = null;
                }
                updateRegistration(2, valueTextColourField);
                if (valueTextColourField != null) {
                    valueTextColour = valueTextColourField.get();
                } else {
                    valueTextColour = 0;
                }
            } else {
                valueTextColour = 0;
            }
            if ((dirtyFlags & 0x6010L) != 0L) {
                ObservableInt titleTextStyleField;
                if (cellModel != null) {
                    titleTextStyleField = cellModel.titleFont;
                } else {
                    titleTextStyleField = null;
                }
                updateRegistration(4, titleTextStyleField);
                if (titleTextStyleField != null) {
                    titleTextStyle = titleTextStyleField.get();
                } else {
                    titleTextStyle = 0;
                }
            } else {
                titleTextStyle = 0;
            }
            if ((dirtyFlags & 0x6020L) != 0L) {
                ObservableField<String> valueField;
                if (cellModel != null) {
                    valueField = cellModel.value;
                } else {
                    valueField = null;
                }
                updateRegistration(5, valueField);
                if (valueField != null) {
                    value = valueField.get();
                } else {
                    value = null;
                }
            } else {
                value = null;
            }
            if ((dirtyFlags & 0x6080L) != 0L) {
                ObservableInt backgroundResourceField;
                if (cellModel != null) {
                    backgroundResourceField = cellModel.backgroundColor;
                } else {
                    backgroundResourceField = null;
                }
                updateRegistration(7, backgroundResourceField);
                if (backgroundResourceField != null) {
                    backgroundResource = backgroundResourceField.get();
                } else {
                    backgroundResource = 0;
                }
            } else {
                backgroundResource = 0;
            }
            if ((dirtyFlags & 0x6100L) != 0L) {
                ObservableField<String> titleField;
                if (cellModel != null) {
                    titleField = cellModel.title;
                } else {
                    titleField = null;
                }
                updateRegistration(8, titleField);
                if (titleField != null) {
                    title = titleField.get();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x6200L) != 0L) {
                ObservableInt titleTextColourField;
                if (cellModel != null) {
                    titleTextColourField = cellModel.titleColor;
                } else {
                    titleTextColourField = null;
                }
                updateRegistration(9, titleTextColourField);
                if (titleTextColourField != null) {
                    titleTextColour = titleTextColourField.get();
                } else {
                    titleTextColour = 0;
                }
            } else {
                titleTextColour = 0;
            }
            // 0x6c48 is bits 3, 6, 10 and 11 (bitmap, invisible, imageResource, imageUrl) plus
            // 0x2000 and 0x4000, so cellModel.image is fetched only when one of those four fields
            // needs reading.
            if ((dirtyFlags & 0x6c48L) != 0L) {
                ImageModel image;
                // cellModel.image is read directly with no registration of its own. Only its four
                // inner fields are observed.
                if (cellModel != null) {
                    image = cellModel.image;
                } else {
                    image = null;
                }
                if ((dirtyFlags & 0x6008L) != 0L) {
                    ObservableField<Bitmap> bitmapField;
                    if (image != null) {
                        bitmapField = image.bitmap;
                    } else {
                        bitmapField = null;
                    }
                    updateRegistration(3, bitmapField);
                    if (bitmapField != null) {
                        bitmap = bitmapField.get();
                    } else {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                if ((dirtyFlags & 0x6040L) != 0L) {
                    ObservableBoolean invisibleField;
                    if (image != null) {
                        invisibleField = image.invisible;
                    } else {
                        invisibleField = null;
                    }
                    updateRegistration(6, invisibleField);
                    if (invisibleField != null) {
                        imageInvisible = invisibleField.get();
                    } else {
                        imageInvisible = false;
                    }
                } else {
                    imageInvisible = false;
                }
                if ((dirtyFlags & 0x6400L) != 0L) {
                    ObservableInt imageResourceField;
                    if (image != null) {
                        imageResourceField = image.imageResource;
                    } else {
                        imageResourceField = null;
                    }
                    updateRegistration(10, imageResourceField);
                    if (imageResourceField != null) {
                        imageResource = imageResourceField.get();
                    } else {
                        imageResource = 0;
                    }
                } else {
                    imageResource = 0;
                }
                if ((dirtyFlags & 0x6800L) != 0L) {
                    ObservableField<String> imageUrlField;
                    if (image != null) {
                        imageUrlField = image.imageUrl;
                    } else {
                        imageUrlField = null;
                    }
                    updateRegistration(11, imageUrlField);
                    if (imageUrlField != null) {
                        imageUrl = imageUrlField.get();
                    } else {
                        imageUrl = null;
                    }
                } else {
                    imageUrl = null;
                }
            } else {
                bitmap = null;
                imageResource = 0;
                imageInvisible = false;
                imageUrl = null;
            }
            // 0x7000 is bit 12 (weight) plus the two rebind bits. When the weight field is null,
            // valueLetterSpacing stays 0.0F.
            if ((dirtyFlags & 0x7000L) != 0L) {
                ObservableFloat letterSpacingField;
                if (cellModel != null) {
                    letterSpacingField = cellModel.weight;
                } else {
                    letterSpacingField = null;
                }
                updateRegistration(12, letterSpacingField);
                if (letterSpacingField != null) {
                    valueLetterSpacing = letterSpacingField.get();
                }
            }
        } else {
            // Reached only when dirtyFlags is 0. In that case every guard below is false as well,
            // so none of these defaults reach a view.
            valueLetterSpacing = 0.0F;
            bitmap = null;
            imageResource = 0;
            allowWrapping = false;
            value = null;
            backgroundResource = 0;
            title = null;
            titleTextColour = 0;
            valueTextStyle = 0;
            valueTextColour = 0;
            titleTextStyle = 0;
            imageInvisible = false;
            imageUrl = null;
        }
        // The icon steps run in this order. When several apply in one pass, as after setCellModel,
        // the bitmap is set first, then a positive resource replaces it, then a non-empty URL
        // hands the icon to Picasso, which sets the loaded image.
        if ((dirtyFlags & 0x6040L) != 0L) {
            UiUtils.setInvisible(this.icon, imageInvisible);
        }
        if ((dirtyFlags & 0x6008L) != 0L) {
            this.icon.setImageBitmap(bitmap);
        }
        if ((dirtyFlags & 0x6400L) != 0L) {
            ImageView icon = this.icon;
            // Only positive resource ids are applied. A 0, which is also the default for a missing
            // model, image or field, leaves whatever the icon already shows.
            if (imageResource > 0) {
                icon.setImageResource(imageResource);
            }
        }
        if ((0x6800L & dirtyFlags) != 0L) {
            ImageView icon = this.icon;
            // The load runs only when StringUtil.isEmpty reports the URL as non-empty. A null URL
            // leaves the icon as the earlier steps set it.
            if (!StringUtil.isEmpty(imageUrl)) {
                // Picasso.get() lazily creates the shared image loader (throws while its provider
                // has no context). A URL made only of spaces that passes the guard above throws in
                // load() instead of loading.
                Picasso.get().load(imageUrl).into(icon);
            }
        }
        // The listener is final, so it is attached only on invalidateAll passes (0x4000 alone); a
        // new cellModel does not re-attach it.
        if ((0x4000L & dirtyFlags) != 0L) {
            this.rootLayout.setOnClickListener(this.mCellModelRootClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6080L) != 0L) {
            // backgroundResource comes from cellModel.backgroundColor and is used as a resource
            // id. A 0 removes the background, since setBackgroundResource treats 0 as no drawable.
            this.rootLayout.setBackgroundResource(backgroundResource);
        }
        if ((0x6010L & dirtyFlags) != 0L) {
            this.titleText.setTextStyle(titleTextStyle);
        }
        if ((dirtyFlags & 0x6100L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x6200L) != 0L) {
            this.titleText.setTextColourResource(titleTextColour);
        }
        if ((dirtyFlags & 0x6001L) != 0L) {
            // allowWrapping comes from cellModel.clickable, so the title's wrapping follows that
            // field.
            this.titleText.setAllowWrapping(allowWrapping);
        }
        if ((dirtyFlags & 0x6002L) != 0L) {
            this.valueText.setTextStyle(valueTextStyle);
        }
        if ((0x6020L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, value);
        }
        if ((0x6004L & dirtyFlags) != 0L) {
            this.valueText.setTextColourResource(valueTextColour);
        }
        // setLetterSpacing exists from API 21. On older builds the weight field is still read and
        // observed but never applied.
        if ((dirtyFlags & 0x7000L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.valueText.setLetterSpacing(valueLetterSpacing);
        }
    }

    /**
     * True until executeBindings clears the bits. The constructor's invalidateAll makes it true
     * from the start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16384L;
        }
        requestRebind();
    }

    /**
     * Each local id maps to bit 1 << id: 0 to 1, 8 to 0x100, 12 to 0x1000. Only fieldId 0, which
     * these observable types report when their value is set, marks the bit and returns true, so
     * the library requests a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = true;
        switch (localFieldId) {
            case 0:
                {
                    ObservableBoolean observableBoolean = (ObservableBoolean) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 1L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 1:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 2L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 2:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 4L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 3:
                {
                    ObservableField field = (ObservableField) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 8L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 4:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x10L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 5:
                {
                    ObservableField field = (ObservableField) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x20L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 6:
                {
                    ObservableBoolean observableBoolean = (ObservableBoolean) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x40L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 7:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x80L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 8:
                {
                    ObservableField field = (ObservableField) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x100L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 9:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x200L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 10:
                {
                    ObservableInt observableInt = (ObservableInt) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x400L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 11:
                {
                    ObservableField field = (ObservableField) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x800L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            case 12:
                {
                    ObservableFloat observableFloat = (ObservableFloat) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x1000L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
            // Unknown local ids are ignored and cause no rebind.
            default:
                return false;
        }
    }

    /**
     * Only variable id 2, the same id setCellModel passes to notifyPropertyChanged, is accepted.
     * Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        if (2 == variableId) {
            setCellModel((CustomDetailCellModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
