/*
 * Hosts that display message text implement this; BaseFragment.dispatchMessage calls showMessage
 * when the host is not an ActionBarHost.
 */
package ui.bnz.fragment;

import androidx.annotation.DimenRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;

public interface MessageSink {

    void showMessage(@NonNull String message);

    void styleText(@NonNull String message, @FontRes int fontRes, @DimenRes int sizeRes);
}
