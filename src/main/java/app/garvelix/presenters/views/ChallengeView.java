/*
 * Stream source whose items wrap AccountData; submitChallenge sends a device's code, and the
 * result arrives through the stream.
 */
package app.garvelix.presenters.views;

import androidx.annotation.NonNull;

import accounts.model.AccountData;
import app.data.StreamSource;
import data.model.SerializableModel;

public interface ChallengeView extends StreamSource<SerializableModel<AccountData>> {
    void submitChallenge(@NonNull String deviceId, @NonNull String code);
}
