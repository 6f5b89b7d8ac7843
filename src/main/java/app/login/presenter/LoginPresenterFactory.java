/*
 * Provider that returns a new LoginPresenter on every get; InstanceHolder keeps one shared
 * factory.
 */
package app.login.presenter;

public final class LoginPresenterFactory implements javax.inject.Provider {

    @Override
    public Object get() {
        return new LoginPresenter();
    }

    public static final class InstanceHolder {
        public static final LoginPresenterFactory INSTANCE = new LoginPresenterFactory();
    }
}
