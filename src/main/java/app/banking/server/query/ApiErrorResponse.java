/*
 * Models an error payload that Gson maps from a JSON object whose "errors" array holds items with
 * "code" and "message" fields. The outer class holds the list and the nested item holds one
 * code/message pair. Both are immutable value types whose equals and hashCode compare every field
 * with null-safe equality, so two parsed payloads with the same content compare equal and hash
 * alike.
 */
package app.banking.server.query;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorResponse {
    /**
     * Gson reads and writes this field under the JSON key "errors", so the Java field name can
     * change without affecting the wire format.
     */
    @com.google.gson.annotations.SerializedName("errors")
    private final List<ErrorItem> errors;

    public ApiErrorResponse(List<ErrorItem> errors) {
        this.errors = errors;
    }

    public final List<ErrorItem> getErrors() {
        return this.errors;
    }

    @Override
    public String toString() {
        // The text starts with "ErrorsDTO(" rather than the class name, so log searches must use
        // that prefix.
        StringBuilder builder = new StringBuilder("ErrorsDTO(errors=");
        builder.append(this.errors);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        List<ErrorItem> errors = this.errors;
        // A null list hashes to 0, which stays consistent with equals, since two null lists
        // compare equal there.
        return errors != null ? errors.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof app.banking.server.query.ApiErrorResponse) {
                app.banking.server.query.ApiErrorResponse response = (app.banking.server.query.ApiErrorResponse)other;
                // Intrinsics.areEqual is null-safe: two null lists are equal, and a null on only
                // one side is unequal.
                if (Intrinsics.areEqual(this.errors, response.errors)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class ErrorItem {
        /**
         * Gson binds these fields to the JSON keys "code" and "message", independent of the Java
         * field names.
         */
        @com.google.gson.annotations.SerializedName("code")
        private final String code;
        @com.google.gson.annotations.SerializedName("message")
        private final String message;

        public ErrorItem(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public final String getCode() {
            return this.code;
        }

        public final String getMessage() {
            return this.message;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("Error(code=");
            builder.append(this.code);
            builder.append(", message=");
            builder.append(this.message);
            builder.append(")");
            return builder.toString();
        }

        @Override
        public int hashCode() {
            String value = this.code;
            int messageHash = 0;
            int codeHash;
            if (value != null) {
                codeHash = value.hashCode();
            } else {
                codeHash = 0;
            }

            value = this.message;
            if (value != null) {
                messageHash = value.hashCode();
            }

            // Combines the two hashes with the multiplier 31. For example, code "A" (hash 65) with
            // a null message gives 65 * 31 + 0 = 2015.
            return codeHash * 31 + messageHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof app.banking.server.query.ApiErrorResponse.ErrorItem) {
                    app.banking.server.query.ApiErrorResponse.ErrorItem item = (app.banking.server.query.ApiErrorResponse.ErrorItem)other;
                    if (Intrinsics.areEqual(this.code, item.code) && Intrinsics.areEqual(this.message, item.message)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
