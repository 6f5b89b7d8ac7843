/*
 * Binds the nav menu header: the button's text follows the model's observable title, and taps on
 * the nav icon and the button reach the model's listener through onItemClick. Dirty bits are 0x1
 * for a title change, 0x2 for a new model and 0x4 for a full invalidation. Setters and change
 * callbacks only set bits and request a rebind, and executeBindings applies them. Click listeners
 * and the button typeface are applied only on a pass carrying 0x4, while the title text is
 * refreshed on any dirty pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.click.ClickForwarder;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;

public class FenleToNavMenuHeaderBinding2 extends FenleToNavMenuHeaderBinding implements ClickForwarder.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        // HeaderWhiteBar carries no binding tag, so mapBindings finds it by id and stores it at
        // index 3.
        sViewsWithIds.put(R.id.HeaderWhiteBar, 3);

    }

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView navIcon;

    @Nullable
    public final View.OnClickListener headerClickListener;

    @Nullable
    public final View.OnClickListener logoutClickListener;

    public long mDirtyFlags = -1;

    public FenleToNavMenuHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 header layout, 1 nav icon, 2 button, 3 the white bar from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FenleToNavMenuHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observable slot, used for the title field.
        super(
                bindingComponent,
                root,
                1,
                (View) bindings[3],
                (AppCompatButton) bindings[2]
        );

        this.button.setTag(null);

        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);

        this.navIcon = (ImageView) bindings[1];
        this.navIcon.setTag(null);

        setRootTag(root);

        // Listeners are made once and only pass their id to onCallback, which reads this.mModel at
        // click time. A later setModel therefore needs no new listener.
        this.headerClickListener = new ClickForwarder(this, 1);
        this.logoutClickListener = new ClickForwarder(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((FenleToNavMenuHeaderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable FenleToNavMenuHeaderModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // 0x2 is inside the 0x7 mask, so a new model refreshes the title text but does not
            // reapply listeners or the typeface.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelTitleGet = null;
        FenleToNavMenuHeaderModel model = this.mModel;
        ObservableField<String> modelTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.title
                modelTitle = model.title;
            }
            // Slot 0 follows the current title field; a null model or null title unregisters it
            // and null is passed as the button text.
            updateRegistration(0, modelTitle);


            if (modelTitle != null) {
                // read model.title.get()
                modelTitleGet = modelTitle.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.button, modelTitleGet);
        }
        // Only the full invalidation bit reaches here, so this block runs on the first pass and
        // after later invalidateAll calls, never on model or title changes alone.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(logoutClickListener);
            TextView buttonText = this.button;
            // map the regular font style to its typeface resource
            int fontRes = R.font.serranopro_regular;
            // Example: an ordinal of 2 picks the bold typeface; ordinal 0, or any value above 5,
            // keeps the regular one.
            switch (FontHelper.FontStyle.fromResourceId(R.id.FontRegular).ordinal()) {
                case 1:
                    fontRes = R.font.serranopro_regularitalic;
                    break;
                case 2:
                    fontRes = R.font.serranopro_bold;
                    break;
                case 3:
                    fontRes = R.font.serranopro_bolditalic;
                    break;
                case 4:
                    fontRes = R.font.serranopro_semibold;
                    break;
                case 5:
                    fontRes = R.font.serranopro_semibolditalic;
                    break;
            }
            // ResourcesCompat.getFont loads the font resource for the button's context before it
            // is applied.
            buttonText.setTypeface(ResourcesCompat.getFont(buttonText.getContext(), fontRes));
            this.navIcon.setOnClickListener(headerClickListener);
        }
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Id 1 matches the nav icon's forwarder and id 2 the button's; each case reads mModel at
        // click time, and a null model or null listener makes the tap a no-op.
        switch (id) {
            case 1: {
                FenleToNavMenuHeaderModel model = this.mModel;
                if (model != null) {
                    FenleToNavMenuHeaderModel.Listener listener = model.listener;
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                }
                break;
            }
            case 2: {
                FenleToNavMenuHeaderModel model = this.mModel;
                if (model != null) {
                    FenleToNavMenuHeaderModel.Listener listener = model.listener;
                    if (listener != null) {
                        listener.onLogoutButtonClick();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only fieldId 0 on slot 0 marks the title dirty; any other change returns false.
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

}
