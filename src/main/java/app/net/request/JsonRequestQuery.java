/*
 * Generic JSON query carrying a name, URL, HTTP method, optional headers and an optional payload.
 * It returns the raw body unparsed as its result, and deliverResult turns the status code and body
 * into one errorCode, errorMessage and errorDetail. Status 401 and 503 skip body parsing;
 * otherwise the body is streamed with Gson's JsonReader and error entries are sorted into fatal,
 * field and general lists. The first entry of the highest-priority list wins, in the order fatal,
 * field, general. prepareResult copies the result into resultText only while no error code is set.
 */
package app.net.request;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banking.server.query.ApiStatus;
import app.core.NameValue;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import okhttp3.Request;

public class JsonRequestQuery extends AbstractBNZQuery {
    public final List<NameValue> headers;
    public final String url;
    public final String queryName;
    /**
     * While true, cancel only marks the query cancelled; once false, cancel reports an
     * IllegalStateException through onError instead.
     */
    public boolean ready = true;
    public String resultText;
    public final String httpMethod;
    /**
     * Returned as the request body by getRequestBody; null means none was set.
     */
    public String payload;
    /**
     * After deliverResult, holds the winning general error's title, or empty for every other error
     * kind.
     */
    public String errorDetail;

    /**
     * headers may be null, in which case configureRequest adds no extra headers.
     */
    public JsonRequestQuery(String queryName, String url, String httpMethod, List<NameValue> headers) {
        this.queryName = queryName;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
    }

    @Override
    @NonNull
    public String getPath() {
        return this.url;
    }

    @Override
    public String getRequestTag() {
        return this.queryName;
    }

    @Override
    @NonNull
    public String getMethod() {
        return this.httpMethod;
    }

    @Override
    public void cancel() {
        if (ready) {
            this.cancelled = true;
        } else {
            onError(new IllegalStateException());
        }
    }

    @Override
    @Nullable
    public String getRequestBody() {
        return payload;
    }

    @Override
    @NonNull
    public Object parseResponse(@NonNull String body) {
        // The body is passed on unparsed; deliverResult casts it back to String.
        return body;
    }

    @Override
    @NonNull
    public QueryType getQueryType() {
        return QueryType.Json;
    }

    @Override
    @NonNull
    public String toString() {
        return "JsonRequestQuery{" +
                "mQueryName='" + queryName + '\'' +
                ", mUrl='" + url + '\'' +
                '}';
    }

    @Override
    public void deliverResult(@NonNull Object result) {
        // result must be the String returned by parseResponse; any other type fails this cast.
        String body = (String) result;
        Context context = BNZApplication.instance;
        // A 401 or 503 status decides the error on its own and the body is never read.
        boolean unauthorized = this.responseCode == 401;
        boolean unavailable = this.responseCode == 503;
        ArrayList generalErrors = new ArrayList();
        ArrayList fieldErrors = new ArrayList();
        ArrayList fatalErrors = new ArrayList();
        ApiStatus loggedOutError = null;

        if (unauthorized) {
            // 401 maps to code 7 with the request-timeout message and retryable set to true.
            String string = context.getString(R.string.rest_api_request_timeout_message);
            loggedOutError = new ApiStatus(
                    7,
                    "",
                    string,
                    true);

        } else if (unavailable) {
            // 503 maps to code 8 with the general error message and retryable set to false.
            String string = context.getString(R.string.general_error_1);
            loggedOutError = new ApiStatus(
                    8,
                    "",
                    string,
                    false);

        }
        if (loggedOutError == null) {
            String fatalMessage = context.getString(R.string.general_fatal_error);
            // A blank body is fatal: code 7, retryable.
            if (StringUtil.isBlank(body)) {
                fatalErrors.add(new ApiStatus(
                        7,
                        "",
                        fatalMessage,
                        true));

            } else {
                try {
                    StringReader stringReader = new StringReader(body);
                    JsonReader reader = new JsonReader(stringReader);
                    // Only the first token's type is checked. A top-level array is accepted but
                    // never read, so it yields no errors at all.
                    String name = reader.peek().name();
                    if (!"BEGIN_ARRAY".equals(name)) {
                        if (!"BEGIN_OBJECT".equals(name)) {
                            // A top-level string, number, boolean or null is fatal.
                            fatalErrors.add(new ApiStatus(
                                    7,
                                    "",
                                    fatalMessage,
                                    true));

                        } else {
                            reader.beginObject();
                            String topErrorCode = null;
                            String topErrorDescription = null;
                            while (reader.hasNext()) {
                                // Keys are compared lower-cased, so fieldErrors, FieldErrors and
                                // FIELDERRORS all match.
                                String key = reader.nextName().toLowerCase();
                                if ("fielderrors".equals(key)) {
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        reader.beginObject();
                                        String description = "";
                                        // Code 7 is the default and is also used when errorcode is
                                        // not a decimal integer; for example "abc" gives 7, while
                                        // "42" gives 42.
                                        int code = 7;
                                        while (reader.hasNext()) {
                                            String fieldKey = reader.nextName().toLowerCase();
                                            if ("errordescription".equals(fieldKey)) {
                                                description = reader.nextString();
                                            } else if ("errorcode".equals(fieldKey)) {
                                                try {
                                                    code = Integer.parseInt(reader.nextString());
                                                } catch (NumberFormatException e) {
                                                    code = 7;
                                                }
                                            } else {
                                                reader.skipValue();
                                            }
                                        }

                                        reader.endObject();
                                        // Field errors keep an empty code text and are never
                                        // retryable.
                                        fieldErrors.add(new ApiStatus(
                                                code,
                                                "",
                                                description,
                                                false));

                                    }

                                    reader.endArray();
                                } else if ("generalerrors".equals(key)) {
                                    // The general errors may come as a single object or as an array of them
                                    boolean isArray = "BEGIN_ARRAY".equals(reader.peek().name());
                                    // A single object is read once by the loop below, which then
                                    // breaks, so no endArray is needed for it.
                                    if (isArray) {
                                        reader.beginArray();
                                    }

                                    while (reader.hasNext()) {
                                        reader.beginObject();
                                        String errorCodeText = "";
                                        String description = "";
                                        int code = 7;
                                        while (reader.hasNext()) {
                                            String errorKey = reader.nextName().toLowerCase();
                                            if ("errordescription".equals(errorKey)) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    description = reader.nextString();
                                                } else {
                                                    reader.nextNull();
                                                    // A JSON null description is consumed and replaced
                                                    // by the generic fatal message.
                                                    description = context.getString(R.string.general_fatal_error);
                                                }

                                            } else if ("errorcode".equals(errorKey)) {
                                                // The raw text is kept for the ApiStatus even when
                                                // it fails to parse; "E12" keeps "E12" as text but
                                                // gets code 7.
                                                errorCodeText = reader.nextString();
                                                try {
                                                    code = Integer.parseInt(errorCodeText);
                                                } catch (NumberFormatException e) {
                                                    code = 7;
                                                }

                                            } else {
                                                reader.skipValue();
                                            }

                                        }

                                        reader.endObject();
                                        generalErrors.add(new ApiStatus(
                                                code,
                                                errorCodeText,
                                                description,
                                                false));

                                        if (!isArray) {
                                            break;
                                        }

                                    }

                                    if (isArray) {
                                        reader.endArray();
                                    }

                                } else if ("errors".equals(key)) {
                                    reader.beginArray();
                                    // These three values live across all entries of the array. An
                                    // entry lacking code or message reuses the previous entry's
                                    // text, and code stays 600602 once it has been set.
                                    String message = "";
                                    String errorCodeText = "";
                                    int code = 7;
                                    while (reader.hasNext()) {
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            String errorKey = reader.nextName().toLowerCase();
                                            if ("code".equals(errorKey)) {
                                                errorCodeText = reader.nextString();
                                                // Only the code text limit-exceed maps to a numeric
                                                // code (600602); any other text leaves code as it
                                                // was.
                                                if ("limit-exceed".equals(errorCodeText)) {
                                                    code = 600602;
                                                }

                                            } else if ("message".equals(errorKey)) {
                                                message = reader.nextString();
                                            } else {
                                                reader.skipValue();
                                            }

                                        }

                                        reader.endObject();
                                        generalErrors.add(new ApiStatus(
                                                code,
                                                errorCodeText,
                                                message,
                                                false));

                                    }

                                    reader.endArray();
                                } else if ("errorcode".equals(key)) {
                                    // The top-level errorcode and errordescription are only
                                    // remembered here and added after the object closes, so their
                                    // order relative to other keys does not matter.
                                    topErrorCode = reader.nextString();
                                } else if ("errordescription".equals(key)) {
                                    topErrorDescription = reader.nextString();
                                } else {
                                    // Unknown keys are skipped along with their whole value,
                                    // nested objects included, so the reader stays aligned.
                                    reader.skipValue();
                                }

                            }

                            reader.endObject();
                            reader.close();
                            // The top-level error is added only when its code text is non-blank,
                            // always with numeric code 7; its description may be null.
                            if (!org.apache.commons.lang3.StringUtils.isBlank(topErrorCode)) {
                                generalErrors.add(new ApiStatus(
                                        7,
                                        topErrorCode,
                                        topErrorDescription,
                                        false));

                            }

                        }

                    }

                } catch (Exception e) {
                    // Any parse failure is reported as fatal, such as malformed JSON or a
                    // nextString meeting an object. Entries already gathered into the other lists
                    // are then outranked and ignored.
                    fatalErrors.add(new ApiStatus(
                            7,
                            "",
                            fatalMessage,
                            true));

                    e.printStackTrace();
                }

            }

        }

        // The first error of the highest-priority kind is reported
        if (loggedOutError != null) {
            // nativeSystemUnavailable takes the retryable flag, so it is true for 401 and false
            // for 503.
            this.nativeSystemUnavailable = loggedOutError.retryable;
            this.errorCode = loggedOutError.statusCode;
            this.errorDetail = "";
            this.errorMessage = loggedOutError.getDetail();
            return;
        }

        if (fatalErrors.size() > 0) {
            loggedOutError = (ApiStatus) fatalErrors.get(0);
        }

        if (loggedOutError != null) {
            this.nativeSystemUnavailable = loggedOutError.retryable;
            this.errorCode = loggedOutError.statusCode;
            this.errorDetail = "";
            this.errorMessage = loggedOutError.getDetail();
        } else {
            // resultText is set whenever no fatal error exists, even when a field or general error
            // is reported next.
            this.resultText = (String) this.result;
            if (fieldErrors.size() > 0) {
                loggedOutError = (ApiStatus) fieldErrors.get(0);
            }

            if (loggedOutError != null) {
                this.nativeSystemUnavailable = loggedOutError.retryable;
                this.errorCode = loggedOutError.statusCode;
                this.errorDetail = "";
                this.errorMessage = loggedOutError.getDetail();
            } else {
                if (generalErrors.size() > 0) {
                    loggedOutError = (ApiStatus) generalErrors.get(0);
                }

                if (loggedOutError != null) {
                    this.nativeSystemUnavailable = loggedOutError.retryable;
                    this.errorCode = loggedOutError.statusCode;
                    // Only general errors fill errorDetail, from the status title, falling back to
                    // empty when the title is null.
                    String detail = "";
                    String title = loggedOutError.title;
                    if (title != null) {
                        detail = title;
                    }

                    this.errorDetail = detail;
                    this.errorMessage = loggedOutError.getDetail();
                }

            }

        }

    }

    @Override
    public void prepareResult() {
        super.prepareResult();
        // A non-zero errorCode leaves resultText as it was; the superclass step runs first either
        // way.
        if (this.errorCode != 0) {
            return;
        }
        this.resultText = (String) this.result;
    }

    @Override
    public void configureRequest(Request.Builder request) {
        // A null header list adds nothing.
        if (headers != null) {
            for (NameValue header : headers) {
                String headerValue = header.getValue();
                if (headerValue == null) {
                    // A null value aborts with the header's name in the message; headers earlier
                    // in the list have already been added to the builder.
                    throw new IllegalArgumentException("Header cannot have null value, headerParameter: " + header.getName());
                } else {
                    // addHeader appends, so a name repeated in the list is sent more than once.
                    request.addHeader(header.getName(), headerValue);
                }
            }
        }
    }
}
