package app.accounts.editaccount.view;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.data.StreamSource;

/**
 * Because this extends StreamSource<String>, nickname results reach listeners as String items,
 * errors or warnings.
 */
public interface EditAccountView extends StreamSource<String> {

    /**
     * Updates the nickname of the corresponding account
     *
     * @param accountIndex The index of the account
     * @param newNickname  The new nickname to update the
     *                     selected account to
     */
    void updateNickname(final int accountIndex,
                        @NonNull final String newNickname);

    /**
     * Creates an intent based on EditAccountActivity
     * @return the intent based on EditAccountActivity
     */
    Intent createEditAccountIntent();
}
