/*
 * Uncaught-exception handler whose callback does nothing, so the thrown failure is dropped without
 * any report.
 */
package app.net.request;

public final class CrashSilencer implements Thread.UncaughtExceptionHandler {
    public static final CrashSilencer INSTANCE = new CrashSilencer();

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
    }
}
