package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleObserver;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * The everyday logon's PIN panel in everyday_login_activity; it holds the everyday_login_pin
 * layout and is shown, hidden and animated by DralaToActivity, which also adds it to its lifecycle.
 */
public final class DralaToPin extends FrameLayout implements LifecycleObserver {

    public DralaToPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.everyday_login_pin, this, true);
    }
}
