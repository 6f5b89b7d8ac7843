/*
 * Binds a tip page whose scroll view root holds title, image, subtitle and description views, all
 * handed to the superclass. The layout has no binding expressions. executeBindings only clears the
 * dirty flags, no observables are registered, and setVariable accepts only id 4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.tips.view.TipsPagerAdapter;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class TipBinding extends AnimatedTextBinding {

    /**
     * Maps the four untagged content views to slots 1–4; slot 0, the scroll view root, is found by
     * its tag.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.tipTitle, 1);
        VIEW_IDS.put(R.id.tipImage, 2);
        VIEW_IDS.put(R.id.tipSubTitle, 3);
        VIEW_IDS.put(R.id.tipDescription, 4);
    }

    // views
    @NonNull
    public final ScrollView scrollView;

    /**
     * Only 0x2, set by invalidateAll, is ever assigned besides the initial -1, so the flags matter
     * solely to hasPendingBindings.
     */
    public long dirtyFlags = -1L;

    public TipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private TipBinding(DataBindingComponent bindingComponent,
                       View root,
                       Object[] bindings) {
        // Passes description (slot 4), image (2), subtitle (3) and title (1); the 0 means no
        // observable slots.
        super(bindingComponent, root, 0, (SGTextView) bindings[4], (LottieAnimationView) bindings[2], (SGTextView) bindings[3], (SGTextView) bindings[1]);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There is nothing to apply, so a pass just clears the flags, after which hasPendingBindings
     * returns false.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Id 4 returns true, so callers see the variable as set; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            // the adapter is accepted but not bound by this layout
            TipsPagerAdapter adapter = (TipsPagerAdapter) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
