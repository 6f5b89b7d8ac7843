/*
 * Contract for creating a ListenableWorker from an Android context and WorkManager's worker
 * parameters.
 */
package app.session.scheduling;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerFactory2 {

    ListenableWorker createWorker2(Context context,
                                             WorkerParameters workerParameters);
}
