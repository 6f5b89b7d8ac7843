/*
 * A Runnable that performs one fragment replacement when it runs, so the swap can be posted and
 * carried out later.
 */
package app.bank.client.business.features.fenleto.main.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Replaces the hub's content with the fragment and puts the change on the back stack; the hub
 * posts it with a short delay.
 */
public class FragmentShowRunnable implements Runnable {
    public final FragmentActivity activity;
    public final Fragment fragment;

    public FragmentShowRunnable(@NonNull FragmentActivity activity, @NonNull Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // commit queues the transaction instead of running it at once, and the back stack entry
        // lets back restore the earlier content; committing after the activity has saved its state
        // throws IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.FenleToActivity_ContentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
