/*
 * Names one stored preference by a non-null string key; keys are serializable.
 */
package app.core.common.base.modules.services.preferences.storage.local.contracts;

import androidx.annotation.NonNull;

import java.io.Serializable;

public interface PreferenceKey extends Serializable {

    @NonNull
    String getKey();
}
