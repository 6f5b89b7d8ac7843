package app.ui.dialog;

import android.widget.Checkable;
import android.widget.CompoundButton;

/*
 * A Checkable widget that exposes its id and accepts a checked-change listener.
 */
public interface CheckableWidget extends Checkable {
    int getId();

    /**
     * Takes the CompoundButton listener type even though the widget itself is only Checkable.
     */
    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener);
}
