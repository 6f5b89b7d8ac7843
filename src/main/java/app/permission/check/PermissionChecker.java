/*
 * Answers whether a runtime permission is granted by asking ContextCompat, using the context
 * fetched from the ContextOwner on every call.
 */
package app.permission.check;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.permission.check.contract.PermissionCheck;
import app.statemachine.contracts.ContextOwner;

public class PermissionChecker implements PermissionCheck {
   public final ContextOwner contextOwner;

   public PermissionChecker(@NonNull ContextOwner contextOwner) {
      this.contextOwner = contextOwner;
   }

   @Override
   public boolean isGranted(@NonNull String permission) {
      // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission is
      // granted, and any other value counts as denied.
      return ContextCompat.checkSelfPermission(this.contextOwner.getContext(), permission) == 0;
   }
}
