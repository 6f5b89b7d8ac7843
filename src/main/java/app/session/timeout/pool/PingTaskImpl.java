/*
 * Sends one PingQuery per startPing call and reports the outcome through its ApiResult base.
 * Success completes with no value, and an error becomes a fatal error that carries the query's
 * code and message.
 */
package app.session.timeout.pool;

import app.banking.server.query.ApiResult;
import app.net.request.ApiCall;
import app.network.queries.PingQuery;

import kotlin.jvm.internal.Intrinsics;

public class PingTaskImpl extends ApiResult<Void, Void> implements PingTask {

    @Override
    public void startPing() {
        // The task is marked handled before the request goes out, so
        // TimeoutPoolImpl.ensurePinging, which checks isHandled, does not start a second ping in
        // the meantime.
        markHandled();

        PingQuery pingQuery = new PingQuery();
        pingQuery.execute(new Runnable() {
            @Override
            public final void run() {
                ApiResult.succeedDefault(PingTaskImpl.this, null, 1, null);
            }
        }, new Runnable() {
            @Override
            public final void run() {
                ApiResult<Void, Void> result = PingTaskImpl.this;
                ApiCall call = pingQuery;
                int errorCode = call.errorCode;
                String errorMessage = call.errorMessage;

                Intrinsics.checkNotNullExpressionValue(errorMessage, "pingQuery.errorString");

                result.fatalError(errorCode, errorMessage);
            }
        });
    }
}
