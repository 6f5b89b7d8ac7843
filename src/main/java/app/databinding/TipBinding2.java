/*
 * Binds the tip page layout, which has no observed values: mapBindings collects title, image,
 * subtitle and description into slots 1 to 4 for the superclass and the scroll view root into slot
 * 0. A binding pass only clears the dirty flags, so this class never writes to the views after
 * setup.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.tips.view.TipsPagerAdapter;
import com.airbnb.lottie.LottieAnimationView;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class TipBinding2 extends AnimatedTextBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags;

    @NonNull
    public final ScrollView rootView;

    static {
        viewIdMap.put(R.id.tipTitle, 1);
        viewIdMap.put(R.id.tipImage, 2);
        viewIdMap.put(R.id.tipSubTitle, 3);
        viewIdMap.put(R.id.tipDescription, 4);
    }

    public TipBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, null, viewIdMap));
    }

    // Receives the views already mapped from the layout.
    private TipBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objArrMapBindings) {
        // Local field count 0: nothing is registered, which is why onFieldChange always returns
        // false.
        super(dataBindingComponent, view, 0, (SGTextView) objArrMapBindings[4], (LottieAnimationView) objArrMapBindings[2],
                (SGTextView) objArrMapBindings[3], (SGTextView) objArrMapBindings[1]);
        this.mDirtyFlags = -1L;
        this.rootView = (ScrollView) objArrMapBindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full refresh; no other code in this class sets a bit.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 4 is accepted; an object that is not a TipsPagerAdapter fails the cast
        // with ClassCastException.
        if (4 != i) {
            return false;
        }
        // The variable is accepted but has no bindings in this layout.
        TipsPagerAdapter tipsPagerAdapter = (TipsPagerAdapter) obj;
        return true;
    }
}
