package app.locale;

import app.notification.api.NotificationSupport;

public final class AccountPickerStateFactory implements o.a.a {

    public final o.a.a<NotificationSupport> delegate;

    public AccountPickerStateFactory(o.a.a<NotificationSupport> delegate) {
        this.delegate = delegate;
    }

    /**
     * Every call fetches NotificationSupport from the delegate and returns a new LocaleProvider
     * built from it.
     */
    @Override
    public Object get() {
        NotificationSupport notificationSupport = delegate.get();
        return new LocaleProvider(notificationSupport);
    }
}
