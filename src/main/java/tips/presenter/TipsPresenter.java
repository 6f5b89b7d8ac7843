/*
 * Presenter for the tips pages. It takes the page list once from the tip page contract when it is
 * built, creates its own footer model, and keeps the context and analytics sink for later use. The
 * tips view interface is passed to the base class as the target type.
 */
package tips.presenter;

import android.content.Context;

import java.util.List;

import analytics.tracking.LogSink;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import d.a.a.a.g.c.tips.model.TipPage;
import app.proxy.ServiceProxy;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;
import app.tips.view.TipsPagerAdapter;

/**
 * The presenter for the tips page.
 */
public final class TipsPresenter extends ServiceProxy<TipsPresenter.TipsView> {
    public final Context context;
    public final List<TipPage> tips;
    public final TipsFooter footer;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean tipsShown;
    public final LogSink analyticsProvider;

    public TipsPresenter(Context context, TipPageContract tipsProvider, LogSink mAnalyticsProvider) {
        super(TipsView.class);
        this.context = context;
        this.analyticsProvider = mAnalyticsProvider;
        this.footer = new TipsFooter();
        this.tips = tipsProvider.getTipPages();
    }

    /**
     * Each presenter gets its own new stepper footer model.
     */
    public static final class TipsFooter {
        public final SGCellProgressStepperFooterModel model;

        public TipsFooter() {
            this.model = new SGCellProgressStepperFooterModel();
        }
    }

    /**
     * The TipsView interface describes the callback for the Tips view
     */
    public interface TipsView
    {
        void showTip(TipsPagerAdapter adapter);
        void onContinue();
        void onBack();
        void onDismiss();
    }
}
