/*
 * Binds a dismissible notification cell to its model: the constructor maps seven views, creates
 * two click listeners and requests a first full binding, and executeBindings then copies the
 * model's observable values onto the views. State lives in one dirtyFlags bitmask guarded by this
 * object's lock. Bits 1 to 256 mark the nine observable fields under local ids 0 to 8, 512 marks a
 * new model and 1024 a full invalidation. setModel and the onChange handlers set bits and request
 * a rebind, and executeBindings takes and clears the mask, then updates only views whose mask
 * intersects it. Clicks reach the model's callback through onItemClick, which reads the model at
 * click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.ui.cells.IndexedClickListener;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Acts as the ClickHandler for its own two IndexedClickListener instances, so every click on the
 * bound views comes back into onItemClick.
 */
public class DismissibleNotificationBinding extends DismissibleNotificationCellBinding implements IndexedClickListener.ClickHandler {

    /**
     * Maps a view id to its slot in the array mapBindings fills. R.id.dismiss goes to slot 6,
     * which the private constructor passes to the superclass as its first ImageView.
     */
    @Nullable
    public static final SparseIntArray bindingIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so any test passes until the constructor's invalidateAll
     * narrows the mask to 1024.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener mCallback20;
    @Nullable
    public final View.OnClickListener mCallback21;

    static {
        bindingIds.put(R.id.dismiss, 6);
    }

    public DismissibleNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of view slots mapBindings fills, indices 0 to 6, matching the casts in
        // the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, bindingIds));
    }

    // The views are mapped once and then handed to the superclass.
    private DismissibleNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 9 is the number of observable fields this binding can register, local ids 0 to 8 in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 9, (ImageView) bindings[6],
                (FrameLayout) bindings[5],
                (ImageView) bindings[2],
                (RelativeLayout) bindings[1],
                (SGTextView) bindings[4],
                (SGTextView) bindings[3]);
        // Each mapped view's tag is cleared after mapping, and setRootTag then ties the root view
        // to this binding.
        this.rootFrame.setTag(null);
        this.icon.setTag(null);
        this.rowLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.setRootTag(root);
        // Ids 2 and 1 are the callbackId values onItemClick switches on: 2 calls onConfirm and 1
        // calls onCancel, so swapping them swaps the two actions.
        this.mCallback20 = new IndexedClickListener(this, 2);
        this.mCallback21 = new IndexedClickListener(this, 1);
        // Leaves only bit 1024 set, so the first executeBindings reads every field and also
        // installs the click listeners.
        this.invalidateAll();
    }

    /**
     * Dispatches on the id given to each IndexedClickListener. A null model or null callback makes
     * the click do nothing, and an id other than 1 or 2 is ignored.
     */
    @Override
    public final void onItemClick(int callbackId, View view) {
        SGCellDismissibleNotificationModel model;
        SGCellDismissibleNotificationModel.Callback2 callback;
        switch (callbackId) {
            case 1:
                model = DismissibleNotificationBinding.this.model;
                if (model != null) {
                    callback = model.callback;
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                break;
            case 2:
                model = DismissibleNotificationBinding.this.model;
                if (model != null) {
                    callback = model.callback;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
        }
    }

    /**
     * Bit 512 is part of every field mask, so the next pass rereads and re-registers all nine
     * fields of the new model. notifyPropertyChanged uses 2, the same variable id setVariable
     * accepts.
     */
    @Override
    public void setModel(@Nullable SGCellDismissibleNotificationModel model) {
        super.model = model;
        synchronized (this) {
            this.dirtyFlags |= 512L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int titleFont = 0;
        boolean messageVisible = false;
        int primaryIconRes = 0;
        int iconResId = 0;
        String title = null;
        String message = null;
        boolean iconVisible = false;
        int maxLines = 0;
        int secondaryIconRes = 0;
        long dirtyFlags;
        // Taking and clearing the mask under the lock means a field change that arrives during
        // this pass sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SGCellDismissibleNotificationModel model = this.model;
        // 2047 is bits 1 through 1024 together, so the reads run if any bit is set. Each inner
        // mask is 1536 (model plus full invalidation) plus one field bit. For example, a maxLines
        // change sets 64, and only 1600 = 1024 + 512 + 64 matches, so only maxLines is reread.
        if ((2047L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 1537L) != 0L) {
                ObservableInt titleFontField = model != null ? model.titleFont : null;
                // updateRegistration moves the listener for local id 0 to this field. When the
                // model is null it receives null, which drops the old listener and leaves
                // titleFont at 0.
                this.updateRegistration(0, titleFontField);
                if (titleFontField != null) {
                    titleFont = titleFontField.get();
                }
            }

            if ((dirtyFlags & 1538L) != 0L) {
                ObservableBoolean messageVisibleField = model != null ? model.messageVisible : null;
                this.updateRegistration(1, messageVisibleField);
                if (messageVisibleField != null) {
                    messageVisible = messageVisibleField.get();
                }
            }

            if ((dirtyFlags & 1540L) != 0L) {
                ObservableInt primaryIconResField = model != null ? model.primaryIconRes : null;
                this.updateRegistration(2, primaryIconResField);
                if (primaryIconResField != null) {
                    primaryIconRes = primaryIconResField.get();
                }
            }

            if ((dirtyFlags & 1544L) != 0L) {
                ObservableField titleField = model != null ? model.title : null;
                this.updateRegistration(3, titleField);
                if (titleField != null) {
                    title = (String) titleField.get();
                }
            }

            if ((dirtyFlags & 1552L) != 0L) {
                ObservableField messageField = model != null ? model.message : null;
                this.updateRegistration(4, messageField);
                if (messageField != null) {
                    message = (String) messageField.get();
                }
            }

            if ((dirtyFlags & 1568L) != 0L) {
                ObservableInt iconResIdField = model != null ? model.iconResId : null;
                this.updateRegistration(5, iconResIdField);
                if (iconResIdField != null) {
                    iconResId = iconResIdField.get();
                }
            }

            if ((dirtyFlags & 1600L) != 0L) {
                ObservableInt maxLinesField = model != null ? model.maxLines : null;
                this.updateRegistration(6, maxLinesField);
                if (maxLinesField != null) {
                    maxLines = maxLinesField.get();
                }
            }

            if ((dirtyFlags & 1664L) != 0L) {
                ObservableInt secondaryIconResField = model != null ? model.secondaryIconRes : null;
                this.updateRegistration(7, secondaryIconResField);
                if (secondaryIconResField != null) {
                    secondaryIconRes = secondaryIconResField.get();
                }
            }

            if ((dirtyFlags & 1792L) != 0L) {
                ObservableBoolean iconVisibleField = model != null ? model.iconVisible : null;
                this.updateRegistration(8, iconVisibleField);
                if (iconVisibleField != null) {
                    iconVisible = iconVisibleField.get();
                }
            }
        }

        // View updates reuse the same masks, so each setter runs only when its value was reread
        // above. A value whose model or field was null is applied as its default 0, false or null.
        if ((dirtyFlags & 1664L) != 0L) {
            this.rootFrame.setBackgroundResource(secondaryIconRes);
        }

        // Only a full invalidation sets the listeners. They do not depend on the model, which
        // onItemClick reads at click time.
        if ((dirtyFlags & 1024L) != 0L) {
            this.rootFrame.setOnClickListener(this.mCallback20);
            this.rowLayout.setOnClickListener(this.mCallback21);
        }

        if ((dirtyFlags & 1568L) != 0L) {
            this.icon.setImageResource(iconResId);
        }

        if ((dirtyFlags & 1792L) != 0L) {
            BindingAdapters.bindVisibility(this.icon, iconVisible);
        }

        if ((dirtyFlags & 1540L) != 0L) {
            this.rowLayout.setBackgroundResource(primaryIconRes);
        }

        if ((dirtyFlags & 1552L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, message);
        }

        if ((dirtyFlags & 1538L) != 0L) {
            BindingAdapters.bindVisibility(this.titleText, messageVisible);
        }

        if ((dirtyFlags & 1600L) != 0L) {
            this.messageText.setMaxLines(maxLines);
        }

        if ((dirtyFlags & 1544L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, title);
        }

        if ((dirtyFlags & 1537L) != 0L) {
            this.messageText.setTextStyle(titleFont);
        }

    }

    /**
     * True while any bit is left, including the -1 start value before the constructor finishes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Assigns rather than ORs, since 1024 alone already matches every mask in executeBindings,
     * including the listener block.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    /**
     * The localFieldId is the id passed to updateRegistration, so case n handles the field
     * registered as n. Ids outside 0 to 8 are not this binding's and return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModelTitleFont((ObservableInt) object, fieldId);
            case 1:
                return this.onChangeModelMessageVisible((ObservableBoolean) object, fieldId);
            case 2:
                return this.onChangeModelPrimaryIconRes((ObservableInt) object, fieldId);
            case 3:
                return this.onChangeModelTitle((ObservableField) object, fieldId);
            case 4:
                return this.onChangeModelMessage((ObservableField) object, fieldId);
            case 5:
                return this.onChangeModelIconResId((ObservableInt) object, fieldId);
            case 6:
                return this.onChangeModelMaxLines((ObservableInt) object, fieldId);
            case 7:
                return this.onChangeModelSecondaryIconRes((ObservableInt) object, fieldId);
            case 8:
                return this.onChangeModelIconVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the observable as a whole changed. Only then is bit 1 set and true returned
     * so the library schedules a rebind. The handlers below follow the same pattern with bits 2 to
     * 256.
     */
    private boolean onChangeModelTitleFont(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelMessageVisible(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelPrimaryIconRes(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelTitle(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelMessage(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelIconResId(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelMaxLines(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelSecondaryIconRes(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelIconVisible(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only variable id 2, the model, and returns false for any other id so the caller
     * knows nothing was applied. A value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (2 == variableId) {
            this.setModel((SGCellDismissibleNotificationModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

}
