/*
 * Binds a product list row to an SGCellProductListItemModel whose ten observable fields drive
 * text, image, visibility, colour and progress on nine bound views. Each observable has one bit in
 * dirtyFlags, set when it reports a change. setModel and invalidateAll set two shared bits that
 * force every section to refresh. executeBindings takes a snapshot of the flags, re-reads and
 * re-registers only the dirty observables, and then applies the values to the views. A null model
 * or a null observable leaves that value at its Java default: null text, zero, or false.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.FieldsValidityModel;
import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;
import nz.co.belretro.droidbanking.styleguide.progressbar.SGProgressBar;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class ProductListItemBindingImpl extends ProductListItemBinding {

    /**
     * Gives the transition-background view a fixed slot in the bindings array. It carries no
     * binding tag, so mapBindings finds it by resource id and places it at index 9.
     */
    @Nullable
    public static final SparseIntArray sViewIndexMap;

    /**
     * Bits 0x1 to 0x200 match local field ids 0 to 9, in the order used by onFieldChange. 0x400
     * means the model was replaced and 0x800 means invalidateAll ran. executeBindings sets higher
     * bits only in its local copy.
     */
    public long dirtyFlags;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView accessoryImage;

    static {
        sViewIndexMap = new SparseIntArray();
        sViewIndexMap.put(R.id.SGCellProductListItem_AccountImageTransitionBackground, 9);
    }

    public ProductListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View view) {
        // Ten slots match the ten views the layout exposes, index 0 being the root view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewIndexMap));
    }

    private ProductListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View view, Object[] irb) {
        // The array slots are handed to the parent in the order its constructor expects, so slot 9
        // is the view found through sViewIndexMap. Ten is also the number of local observable
        // fields, ids 0 to 9.
        super(bindingComponent, view, 10, (ImageView) irb[2], (ConstraintLayout) irb[1], (View) irb[9],
                (SGProgressBar) irb[6], (SGTextView) irb[5], (SGTextView) irb[4], (SGTextView) irb[7],
                (Button) irb[8]);

        // This value is overwritten almost at once by invalidateAll, which sets only 0x800.
        dirtyFlags = -1;

        // mapBindings found these views by their binding tags. Clearing the tags afterwards leaves
        // the views with no leftover tag values.
        imageView.setTag(null);
        container.setTag(null);
        progressBar.setTag(null);
        primaryText.setTag(null);
        secondaryText.setTag(null);
        tertiaryText.setTag(null);
        actionButton.setTag(null);
        // The root and the accessory image have no field on the parent class, so this subclass
        // keeps them itself.
        constraintLayout = (ConstraintLayout) irb[0];
        constraintLayout.setTag(null);
        accessoryImage = (ImageView) irb[3];
        accessoryImage.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the id given to updateRegistration for that observable. For example,
        // a change to model.title arrives as id 4 and sets bit 0x10.
        switch (localFieldId) {
            case 0: {
                return onChangeModelSpannedSubtitle((androidx.databinding.ObservableField<android.text.SpannableString>) object, fieldId);
            }
            case 1: {
                return onChangeModelLayoutWeight((androidx.databinding.ObservableFloat) object, fieldId);
            }
            case 2: {
                return onChangeModelSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 3: {
                return onChangeModelDetailsIconBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            }
            case 4: {
                return onChangeModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 5: {
                return onChangeModelAccessory((androidx.databinding.ObservableField<SGCellProductListItemModel.CellAccessory>) object, fieldId);
            }
            case 6: {
                return onChangeModelIsDivided((androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 7: {
                return onChangeModelTrailingText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 8: {
                return onChangeModelDetailsImageResource((androidx.databinding.ObservableInt) object, fieldId);
            }
            case 9: {
                return onChangeModelIsChevronVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeModelSpannedSubtitle(androidx.databinding.ObservableField<android.text.SpannableString> ModelSpannedSubtitle, int fieldId) {
        // The observable types here report a change to their whole value with fieldId 0, so any
        // other fieldId leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLayoutWeight(androidx.databinding.ObservableFloat ModelLayoutWeight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSubtitle(androidx.databinding.ObservableField<java.lang.String> ModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelDetailsIconBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> ModelDetailsIconBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitle(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelAccessory(androidx.databinding.ObservableField<SGCellProductListItemModel.CellAccessory> ModelAccessory, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIsDivided(androidx.databinding.ObservableBoolean ModelIsDivided, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTrailingText(androidx.databinding.ObservableField<java.lang.String> ModelTrailingText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelDetailsImageResource(androidx.databinding.ObservableInt ModelDetailsImageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIsChevronVisible(androidx.databinding.ObservableBoolean ModelIsChevronVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives while the views are
        // being updated sets a fresh bit. That change then triggers another pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpannableString modelSpannedSubtitle = null;
        ObservableField<SpannableString> modelSpannedSubtitle1 = null;
        float modelLayoutWeight = 0f;
        ObservableFloat modelLayoutWeight1 = null;
        String modelSubtitle = null;
        ObservableField<String> modelSubtitle1 = null;
        boolean modelSubtitleIsNull = false;
        int modelSubtitleVisibility = 0;
        Bitmap modelDetailsIconBitmap = null;
        ObservableField<Bitmap> modelDetailsIconBitmap1 = null;
        FieldsValidityModel modelDetails = null;
        String modelTitle = null;
        ObservableField<String> modelTitle1 = null;
        SGCellProductListItemModel.CellAccessory modelAccessory = null;
        ObservableField<SGCellProductListItemModel.CellAccessory> modelAccessory1 = null;
        boolean modelAccessoryIsInformationBadge = false;
        int modelAccessoryActionButtonVisibility = 0;
        int modelAccessoryImageVisibility = 0;
        boolean modelAccessoryIsDismissButton = false;
        boolean modelIsDivided = false;
        ObservableBoolean modelIsDivided1 = null;
        int modelIsDividedTextColor = 0;
        String modelTrailingText = null;
        ObservableField<String> modelTrailingText1 = null;
        int modelDetailsImageResource = 0;
        ObservableInt modelDetailsImageResource1 = null;
        boolean modelIsChevronVisible = false;
        ObservableBoolean modelIsChevronVisible1 = null;
        int modelIsChevronVisibleVisibility = 0;
        // The model is read once, so a setModel call during this pass takes effect only on the
        // next pass.
        SGCellProductListItemModel model = this.model;


        // 0xfff covers all twelve bits that can be set from outside: ten fields, the model bit and
        // the invalidate bit.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each section mask is its own field bit plus 0xc00. A model swap or a full invalidate
            // therefore refreshes every section. Example: a title-only change sets 0x10; 0x10 AND
            // 0xc01 is 0, so this section is skipped, while 0x10 AND 0xc10 is non-zero.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (model != null) {
                        // read model.spannedSubtitle
                        modelSpannedSubtitle1 = model.spannedSubtitle;
                    }
                    // Registering under id 0 moves the change listener from the previous
                    // observable to this one. When the model or field is null, no listener stays
                    // on slot 0.
                    updateRegistration(0, modelSpannedSubtitle1);

                    if (modelSpannedSubtitle1 != null) {
                        // read model.spannedSubtitle.get()
                        modelSpannedSubtitle = modelSpannedSubtitle1.get();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (model != null) {
                        // read model.layoutWeight
                        modelLayoutWeight1 = model.layoutWeight;
                    }
                    updateRegistration(1, modelLayoutWeight1);

                    if (modelLayoutWeight1 != null) {
                        // read model.layoutWeight.get()
                        modelLayoutWeight = modelLayoutWeight1.get();
                    }
            }
            // A null subtitle, whether from a null model, a null field or a null value, hides
            // primaryText. An empty string still shows the view.
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (model != null) {
                        // read model.subtitle
                        modelSubtitle1 = model.subtitle;
                    }
                    updateRegistration(2, modelSubtitle1);

                    if (modelSubtitle1 != null) {
                        // read model.subtitle.get()
                        modelSubtitle = modelSubtitle1.get();
                    }


                    // read model.subtitle.get() == null
                    modelSubtitleIsNull = modelSubtitle == null;
                if((dirtyFlags & 0xc04L) != 0) {
                    if(modelSubtitleIsNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read model.subtitle.get() == null ? View.GONE : View.VISIBLE
                    modelSubtitleVisibility = ((modelSubtitleIsNull) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (model != null) {
                        // read model.title
                        modelTitle1 = model.title;
                    }
                    updateRegistration(4, modelTitle1);

                    if (modelTitle1 != null) {
                        // read model.title.get()
                        modelTitle = modelTitle1.get();
                    }
            }
            // Both flags are false when the accessory is null, so both the action button and the
            // accessory image end up GONE. Only DISMISS_BUTTON shows the button, and only
            // INFORMATION_BADGE shows the image.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (model != null) {
                        // read model.accessory
                        modelAccessory1 = model.accessory;
                    }
                    updateRegistration(5, modelAccessory1);

                    if (modelAccessory1 != null) {
                        // read model.accessory.get()
                        modelAccessory = modelAccessory1.get();
                    }


                    // read model.accessory == CellAccessory.INFORMATION_BADGE
                    modelAccessoryIsInformationBadge = (modelAccessory) == (SGCellProductListItemModel.CellAccessory.INFORMATION_BADGE);
                    // read model.accessory == CellAccessory.DISMISS_BUTTON
                    modelAccessoryIsDismissButton = (modelAccessory) == (SGCellProductListItemModel.CellAccessory.DISMISS_BUTTON);
                if((dirtyFlags & 0xc20L) != 0) {
                    if(modelAccessoryIsInformationBadge) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xc20L) != 0) {
                    if(modelAccessoryIsDismissButton) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // read model.accessory == CellAccessory.INFORMATION_BADGE ? View.VISIBLE : View.GONE
                modelAccessoryImageVisibility = ((modelAccessoryIsInformationBadge) ? (View.VISIBLE) : (View.GONE));
                // read model.accessory == CellAccessory.DISMISS_BUTTON ? View.VISIBLE : View.GONE
                modelAccessoryActionButtonVisibility = ((modelAccessoryIsDismissButton) ? (View.VISIBLE) : (View.GONE));
            }
            // The colour is resolved against tertiaryText's context. The false default of a null
            // model therefore gives the blue colour.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (model != null) {
                        // read model.isDivided
                        modelIsDivided1 = model.isDivided;
                    }
                    updateRegistration(6, modelIsDivided1);

                    if (modelIsDivided1 != null) {
                        // read model.isDivided.get()
                        modelIsDivided = modelIsDivided1.get();
                    }
                if((dirtyFlags & 0xc40L) != 0) {
                    if(modelIsDivided) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // read model.isDivided.get() ? @color/SG_Red : @color/SG_Blue
                modelIsDividedTextColor = ((modelIsDivided) ? getColorFromResource(tertiaryText, R.color.SG_Red) : getColorFromResource(tertiaryText, R.color.SG_Blue));
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (model != null) {
                        // read model.trailingText
                        modelTrailingText1 = model.trailingText;
                    }
                    updateRegistration(7, modelTrailingText1);

                    if (modelTrailingText1 != null) {
                        // read model.trailingText.get()
                        modelTrailingText = modelTrailingText1.get();
                    }
            }
            // Mask 0xd08 covers both observables nested under model.details, so the details object
            // is fetched if either one is dirty. Each nested block below then checks its own bit.
            if ((dirtyFlags & 0xd08L) != 0) {

                    if (model != null) {
                        // read model.details
                        modelDetails = model.details;
                    }

                // 0xc08 tests the icon bitmap's own bit. Example: after an imageResource-only
                // change (0x100), 0x100 AND 0xc08 is 0, so the bitmap is neither re-read nor
                // re-applied.
                if ((dirtyFlags & 0xc08L) != 0) {

                        if (modelDetails != null) {
                            // read model.details.iconBitmap
                            modelDetailsIconBitmap1 = modelDetails.iconBitmap;
                        }
                        updateRegistration(3, modelDetailsIconBitmap1);


                        if (modelDetailsIconBitmap1 != null) {
                            // read model.details.iconBitmap.get()
                            modelDetailsIconBitmap = modelDetailsIconBitmap1.get();
                        }
                }
                // 0xd00 covers field 8 plus the two shared bits. A null details object leaves the
                // resource at 0.
                if ((dirtyFlags & 0xd00L) != 0) {

                        if (modelDetails != null) {
                            // read model.details.imageResource
                            modelDetailsImageResource1 = modelDetails.imageResource;
                        }
                        updateRegistration(8, modelDetailsImageResource1);

                        if (modelDetailsImageResource1 != null) {
                            // read model.details.imageResource.get()
                            modelDetailsImageResource = modelDetailsImageResource1.get();
                        }
                }
            }
            // 0xe00 is field 9's bit 0x200 plus the shared bits. The resulting visibility is
            // applied to progressBar further down.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (model != null) {
                        // read model.isChevronVisible
                        modelIsChevronVisible1 = model.isChevronVisible;
                    }
                    updateRegistration(9, modelIsChevronVisible1);

                    if (modelIsChevronVisible1 != null) {
                        // read model.isChevronVisible.get()
                        modelIsChevronVisible = modelIsChevronVisible1.get();
                    }
                if((dirtyFlags & 0xe00L) != 0) {
                    if(modelIsChevronVisible) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read model.isChevronVisible.get() ? View.VISIBLE : View.GONE
                modelIsChevronVisibleVisibility = ((modelIsChevronVisible) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The title drives two views: the image's content description and the secondaryText text.
        if ((dirtyFlags & 0xc10L) != 0) {


                // The content description is set only when getBuildSdkInt() is at least 4.
                if (getBuildSdkInt() >= 4) {
                        imageView.setContentDescription(modelTitle);
                }

                TextViewBindingAdapter.setText(this.secondaryText, modelTitle);
        }
        // This runs before the badge block. When both are dirty, a positive imageResource resource
        // replaces this bitmap, while zero or a negative count leaves the bitmap showing.
        if ((dirtyFlags & 0xc08L) != 0) {

                imageView.setImageBitmap(modelDetailsIconBitmap);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

                // only a positive value is taken as a drawable resource
                if (modelDetailsImageResource > 0) {
                        imageView.setImageResource(modelDetailsImageResource);
                }
        }
        if ((dirtyFlags & 0xc80L) != 0) {


                // setTransitionName exists only from API 21, so on older builds the trailing text
                // is never applied to the container.
                if (getBuildSdkInt() >= 21) {

                        container.setTransitionName(modelTrailingText);
                }
        }
        if ((dirtyFlags & 0xe00L) != 0) {

                // With a null model, isChevronVisible reads false, so the progress bar is GONE.
                progressBar.setVisibility(modelIsChevronVisibleVisibility);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

                // The weight is 0f when the model or the field is null.
                SGProgressBar.applyProgress(progressBar, modelLayoutWeight);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

                // Setting the text and the visibility from the same subtitle value keeps them
                // consistent: a null value clears the text and hides the view together.
                TextViewBindingAdapter.setText(this.primaryText, modelSubtitle);
                this.primaryText.setVisibility(modelSubtitleVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

                // This is the spanned value, not the plain subtitle, which goes to primaryText
                // above.
                TextViewBindingAdapter.setText(this.tertiaryText, modelSpannedSubtitle);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

                this.tertiaryText.setTextColor(modelIsDividedTextColor);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

                // Both visibilities come from the same accessory read, so at most one of these two
                // views is VISIBLE.
                this.actionButton.setVisibility(modelAccessoryActionButtonVisibility);
                this.accessoryImage.setVisibility(modelAccessoryImageVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one accepted, and it goes through setModel so the model bit
        // and the rebind request are applied. Any other id returns false.
        if (2 == variableId) {
            setModel((SGCellProductListItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SGCellProductListItemModel Model) {
        // Bit 0x400 makes every section re-read from the new model. Notifying property 2 tells
        // observers of this binding that the model changed, and requestRebind schedules
        // executeBindings.
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits, which is harmless
                // because 0x800 is in every section mask.
                dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock that the change handlers and executeBindings
            // use.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
