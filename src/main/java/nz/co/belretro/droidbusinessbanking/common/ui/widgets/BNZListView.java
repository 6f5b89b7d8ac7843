/*
 * Subclasses the platform ListView without adding behaviour; both constructors only pass their
 * arguments to the matching ListView constructors, so it inflates from XML like a plain ListView.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BNZListView extends ListView {

    public BNZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BNZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
