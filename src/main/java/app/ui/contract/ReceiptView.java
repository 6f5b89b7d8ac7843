/*
 * Contract for a receipt screen that also takes on the Disconnectable contract. Callers bind an
 * account and a pending payment, show either a labelled receipt or a transaction summary, and
 * query the view for its visible, enabled, valid, empty and loading state. They can also read
 * permission choices and options, titles, labels, and formatted dates and times. The view can
 * build an alert dialog fragment, and its nested listener reports confirmation and expand or
 * collapse toggles.
 */
package app.ui.contract;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.payments.model.Labelled;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

public interface ReceiptView extends Disconnectable {

    interface ReceiptListener {

        void onConfirm();

        void onToggle(
                final boolean expanded);
    }

    @Nullable
    Intent getIntent();

    @NonNull
    String getTitle(
            final boolean paused);

    void showSummary(
            final @Nullable Labelled receipt,
            final boolean paused,
            final boolean showDialog);

    /**
     * Both permission accessors are non-null, so an implementation with nothing to offer returns
     * an empty array rather than null.
     */
    @NonNull
    Resource.Permission[] getChoices();

    boolean isVisible();

    boolean isEnabled();

    /**
     * The preAuth and paused flags sit next to each other as plain booleans, so swapping them at a
     * call site still compiles.
     */
    void bindAccount(
            final @NonNull String accountId,
            final @NonNull PaymentRequest pendingPayment,
            final boolean preAuth,
            final boolean paused);

    void showDetails(
            final @Nullable TransactionSummary summary,
            final boolean paused,
            final boolean showDialog,
            final boolean forceRefresh);

    @NonNull
    Resource.Permission[] getOptions();

    boolean isValid(
            final boolean expanded);

    boolean canSubmit(
            final boolean expanded);

    boolean isEmpty();

    boolean isLoading();

    @NonNull
    String getLabel(
            final boolean enabled);

    /**
     * Three adjacent boolean parameters follow the date, so argument order matters: swapping
     * expanded, expired or remaining compiles silently.
     */
    @NonNull
    String formatDate(
            final @NonNull Date date,
            final boolean expanded,
            final boolean expired,
            final boolean remaining);

    @NonNull
    String formatTime(
            final @NonNull Date date);

    @NonNull
    BNZMaterialAlertDialogFragment createDialog(
            final @NonNull String title,
            final @NonNull String message,
            final boolean enabled);
}
