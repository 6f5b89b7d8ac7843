/*
 * Binds an SGCellSimpleModel to an icon, a title text, a subtitle text and the root background.
 * Each of the thirteen observables it reads from the model or from model.details owns one local
 * field id and one dirty bit, from 0x1 for id 0 up to 0x1000 for id 12. Bit 0x2000 marks a new
 * model and 0x4000 a full invalidation. onFieldChange sets the bit of the field that fired, and
 * executeBindings re-reads, re-registers and writes back only the fields whose bit or one of the
 * two broad bits is set.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.databinding2.FieldsValidityModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public class SimpleCellBindingImpl extends SimpleCellBinding  {

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x4000 before the
     * first pass.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    public SimpleCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: index 0 is the root RelativeLayout, and the other three hold the
        // icon and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    // The views are mapped once and then handed to the super constructor.
    private SimpleCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Thirteen local fields match the observable ids 0 to 12 that onFieldChange routes.
        super(bindingComponent, root, 13, (ImageView) bindings[1], (SGTextView) bindings[3], (SGTextView) bindings[2]);
        this.icon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The initial invalidation guarantees one full pass, so a cell without a model still has
        // its 0, false and null defaults written to the views.
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable SGCellSimpleModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2000 is part of every section mask, so a new model refreshes all thirteen
            // fields and moves every registration to the new model's observables.
            mDirtyFlags |= 0x2000L;
        }
        // Id 2 is the one setVariable maps to this setter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets changes that arrive during this
            // pass schedule another pass.
            mDirtyFlags = 0;
        }
        SGCellSimpleModel model = this.mModel;
        boolean allowWrapping = false;
        int subtitleColour = 0;
        int titleStyle = 0;
        int background = 0;
        String title = null;
        int titleColour = 0;
        int imageResource = 0;
        int titleSetting = 0;
        Bitmap iconBitmap = null;
        int subtitleStyle = 0;
        boolean imageVisible = false;
        String subtitle = null;

        // 0x7fff is the union of all fifteen bits, so every read is skipped when nothing is dirty.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Each section mask is the field's own bit plus 0x6000; here the own bit is 0x1, for
            // allowWrapping.
            if ((dirtyFlags & 0x6001L) != 0) {
                ObservableBoolean modelAllowWrapping = null;
                if (model != null) {
                    modelAllowWrapping = model.allowWrapping;
                }
                // Registering under id 0 routes later changes of this ObservableBoolean to
                // onChangeModelAllowWrapping; with a null model the slot is given null and
                // allowWrapping stays false.
                updateRegistration(0, modelAllowWrapping);
                if (modelAllowWrapping != null) {
                    allowWrapping = modelAllowWrapping.get();
                }
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                ObservableInt modelSubtitleStyle = null;
                if (model != null) {
                    modelSubtitleStyle = model.subtitleStyle;
                }
                updateRegistration(1, modelSubtitleStyle);
                if (modelSubtitleStyle != null) {
                    subtitleStyle = modelSubtitleStyle.get();
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableInt modelSubtitleColour = null;
                if (model != null) {
                    modelSubtitleColour = model.subtitleColor;
                }
                updateRegistration(2, modelSubtitleColour);
                if (modelSubtitleColour != null) {
                    subtitleColour = modelSubtitleColour.get();
                }
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                ObservableInt modelTitleStyle = null;
                if (model != null) {
                    modelTitleStyle = model.titleStyle;
                }
                updateRegistration(4, modelTitleStyle);
                if (modelTitleStyle != null) {
                    titleStyle = modelTitleStyle.get();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableField<String> modelSubtitle = null;
                if (model != null) {
                    modelSubtitle = model.subtitle;
                }
                updateRegistration(5, modelSubtitle);
                if (modelSubtitle != null) {
                    subtitle = modelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                ObservableInt modelBackground = null;
                if (model != null) {
                    modelBackground = model.backgroundColor;
                }
                updateRegistration(7, modelBackground);
                if (modelBackground != null) {
                    background = modelBackground.get();
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableField<String> modelTitle = null;
                if (model != null) {
                    modelTitle = model.title;
                }
                updateRegistration(8, modelTitle);
                if (modelTitle != null) {
                    title = modelTitle.get();
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                ObservableInt modelTitleColour = null;
                if (model != null) {
                    modelTitleColour = model.titleColor;
                }
                updateRegistration(9, modelTitleColour);
                if (modelTitleColour != null) {
                    titleColour = modelTitleColour.get();
                }
            }
            // 0x7448 joins the bits of the four fields read from model.details (0x8, 0x40, 0x400,
            // 0x1000) with 0x6000, so details is looked up once for all of them. details is a
            // plain field with no registration of its own, so only the observables inside it are
            // watched.
            if ((dirtyFlags & 0x7448L) != 0) {
                FieldsValidityModel image = null;
                if (model != null) {
                    image = model.details;
                }
                // The inner checks still use each field's own bit, so a change to one detail field
                // re-reads only that field.
                if ((dirtyFlags & 0x6008L) != 0) {
                    ObservableField<Bitmap> imageBitmap = null;
                    if (image != null) {
                        imageBitmap = image.iconBitmap;
                    }
                    updateRegistration(3, imageBitmap);
                    if (imageBitmap != null) {
                        iconBitmap = imageBitmap.get();
                    }
                }
                if ((dirtyFlags & 0x6040L) != 0) {
                    ObservableBoolean imageVisibleField = null;
                    if (image != null) {
                        imageVisibleField = image.isValid;
                    }
                    updateRegistration(6, imageVisibleField);
                    if (imageVisibleField != null) {
                        imageVisible = imageVisibleField.get();
                    }
                }
                if ((dirtyFlags & 0x6400L) != 0) {
                    ObservableInt imageResourceField = null;
                    if (image != null) {
                        imageResourceField = image.imageResource;
                    }
                    updateRegistration(10, imageResourceField);
                    if (imageResourceField != null) {
                        imageResource = imageResourceField.get();
                    }
                }
                if ((dirtyFlags & 0x7000L) != 0) {
                    ObservableField<String> imageText = null;
                    if (image != null) {
                        imageText = image.primaryText;
                    }
                    updateRegistration(12, imageText);
                    if (imageText != null) {
                        imageText.get();
                    }
                }
            }
            // Example: after model.titleSetting fires, onFieldChange(11, …, 0) sets 0x800. The
            // next pass sees dirtyFlags 0x800, so only this section and the applyTextSetting call
            // below run.
            if ((dirtyFlags & 0x6800L) != 0) {
                ObservableInt modelTitleSetting = null;
                if (model != null) {
                    modelTitleSetting = model.titleSetting;
                }
                updateRegistration(11, modelTitleSetting);
                if (modelTitleSetting != null) {
                    titleSetting = modelTitleSetting.get();
                }
            }
        }

        // Views are written only after all reads, each under the same mask as its read, so a value
        // is never written without having been read in this pass.
        if ((dirtyFlags & 0x6040L) != 0) {
            BindingAdapters.bindVisibility(this.icon, imageVisible);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.icon.setImageBitmap(iconBitmap);
        }
        // When both bits are set, as after a new model or an invalidation, the resource is applied
        // after the bitmap, so a positive imageResource wins. For example, bitmap B with resource
        // id 5 leaves resource 5 showing.
        if ((dirtyFlags & 0x6400L) != 0) {
            ImageView icon = this.icon;
            // A resource id of zero or less keeps the current image.
            if (imageResource > 0) {
                icon.setImageResource(imageResource);
            }
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // A value of 0, which a null model or null field also produces, removes the
            // background, since setBackgroundResource treats 0 that way.
            this.mboundView0.setBackgroundResource(background);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            this.titleText.setTextStyle(titleStyle);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            // title stays null when the model or its field is null, and that null is passed on as
            // the text.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            this.titleText.setTextColourResource(titleColour);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            this.titleText.setAllowWrapping(allowWrapping);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            BindingAdapters.applyTextSetting(this.titleText, titleSetting);
        }
        // The subtitle writes mirror the title ones: style, text and colour, each under its own
        // bit plus 0x6000.
        if ((dirtyFlags & 0x6002L) != 0) {
            this.subtitleText.setTextStyle(subtitleStyle);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.subtitleText.setTextColourResource(subtitleColour);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops pending single-field bits, which is harmless
            // because 0x4000 is in every section mask.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setModel((SGCellSimpleModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases follow the registration ids used in executeBindings; an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAllowWrapping((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelSubtitleStyle((ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelSubtitleColour((ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelImageBitmap((ObservableField) object, fieldId);
            case 4 :
                return onChangeModelTitleStyle((ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelSubtitle((ObservableField) object, fieldId);
            case 6 :
                return onChangeModelImageVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelBackground((ObservableInt) object, fieldId);
            case 8 :
                return onChangeModelTitle((ObservableField) object, fieldId);
            case 9 :
                return onChangeModelTitleColour((ObservableInt) object, fieldId);
            case 10 :
                return onChangeModelImageResource((ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelTitleSetting((ObservableInt) object, fieldId);
            case 12 :
                return onChangeModelImageText((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAllowWrapping(ObservableBoolean modelAllowWrapping, int fieldId) {
        // fieldId 0 denotes a change to the whole observable, the only kind these handlers mark;
        // any other id returns false without setting a bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitleStyle(ObservableInt modelSubtitleStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitleColour(ObservableInt modelSubtitleColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 belongs to details.iconBitmap, so the next pass reaches it through the 0x7448
     * details block.
     */
    private boolean onChangeModelImageBitmap(ObservableField imageBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitleStyle(ObservableInt modelTitleStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitle(ObservableField modelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageVisible(ObservableBoolean imageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelBackground(ObservableInt modelBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(ObservableField modelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitleColour(ObservableInt modelTitleColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageResource(ObservableInt imageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitleSetting(ObservableInt modelTitleSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageText(ObservableField imageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1000 lies inside both the details mask 0x7448 and its own section mask
                    // 0x7000.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

}
