/*
 * A base fragment that gives screens shared ways to show messages and reports each screen to
 * Firebase Analytics when it is created.
 */
package ui.bnz.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.fenleto.header.ActionBarHost;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

public class BaseFragment extends Fragment {

    public void showMessage(int res, @NonNull String errorCode) {
        BNZApplication.instance.showFatalError(res, errorCode, getActivity());
    }

    public final void showToast(@NonNull String message) {
        // Like showMessage, this uses the application's fatal-error display, passing -1 as the
        // resource and the text in place of the error code.
        BNZApplication.instance.showFatalError(-1, message, getActivity());
    }

    public void dispatchMessage(@NonNull String message) {
        // An ActionBarHost takes the text as its title and is checked before MessageSink; a host
        // that is neither drops the message.
        if (getActivity() instanceof ActionBarHost) {
            ((ActionBarHost)getActivity()).setActionBarTitle(message);
        } else if (getActivity() instanceof MessageSink) {
            ((MessageSink)getActivity()).showMessage(message);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Each subclass is reported separately because the screen name is its simple class name.
        firebaseAnalytics.setCurrentScreen(getActivity(), getClass().getSimpleName(), null);
    }

}
