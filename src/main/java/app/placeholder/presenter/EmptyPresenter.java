package app.placeholder.presenter;

import app.proxy.ServiceProxy;

/**
 * Presenter with no view type; its target class is an interface with no methods.
 */
public class EmptyPresenter extends ServiceProxy<EmptyPresenter.EmptyView> {

    /** The view of a presenter that has none. */
    public interface EmptyView {
    }

    protected EmptyPresenter() {
        super(EmptyView.class);
    }
}
