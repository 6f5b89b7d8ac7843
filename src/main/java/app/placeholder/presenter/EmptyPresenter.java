package app.placeholder.presenter;

import app.proxy.ServiceProxy;

/**
 * Presenter with no view type; null is passed as the target class.
 */
public class EmptyPresenter extends ServiceProxy<Object> {

    protected EmptyPresenter() {
        super(null);
    }
}
