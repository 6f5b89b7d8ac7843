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
        target = WeakProxies.newEmptyProxy(targetClass);
    }

    @Override
    public void disconnect() {
        target = WeakProxies.newEmptyProxy(targetClass);
    }

    /**
     * Clears the target. The constructor and disconnect do not call it, so subclasses whose own
     * refresh() reloads data (the FX rates providers) override it.
     */
    public void refresh() {
        target = WeakProxies.newEmptyProxy(targetClass);
    }

    /**
     * The target is held only weakly, so the caller must keep its own strong reference.
     */
    public void setTarget(T target) {
        this.target = WeakProxies.newProxy(target, targetClass);
    }
}
