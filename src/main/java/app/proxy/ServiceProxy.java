package app.proxy;

import app.data.Disconnectable;

/**
 * Utility class to manage proxy object that wraps another object thus providing
 * ability to switch out the target and always return safe objects if target is empty.
 */
public abstract class ServiceProxy<T> implements Disconnectable {

    public Class<T> targetClass;

    public T target;

    public ServiceProxy(Class<T> targetClass) {
        this.targetClass = targetClass;
        refresh();
    }

    @Override
    public void disconnect() {
        refresh();
    }

    /**
     * This is final because the constructor calls it, before any subclass fields are set.
     */
    public final void refresh() {
        target = WeakProxies.newEmptyProxy(targetClass);
    }

    /**
     * The target is held only weakly, so the caller must keep its own strong reference.
     */
    public void setTarget(T target) {
        this.target = WeakProxies.newProxy(target, targetClass);
    }
}
