/*
 * Gson deserializer that reads the "termDepositCertificates" array of a JSON object as the list
 * type from TermDepositTypeTokens. It uses a private Gson that turns date strings into DateTime
 * through DateTimeDeserializer. It does not throw: null input, a missing or null field, or any
 * error while reading returns Kotlin's EmptyList.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.termdeposits.logic.models;

import app.shared.base.core.common.documents.termdeposits.logic.models.tokens.TermDepositTypeTokens;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.EmptyList;

import org.joda.time.DateTime;

public final class TermDepositCertificateListDeserializer implements JsonDeserializer<List<?>> {
    // The single instance is created eagerly but not kept.
    static {
        new TermDepositCertificateListDeserializer();
    }

    private TermDepositCertificateListDeserializer() {}

    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json != null) {
            try {
                // A fresh Gson is built on each call with the DateTime adapter; the passed-in
                // context is not used.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(DateTime.class, DateTimeDeserializer.INSTANCE);
                Gson gson = gsonBuilder.create();
                // getAsJsonObject throws when the element is not an object, and the catch turns
                // that into the empty list.
                JsonElement certificates = json.getAsJsonObject().get("termDepositCertificates");
                Type listType = TermDepositTypeTokens.certificateListTypeToken.getType();
                Object fromJson;
                if (certificates == null) {
                    fromJson = null;
                } else {
                    fromJson = gson.fromJson(new JsonTreeReader(certificates), listType);
                }
                // A missing list, like any failure while reading, falls back to the empty list.
                if (fromJson != null) {
                    return (List<?>) fromJson;
                }
            } catch (Throwable unused) {
            }
        }
        // This is Kotlin's shared immutable empty list, so callers must not add to the result.
        return EmptyList.INSTANCE;
    }
}
