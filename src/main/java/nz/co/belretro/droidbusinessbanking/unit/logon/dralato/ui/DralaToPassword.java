package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleObserver;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * The everyday logon's password panel in everyday_login_activity; it holds the everyday_login_password
 * layout and is shown, hidden and animated by DralaToActivity, which also adds it to its lifecycle.
 */
public final class DralaToPassword extends FrameLayout implements LifecycleObserver {

    public DralaToPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.everyday_login_password, this, true);
    }
}
