/*
 * Response handle contract for the auth flow: results arrive as AuthResult, which carries a single
 * success flag, and the error payload type is Void.
 */
package app.auth.response;

import app.banking.server.query.ResponseHandle;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;

public interface AuthResponseView extends ResponseHandle<AuthResponseView.AuthResult, Void> {
  void onResponse(AuthRequestDto authRequestDto);

  final class AuthResult {
    public final boolean success;

    public AuthResult(boolean success) {
      this.success = success;
    }
  }
}
