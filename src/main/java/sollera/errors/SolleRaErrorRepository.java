/*
 * Holds a fixed set of logon errors keyed by integer error code. The constructor reads each
 * error's message and description from Android string resources; for some errors it also reads
 * link text and a url. It registers each error through addError, which rejects a second entry for
 * a code already present. getError and hasError then answer lookups from that same map. All
 * strings are resolved once, at construction, from the Context passed in.
 */
package sollera.errors;

import android.content.Context;

import java.util.HashMap;

import nz.co.belretro.droidbusinessbanking.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class SolleRaErrorRepository implements SolleRaErrorLookup{ 

    /**
     * Maps each error code to its error. Keys are unique because addError refuses duplicates, and
     * no value is null because addError checks its argument. The field is final, but the map can
     * still grow through the public addError after construction.
     */
    public final HashMap<Integer, SolleRaErrorLookup.SolleRaError> errorsById;

    public SolleRaErrorRepository(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context,"context");
        // The map must exist before the first addError call below, which reads it.
        errorsById = new HashMap<Integer, SolleRaErrorLookup.SolleRaError>();

        String message = context.getString(R.string.SolleRaError_501557_Message);
        // Message and description are @NotNull in SolleRaError, so each getString result is
        // checked here, and construction stops with an exception if one is null.
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_501557_Message)");
        String description = context.getString(R.string.SolleRaError_501557_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_501557_Description)");

        // Uses the six-argument constructor, so this entry keeps the link text and url read from
        // resources. Those two are not null-checked because the fields allow null.
        this.addError(new SolleRaErrorLookup.SolleRaError(
                501557, message, description, 
                "BusinessFatalGarveLixLockedOut", context.getString(R.string.SolleRaError_501557_LinkText), 
                context.getString(R.string.SolleRaError_501557_LinkUrl)));
        
        message = context.getString(R.string.SolleRaError_501703_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_501703_Message)");
        description = context.getString(R.string.SolleRaError_501703_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_501703_Description)");

        this.addError(new SolleRaErrorLookup.SolleRaError(
                501703, message, description, 
                "BusinessFatalUserLockedOut", context.getString(R.string.SolleRaError_501703_LinkText), 
                context.getString(R.string.SolleRaError_501703_LinkUrl)));
        
        message = context.getString(R.string.SolleRaError_501707_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_501707_Message)");
        description = context.getString(R.string.SolleRaError_501707_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_501707_Description)");

        // Built with the seven-argument constructor, so this entry ends up with null link text and
        // url. The same holds for each later entry built this way.
        this.addError(new SolleRaErrorLookup.SolleRaError(501707, message, description, 
                "BusinessFatalNoGarveLix", 
                null, null, 48));
        
        message = context.getString(R.string.SolleRaError_501708_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_501708_Message)");
        description = context.getString(R.string.SolleRaError_501708_Description);

        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_501708_Description)");


        // Like 501557 and 501703, this entry goes through the six-argument constructor and keeps
        // its resource link text and url.
        this.addError(new SolleRaErrorLookup.SolleRaError(501708, message, description, 
                "BusinessFatalStatusHot",
                context.getString(R.string.SolleRaError_501708_LinkText), 
                context.getString(R.string.SolleRaError_501708_LinkUrl)));
        
        message = context.getString(R.string.SolleRaError_600299_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_600299_Message)");
        description = context.getString(R.string.SolleRaError_600299_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_600299_Description)");

        this.addError(new SolleRaErrorLookup.SolleRaError(600299,
        message, description, "BusinessFatalInvalidStatus", null, 
                null, 48));
        
        message = context.getString(R.string.SolleRaError_600335_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_600335_Message)");
        description = context.getString(R.string.SolleRaError_600335_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_600335_Description)");

        this.addError(new SolleRaErrorLookup.SolleRaError(600335,
        message, description, "BusinessFatalNoID",
                null, null, 48));
        
        message = context.getString(R.string.SolleRaError_600347_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_600347_Message)");
        description = context.getString(R.string.SolleRaError_600347_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_600347_Description)");

        this.addError(new SolleRaErrorLookup.SolleRaError(600347,
        message, description, "BusinessFatalSiteNotActive",
                null, null, 48));

        message = context.getString(R.string.SolleRaError_600636_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_600636_Message)");
        description = context.getString(R.string.SolleRaError_600636_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_600636_Description)");

        this.addError(new SolleRaErrorLookup.SolleRaError(600636,
                message, description, "BusinessFatalNoEmailAddress", null,
                null, 48));

        message = context.getString(R.string.SolleRaError_600321_Message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026ogonError_600321_Message)");
        description = context.getString(R.string.SolleRaError_600321_Description);
        Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026Error_600321_Description)");

        // Nine distinct codes are registered in all. Adding another error with any of these codes,
        // here or later, throws from addError.
        this.addError(new SolleRaErrorLookup.SolleRaError(600321,
        message, description, "BusinessPermissionNotSet",
                null, null, 48));
        
    }


    @Nullable
    public SolleRaErrorLookup.SolleRaError getError(int codeId) {
        // The int is boxed to an Integer key, and an unregistered code gives null rather than an
        // exception. For example, getError(501557) returns the entry with screen name
        // BusinessFatalGarveLixLockedOut, while getError(0) returns null.
        return errorsById.get(codeId);
    }

    public boolean hasError(int codeId) {
        // Reads the same map as getError, and no stored value is null, so hasError(c) is true
        // exactly when getError(c) returns non-null.
        return errorsById.containsKey(codeId);

    }

    public final void addError(@NotNull SolleRaErrorLookup.SolleRaError error) {
        Intrinsics.checkNotNullParameter(error,"error");
        // The check has to come before put, because HashMap.put would silently replace an existing
        // entry. A second error for 501703 would then overwrite the first instead of failing.
        if (errorsById.containsKey(error.errorCode)) {
            throw new IllegalArgumentException("The complex logon error map already cannot have duplicates. It already contains a reference for id " + error.errorCode + '.');
        } else {
            this.errorsById.put(error.errorCode, error);
            
        }
    }
}
