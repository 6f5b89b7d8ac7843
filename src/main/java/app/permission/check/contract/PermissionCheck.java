/*
 * A single query reporting whether a named runtime permission is granted.
 */
package app.permission.check.contract;

import androidx.annotation.NonNull;

public interface PermissionCheck {
    boolean isGranted(@NonNull String permission);
}
