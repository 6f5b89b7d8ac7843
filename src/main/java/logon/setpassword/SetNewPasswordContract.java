/*
 * Password-change contract on top of ResponseHandle. Request2 carries the TokenRecord from a
 * successful change, and Response2 is the failure payload.
 */
package logon.setpassword;

import app.banking.server.query.ResponseHandle;
import app.garvelix.data.TokenRecord;

import kotlin.jvm.internal.Intrinsics;

public interface SetNewPasswordContract extends ResponseHandle<SetNewPasswordContract.Request2, SetNewPasswordContract.Response2> {
    void changePassword(String currentPassword, String newPassword, String confirmPassword);

    public final static class Request2 {
        public final TokenRecord garvelixLogon;

        /**
         * A null token record is rejected by Kotlin's not-null check.
         */
        public Request2(TokenRecord garvelixLogonDTO) {
            Intrinsics.checkNotNullParameter(garvelixLogonDTO, "garvelixLogonDTO");
            this.garvelixLogon = garvelixLogonDTO;
        }
    }

    public final static class Response2 {
        public Response2() {
        }

        public Response2(String errorCode, String errorMessage) {
        }
    }
}
