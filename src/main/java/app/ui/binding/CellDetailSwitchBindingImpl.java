/*
 * Keeps a detail-switch cell's views in step with a SGCellDetailSwitchModel, and copies switch
 * toggles back into the model's checked field. Each observable the model exposes is watched under
 * a local field id from 0 to 20. A change to one sets that id's bit in dirtyFlags, setModel sets
 * bit 0x200000, invalidateAll sets bit 0x400000, and each of them leads to a rebind request.
 * executeBindings then takes and clears the bits, re-reads and re-registers only the fields whose
 * masks match, and pushes those values into the title, subtitle, icon and switch views. The
 * inverse listener that feeds toggles back is installed only on passes where the invalidate bit is
 * set.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.databinding2.FieldsValidityModel;
import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitchModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

  /**
   * Extends CellDetailSwitchBindingBase, which receives the five views from the constructor and
   * holds the model field that the code here reads and writes.
   */
  public class CellDetailSwitchBindingImpl extends CellDetailSwitchBindingBase  {

    // writes the switch state back into model.checked
    public InverseBindingListener switchControlandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            final boolean switchControlBoolean = switchControl.isChecked();
            // The model is read at the time of each toggle, not captured when the listener is
            // made, so after setModel swaps the model the toggles go to the new one without
            // reattaching this listener.
            SGCellDetailSwitchModel model1 = model;


            // With no model, or a model whose checked field is null, the toggle shows on the
            // switch but is not stored anywhere.
            if ((model1 != null)) {
                ObservableBoolean modelChecked = model1.checked;
                if (modelChecked != null) {


                    // Setting the value fires the field's change callback, which sets bit 0x2 in
                    // dirtyFlags. The next executeBindings then passes the same value back to the
                    // switch through CompoundButtonBindingAdapter.setChecked.
                    modelChecked.set(switchControlBoolean);
                }
            }
        }
    };
    /**
     * Set of pending-work bits. Bits 0x1 to 0x100000 stand for the 21 watched fields (bit = 1 <<
     * local field id), 0x200000 for a new model and 0x400000 for a full invalidation. It starts as
     * -1, every bit set, but the constructor's invalidateAll replaces that with 0x400000. Every
     * later read and write of it happens inside synchronized(this).
     */
    public long dirtyFlags = -1;

    /**
     * mapBindings walks the inflated view tree and collects the five tagged views into an array,
     * which the private constructor unpacks by index.
     */
    public CellDetailSwitchBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
    }
    private CellDetailSwitchBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // 21 is the number of local field ids the base class tracks for observable registrations,
        // and it must cover ids 0 to 20 used by updateRegistration and onFieldChange. The array
        // order is fixed: index 0 is the root layout, 1 the icon, 2 and 3 the two text views, 4
        // the switch.
        super(component, view, 21
            , (RelativeLayout) bindings[0]
            , (SGTextView) bindings[3]
            , (ImageView) bindings[1]
            , (SGTextView) bindings[2]
            , (SwitchCompat) bindings[4]
            );

        // Once the references are held, the tags that mapBindings used to locate each view are
        // cleared.
        this.rootLayout.setTag(null);

        this.titleText.setTag(null);

        this.icon.setTag(null);

        this.subtitleText.setTag(null);

        this.switchControl.setTag(null);

        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(view);
        
        // Sets bit 0x400000 and requests a rebind, so the first executeBindings reads every field
        // and also installs the switch's inverse listener, which only that bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x400000 alone is enough for a full pass, because every read and update mask in
            // executeBindings includes it. Any bits set earlier are overwritten, which is harmless
            // since a full pass covers them.
            dirtyFlags = 0x400000L;
        }
        // requestRebind queues executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including one from a pass that is scheduled but has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the model's id, the same one setModel announces through
        // notifyPropertyChanged. Any other id is reported as not handled by returning false.
        if (2 == variableId) {
            setModel((SGCellDetailSwitchModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable SGCellDetailSwitchModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x200000 is in every read mask, so the next pass re-reads all 21 fields and
            // moves every registration to the new model's observables. It is not in the
            // 0x400000-only mask, so the switch listener is not reinstalled.
            dirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(2);
        // The rebind runs later, so several changes made before it runs share one pass because
        // their bits accumulate in dirtyFlags.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration when the field was watched, and each
        // handler sets bit 1 << id. For example, a change to the title field (id 16) sets 0x10000.
        // Returning true marks the binding dirty so the base class requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelSizeOffset((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelSwitchTintColor((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelIsValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelHighlighted((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelThumbnailSize((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelMarginTop((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeModelValue((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeModelIconRes((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeModelTintColor((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeModelDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeModelDetailsIconBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 14 :
                return onChangeModelClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeModelIconVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeModelDetailsImageResource((androidx.databinding.ObservableInt) object, fieldId);
            case 18 :
                return onChangeModelDetailsQuaternaryText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeModelImageSize((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onChangeModelHighlightable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // Ids outside 0 to 20 are not watched here and cause no rebind.
        return false;
    }
    private boolean onChangeModelSizeOffset(androidx.databinding.ObservableInt ModelSizeOffset, int fieldId) {
        // fieldId 0 is what an observable reports when its whole value changed. Any other id
        // returns false and sets no bit; the handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelChecked(androidx.databinding.ObservableBoolean ModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSwitchTintColor(androidx.databinding.ObservableInt ModelSwitchTintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Ids 3, 13, 17 and 18 are registered on fields of model.details rather than on the model
     * itself. Their handlers work like the rest: id 3 here sets 0x8.
     */
    private boolean onChangeModelIsValid(androidx.databinding.ObservableBoolean ModelIsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHighlighted(androidx.databinding.ObservableBoolean ModelHighlighted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelThumbnailSize(androidx.databinding.ObservableInt ModelThumbnailSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoading(androidx.databinding.ObservableBoolean ModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMarginTop(androidx.databinding.ObservableInt ModelMarginTop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelValue(androidx.databinding.ObservableInt ModelValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIconRes(androidx.databinding.ObservableInt ModelIconRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTintColor(androidx.databinding.ObservableInt ModelTintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDescription(androidx.databinding.ObservableField<java.lang.String> ModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDetailsIconBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> ModelDetailsIconBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelClickable(androidx.databinding.ObservableBoolean ModelClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIconVisible(androidx.databinding.ObservableBoolean ModelIconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDetailsImageResource(androidx.databinding.ObservableInt ModelDetailsImageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDetailsQuaternaryText(androidx.databinding.ObservableField<java.lang.String> ModelDetailsQuaternaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageSize(androidx.databinding.ObservableInt ModelImageSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHighlightable(androidx.databinding.ObservableBoolean ModelHighlightable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step. A field change arriving while this
        // pass runs then sets a fresh bit and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so the whole pass works from one model even if setModel runs
        // meanwhile.
        SGCellDetailSwitchModel model1 = model;
        // These defaults are what the views receive when the model, model.details or a field is
        // null: 0, false or null.
        int modelSizeOffset = 0;
        boolean modelCheckedGet = false;
        int modelSwitchTintColor = 0;
        boolean modelIsValidGet = false;
        boolean modelHighlightedGet = false;
        int modelThumbnailSize = 0;
        boolean modelLoadingGet = false;
        int modelMarginTop = 0;
        int modelValue = 0;
        int modelIconRes = 0;
        int modelTintColor = 0;
        boolean modelEnabled = false;
        String modelDescription = null;
        Bitmap modelDetailsIconBitmap = null;
        boolean modelClickable = false;
        boolean modelIconVisible = false;
        String modelTitle = null;
        int modelDetailsImageResource = 0;
        int modelImageSize = 0;
        boolean modelHighlightable = false;
        FieldsValidityModel modelDetails = null;
        String modelDetailsQuaternaryTextGet = null;
        ObservableInt androidxDatabindingObservableGetModelSizeOffset = null;
        ObservableBoolean androidxDatabindingObservableGetModelChecked = null;
        ObservableInt androidxDatabindingObservableGetModelSwitchTintColor = null;
        ObservableBoolean androidxDatabindingObservableGetModelDetailsIsValid = null;
        ObservableBoolean androidxDatabindingObservableGetModelHighlighted = null;
        ObservableInt androidxDatabindingObservableGetModelThumbnailSize = null;
        ObservableBoolean androidxDatabindingObservableGetModelLoading = null;
        ObservableInt androidxDatabindingObservableGetModelMarginTop = null;
        ObservableInt androidxDatabindingObservableGetModelValue = null;
        ObservableInt androidxDatabindingObservableGetModelIconRes = null;
        ObservableInt androidxDatabindingObservableGetModelTintColor = null;
        ObservableBoolean androidxDatabindingObservableGetModelEnabled = null;
        ObservableField<String> androidxDatabindingObservableGetModelDescription = null;
        ObservableField<Bitmap> androidxDatabindingObservableGetModelDetailsIconBitmap = null;
        ObservableBoolean androidxDatabindingObservableGetModelClickable = null;
        ObservableBoolean androidxDatabindingObservableGetModelIconVisible = null;
        ObservableField<String> androidxDatabindingObservableGetModelTitle = null;
        ObservableInt androidxDatabindingObservableGetModelDetailsImageResource = null;
        ObservableField<String> androidxDatabindingObservableGetModelDetailsQuaternaryText = null;
        ObservableInt androidxDatabindingObservableGetModelImageSize = null;
        ObservableBoolean androidxDatabindingObservableGetModelHighlightable = null;

        // 0x7fffff covers all 23 bits. With no bit set nothing is read, and since every update
        // mask below lies within it, no view is touched either.
        if ((dirtyFlags & 0x7fffffL) != 0) {


                // Each read block runs when its field's bit, the new-model bit 0x200000 or the
                // invalidate bit 0x400000 is set. For instance, a sizeOffset change alone gives
                // 0x1 & 0x600001 = 0x1, so only this block and its matching update at the end run.
                if ((dirtyFlags & 0x600001L) != 0) {

                        if (model1 != null) {
                            // read model.sizeOffset
                            androidxDatabindingObservableGetModelSizeOffset = model1.sizeOffset;
                        }
                        // Re-registering on every pass keeps local field 0 watching the model's
                        // current observable; with a null model the id is given null.
                        updateRegistration(0, androidxDatabindingObservableGetModelSizeOffset);


                        // A null field leaves the default 0 in place.
                        if (androidxDatabindingObservableGetModelSizeOffset != null) {
                            // read model.sizeOffset.get()
                            modelSizeOffset = androidxDatabindingObservableGetModelSizeOffset.get();
                        }
                }
                if ((dirtyFlags & 0x600002L) != 0) {

                        if (model1 != null) {
                            // read model.checked
                            androidxDatabindingObservableGetModelChecked = model1.checked;
                        }
                        updateRegistration(1, androidxDatabindingObservableGetModelChecked);


                        if (androidxDatabindingObservableGetModelChecked != null) {
                            // read model.checked.get()
                            modelCheckedGet = androidxDatabindingObservableGetModelChecked.get();
                        }
                }
                if ((dirtyFlags & 0x600004L) != 0) {

                        if (model1 != null) {
                            // read model.switchTintColor
                            androidxDatabindingObservableGetModelSwitchTintColor = model1.switchTintColor;
                        }
                        updateRegistration(2, androidxDatabindingObservableGetModelSwitchTintColor);


                        if (androidxDatabindingObservableGetModelSwitchTintColor != null) {
                            // read model.switchTintColor.get()
                            modelSwitchTintColor = androidxDatabindingObservableGetModelSwitchTintColor.get();
                        }
                }
                // This mask skips bit 0x8, which belongs to model.details.isValid and is read
                // inside the details block below.
                if ((dirtyFlags & 0x600010L) != 0) {

                        if (model1 != null) {
                            // read model.highlighted
                            androidxDatabindingObservableGetModelHighlighted = model1.highlighted;
                        }
                        updateRegistration(4, androidxDatabindingObservableGetModelHighlighted);


                        if (androidxDatabindingObservableGetModelHighlighted != null) {
                            // read model.highlighted.get()
                            modelHighlightedGet = androidxDatabindingObservableGetModelHighlighted.get();
                        }
                }
                if ((dirtyFlags & 0x600020L) != 0) {

                        if (model1 != null) {
                            // read model.thumbnailSize
                            androidxDatabindingObservableGetModelThumbnailSize = model1.thumbnailSize;
                        }
                        updateRegistration(5, androidxDatabindingObservableGetModelThumbnailSize);


                        if (androidxDatabindingObservableGetModelThumbnailSize != null) {
                            // read model.thumbnailSize.get()
                            modelThumbnailSize = androidxDatabindingObservableGetModelThumbnailSize.get();
                        }
                }
                if ((dirtyFlags & 0x600040L) != 0) {

                        if (model1 != null) {
                            // read model.loading
                            androidxDatabindingObservableGetModelLoading = model1.loading;
                        }
                        updateRegistration(6, androidxDatabindingObservableGetModelLoading);


                        if (androidxDatabindingObservableGetModelLoading != null) {
                            // read model.loading.get()
                            modelLoadingGet = androidxDatabindingObservableGetModelLoading.get();
                        }
                }
                if ((dirtyFlags & 0x600080L) != 0) {

                        if (model1 != null) {
                            // read model.marginTop
                            androidxDatabindingObservableGetModelMarginTop = model1.marginTop;
                        }
                        updateRegistration(7, androidxDatabindingObservableGetModelMarginTop);


                        if (androidxDatabindingObservableGetModelMarginTop != null) {
                            // read model.marginTop.get()
                            modelMarginTop = androidxDatabindingObservableGetModelMarginTop.get();
                        }
                }
                if ((dirtyFlags & 0x600100L) != 0) {

                        if (model1 != null) {
                            // read model.value
                            androidxDatabindingObservableGetModelValue = model1.value;
                        }
                        updateRegistration(8, androidxDatabindingObservableGetModelValue);


                        if (androidxDatabindingObservableGetModelValue != null) {
                            // read model.value.get()
                            modelValue = androidxDatabindingObservableGetModelValue.get();
                        }
                }
                if ((dirtyFlags & 0x600200L) != 0) {

                        if (model1 != null) {
                            // read model.iconRes
                            androidxDatabindingObservableGetModelIconRes = model1.iconRes;
                        }
                        updateRegistration(9, androidxDatabindingObservableGetModelIconRes);


                        if (androidxDatabindingObservableGetModelIconRes != null) {
                            // read model.iconRes.get()
                            modelIconRes = androidxDatabindingObservableGetModelIconRes.get();
                        }
                }
                if ((dirtyFlags & 0x600400L) != 0) {

                        if (model1 != null) {
                            // read model.tintColor
                            androidxDatabindingObservableGetModelTintColor = model1.tintColor;
                        }
                        updateRegistration(10, androidxDatabindingObservableGetModelTintColor);


                        if (androidxDatabindingObservableGetModelTintColor != null) {
                            // read model.tintColor.get()
                            modelTintColor = androidxDatabindingObservableGetModelTintColor.get();
                        }
                }
                if ((dirtyFlags & 0x600800L) != 0) {

                        if (model1 != null) {
                            // read model.enabled
                            androidxDatabindingObservableGetModelEnabled = model1.enabled;
                        }
                        updateRegistration(11, androidxDatabindingObservableGetModelEnabled);


                        if (androidxDatabindingObservableGetModelEnabled != null) {
                            // read model.enabled.get()
                            modelEnabled = androidxDatabindingObservableGetModelEnabled.get();
                        }
                }
                // Bit 0x1000 is local field 12, the description field.
                if ((dirtyFlags & 0x601000L) != 0) {

                        if (model1 != null) {
                            // read model.description
                            androidxDatabindingObservableGetModelDescription = model1.description;
                        }
                        updateRegistration(12, androidxDatabindingObservableGetModelDescription);


                        if (androidxDatabindingObservableGetModelDescription != null) {
                            // read model.description.get()
                            modelDescription = androidxDatabindingObservableGetModelDescription.get();
                        }
                }
                if ((dirtyFlags & 0x604000L) != 0) {

                        if (model1 != null) {
                            // read model.clickable
                            androidxDatabindingObservableGetModelClickable = model1.clickable;
                        }
                        updateRegistration(14, androidxDatabindingObservableGetModelClickable);


                        if (androidxDatabindingObservableGetModelClickable != null) {
                            // read model.clickable.get()
                            modelClickable = androidxDatabindingObservableGetModelClickable.get();
                        }
                }
                if ((dirtyFlags & 0x608000L) != 0) {

                        if (model1 != null) {
                            // read model.iconVisible
                            androidxDatabindingObservableGetModelIconVisible = model1.iconVisible;
                        }
                        updateRegistration(15, androidxDatabindingObservableGetModelIconVisible);


                        if (androidxDatabindingObservableGetModelIconVisible != null) {
                            // read model.iconVisible.get()
                            modelIconVisible = androidxDatabindingObservableGetModelIconVisible.get();
                        }
                }
                if ((dirtyFlags & 0x610000L) != 0) {

                        if (model1 != null) {
                            // read model.title
                            androidxDatabindingObservableGetModelTitle = model1.title;
                        }
                        updateRegistration(16, androidxDatabindingObservableGetModelTitle);


                        if (androidxDatabindingObservableGetModelTitle != null) {
                            // read model.title.get()
                            modelTitle = androidxDatabindingObservableGetModelTitle.get();
                        }
                }
                // 0x662008 is the union of the four nested fields' bits (0x8, 0x2000, 0x20000,
                // 0x40000) with 0x600000. model.details is therefore read once whenever any of
                // them, or the whole model, needs refreshing. A null model leaves modelDetails
                // null, and each nested block then registers null and keeps its default.
                if ((dirtyFlags & 0x662008L) != 0) {

                        if (model1 != null) {
                            // read model.details
                            modelDetails = model1.details;
                        }

                        // Within the details block each nested field still checks its own mask, so
                        // a change to iconBitmap alone (0x2000) skips the other three.
                        if ((dirtyFlags & 0x600008L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.isValid
                                    androidxDatabindingObservableGetModelDetailsIsValid = modelDetails.isValid;
                                }
                                // model.details.isValid is watched under id 3, so its changes
                                // reach onChangeModelIsValid.
                                updateRegistration(3, androidxDatabindingObservableGetModelDetailsIsValid);


                                if (androidxDatabindingObservableGetModelDetailsIsValid != null) {
                                    // read model.details.isValid.get()
                                    modelIsValidGet = androidxDatabindingObservableGetModelDetailsIsValid.get();
                                }
                        }
                        if ((dirtyFlags & 0x602000L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.iconBitmap
                                    androidxDatabindingObservableGetModelDetailsIconBitmap = modelDetails.iconBitmap;
                                }
                                updateRegistration(13, androidxDatabindingObservableGetModelDetailsIconBitmap);


                                if (androidxDatabindingObservableGetModelDetailsIconBitmap != null) {
                                    // read model.details.iconBitmap.get()
                                    modelDetailsIconBitmap = androidxDatabindingObservableGetModelDetailsIconBitmap.get();
                                }
                        }
                        if ((dirtyFlags & 0x620000L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.imageResource
                                    androidxDatabindingObservableGetModelDetailsImageResource = modelDetails.imageResource;
                                }
                                updateRegistration(17, androidxDatabindingObservableGetModelDetailsImageResource);


                                if (androidxDatabindingObservableGetModelDetailsImageResource != null) {
                                    // read model.details.imageResource.get()
                                    modelDetailsImageResource = androidxDatabindingObservableGetModelDetailsImageResource.get();
                                }
                        }
                        if ((dirtyFlags & 0x640000L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.quaternaryText
                                    androidxDatabindingObservableGetModelDetailsQuaternaryText = modelDetails.quaternaryText;
                                }
                                updateRegistration(18, androidxDatabindingObservableGetModelDetailsQuaternaryText);


                                if (androidxDatabindingObservableGetModelDetailsQuaternaryText != null) {
                                    // read model.details.quaternaryText.get(); the value is not bound to any view
                                    modelDetailsQuaternaryTextGet = androidxDatabindingObservableGetModelDetailsQuaternaryText.get();
                                }
                        }
                }
                if ((dirtyFlags & 0x680000L) != 0) {

                        if (model1 != null) {
                            // read model.imageSize
                            androidxDatabindingObservableGetModelImageSize = model1.imageSize;
                        }
                        updateRegistration(19, androidxDatabindingObservableGetModelImageSize);


                        if (androidxDatabindingObservableGetModelImageSize != null) {
                            // read model.imageSize.get()
                            modelImageSize = androidxDatabindingObservableGetModelImageSize.get();
                        }
                }
                if ((dirtyFlags & 0x700000L) != 0) {

                        if (model1 != null) {
                            // read model.highlightable
                            androidxDatabindingObservableGetModelHighlightable = model1.highlightable;
                        }
                        updateRegistration(20, androidxDatabindingObservableGetModelHighlightable);


                        if (androidxDatabindingObservableGetModelHighlightable != null) {
                            // read model.highlightable.get()
                            modelHighlightable = androidxDatabindingObservableGetModelHighlightable.get();
                        }
                }
        }

        // From here each view update uses the same mask as the read that filled its value. A view
        // is therefore written only when that value was re-read in this pass.
        if ((dirtyFlags & 0x601000L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, modelDescription);
        }
        if ((dirtyFlags & 0x600080L) != 0) {

            this.titleText.setTextStyle(modelMarginTop);
        }
        if ((dirtyFlags & 0x700000L) != 0) {

            BindingAdapters.bindVisibility(this.titleText, modelHighlightable);
        }
        if ((dirtyFlags & 0x600010L) != 0) {

            this.titleText.setAllowWrapping(modelHighlightedGet);
        }
        if ((dirtyFlags & 0x600100L) != 0) {

            BindingAdapters.bindOptionalTextSize(this.titleText, modelValue);
        }
        if ((dirtyFlags & 0x600004L) != 0) {

            this.titleText.setTextColourResource(modelSwitchTintColor);
        }
        // The bitmap is passed whenever bit 0x2000 or a model bit is set, including null when
        // model.details or its iconBitmap is null.
        if ((dirtyFlags & 0x602000L) != 0) {

            this.icon.setImageBitmap(modelDetailsIconBitmap);
        }
        if ((dirtyFlags & 0x600008L) != 0) {

            BindingAdapters.bindVisibility(this.icon, modelIsValidGet);
        }
        // A default or non-positive id leaves the icon's current image in place, such as one set
        // from the bitmap above. When both apply in one pass, the bitmap is set first and then
        // replaced by a positive resource.
        if ((dirtyFlags & 0x620000L) != 0) {

            // only a positive resource id replaces the image
            if (modelDetailsImageResource > 0) {
                this.icon.setImageResource(modelDetailsImageResource);
            }
        }
        if ((dirtyFlags & 0x600800L) != 0) {

            BindingAdapters.bindCenterVertical(this.icon, modelEnabled);
        }
        if ((dirtyFlags & 0x640000L) != 0) {

        }
        if ((dirtyFlags & 0x680000L) != 0) {

            BindingAdapters.bindLayoutHeight(this.icon, modelImageSize);
        }
        if ((dirtyFlags & 0x600020L) != 0) {

            BindingAdapters.bindLayoutWidth(this.icon, modelThumbnailSize);
        }
        if ((dirtyFlags & 0x610000L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, modelTitle);
        }
        if ((dirtyFlags & 0x600200L) != 0) {

            this.subtitleText.setTextStyle(modelIconRes);
        }
        if ((dirtyFlags & 0x608000L) != 0) {

            this.subtitleText.setAllowWrapping(modelIconVisible);
        }
        // One loading value drives both the subtitle and the switch.
        if ((dirtyFlags & 0x600040L) != 0) {

            BindingAdapters.bindCenterVertical(this.subtitleText, modelLoadingGet);
            BindingAdapters.bindCenterVertical(this.switchControl, modelLoadingGet);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            BindingAdapters.bindOptionalTextSize(this.subtitleText, modelSizeOffset);
        }
        if ((dirtyFlags & 0x600400L) != 0) {

            this.subtitleText.setTextColourResource(modelTintColor);
        }
        // Pushes model.checked into the switch, the direction opposite to the inverse listener.
        if ((dirtyFlags & 0x600002L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchControl, modelCheckedGet);
        }
        if ((dirtyFlags & 0x604000L) != 0) {

            // The switch's enabled state comes from model.clickable. With no model it is disabled,
            // because the default is false.
            this.switchControl.setEnabled(modelClickable);
        }
        // Only the invalidate bit enters here, so the listener is installed after construction and
        // after each invalidateAll, not on setModel.
        if ((dirtyFlags & 0x400000L) != 0) {

            // No ordinary checked-change listener is set. The inverse listener alone copies
            // toggles back into model.checked.
            CompoundButtonBindingAdapter.setListeners(this.switchControl, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchControlandroidCheckedAttrChanged);
        }
    }

}
