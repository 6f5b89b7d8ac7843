/*
 * Builds java.lang.reflect.Proxy instances of one interface that forward each call to a target
 * held only through a WeakReference. Once the target is garbage collected, or if it was null from
 * the start as in newEmptyProxy, every call does nothing and returns null. Exceptions from the
 * target go to handleException. It drops most of them, but for a runtime exception it logs the
 * root cause's stack trace through the app component's log sink and restarts the app to its error
 * screen.
 */
package app.proxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.di2.AppComponent;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

@Deprecated
public class WeakProxies {

    /**
     * targetClass must be an interface, since Proxy only implements interfaces; its class loader
     * defines the proxy class.
     */
    public static <T> T newProxy(final T target, final Class<T> targetClass) {
        WeakInvocationHandler<T> handler = new WeakInvocationHandler<>(target);
        return targetClass.cast(Proxy.newProxyInstance(targetClass.getClassLoader(), new Class<?>[]{targetClass}, handler));
    }

    /** The same as newProxy. */
    public static <T> T create(final T target, final Class<T> targetClass) {
        return newProxy(target, targetClass);
    }

    /** The same as newProxy, under the names other callers use. */
    public static <T> T wrap(final T target, final Class<T> targetClass) { return newProxy(target, targetClass); }
    public static <T> T createProxy(final T target, final Class<T> targetClass) { return newProxy(target, targetClass); }
    public static <T> T weak(final T target, final Class<T> targetClass) { return newProxy(target, targetClass); }

    /** The same as newEmptyProxy. */
    public static <T> T noOp(final Class<T> targetClass) { return newEmptyProxy(targetClass); }

    /**
     * A WeakReference to null always yields null, so every call on this proxy returns null without
     * touching anything.
     */
    public static <T> T newEmptyProxy(final Class<T> targetClass) {
        return newProxy(null, targetClass);
    }

    public static class WeakInvocationHandler<T> implements InvocationHandler {
        public final WeakReference<T> target;

        public WeakInvocationHandler(final T target) {
            this.target = new WeakReference<>(target);
        }

        /**
         * Only the cause is examined; for an InvocationTargetException, that is what the target
         * threw. A missing cause, a NullPointerException, or a cause that is not a
         * RuntimeException, such as a checked exception or an Error, is dropped, and invoke then
         * returns null.
         */
        public final void handleException(Exception e) {
            if (e.getCause() == null) {
                return;
            }

            if (e.getCause() instanceof NullPointerException) {
                return;
            }

            // Example: an IllegalStateException caused by an IOException is unwound to the
            // IOException, whose stack trace is logged as UnexpectedRuntimeException before the
            // restart.
            if (e.getCause() instanceof RuntimeException) {
                Throwable exception = e.getCause();
                while (exception.getCause() != null) {
                    exception = exception.getCause();
                }
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                exception.printStackTrace(pw);
                String sStackTrace = sw.toString();
                ((AppComponent) BNZApplication.instance.appComponent)
                        .getTokenStore().logError("ApplicationRuntimeExceptions", "UnexpectedRuntimeException", sStackTrace);
                BNZApplication.instance.restartToErrorScreen();
                return;
            }
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) {

            // Copying the referent into a local keeps the target strongly reachable between the
            // null check and the reflective call.
            T targetClass = target.get();

            if (targetClass != null) {
                try {
                    return method.invoke(targetClass, args);
                } catch (IllegalAccessException e) {
                    handleException(e);
                } catch (InvocationTargetException e) {
                    handleException(e);
                }
            }
            // Reached when the target is gone or after a handled exception; for a method with a
            // primitive return type, Proxy turns this null into a NullPointerException at the
            // caller.
            return null;
        }
    }

}
