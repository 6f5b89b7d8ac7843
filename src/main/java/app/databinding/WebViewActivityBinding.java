/*
 * Concrete binding for a web-view screen that finds a LinearLayout root and a WebView in the
 * inflated tree and hands the WebView to WebViewBinding. Nothing is observed or bound, so the
 * dirty flag only tracks a pending rebind: invalidateAll sets 2, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.WebViewActivity;

public class WebViewActivityBinding extends WebViewBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap;
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags;

    public WebViewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 1 is found through the WebView id in viewIndexMap, and slot 0 is read as
        // the root LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIndexMap));
    }

    private WebViewActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WebView) bindings[1]);
        // Every bit is set so the binding counts as pending until invalidateAll narrows it to 2.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is accepted and its value is cast to WebViewActivity, so a value of another type
        // throws ClassCastException while null passes; any other id returns false.
        if (5 == variableId) {
            WebViewActivity activity = (WebViewActivity) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.webview_webview, 1);
    }
}
