package app.payment.international.details;

import app.di2.AppComponent;
import app.bralania.dialog.BralaNiaDialog;
import app.payment.authorisation.InternationalPaymentPresenter;
import app.style.UiUtils;

/**
 * A BralaNiaDialog whose InternationalPaymentPresenter is built from the app component at
 * construction, so that component must already exist.
 */
public class BeneficiaryDetailsPresenterHolder extends BralaNiaDialog {

    public BeneficiaryDetailsPresenterHolder() {
        super();

        AppComponent component = UiUtils.getAppComponent();
        presenter = new InternationalPaymentPresenter(
                component.contextProvider.get(),
                component.encryptionServiceProvider.get(),
                component.chatService(),
                component.offerService(),
                component.logSinkProvider.get()
        );
    }

}
