/*
 * Default, switched-off form of the total money feature: a ServiceProxy keyed on the marker
 * interface that reports itself neither visible nor enabled.
 */
package d.a.a.a.g.c.totalmoney.feature;

import androidx.annotation.NonNull;

import d.a.a.a.g.c.totalmoney.contract.TotalMoneyContract;
import app.proxy.ServiceProxy;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

public class TotalMoneyFeature extends ServiceProxy<TotalMoneyContract.TotalMoneyMarker> implements TotalMoneyContract {
    public TotalMoneyFeature() {
        super(TotalMoneyContract.TotalMoneyMarker.class);
    }

    @Override
    public void setAccount(@NonNull final Account account) {
        // Always throws, so any caller that passes an account here gets an exception.
        throw new UnsupportedOperationException("TotalMoney is not enabled by default");
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
