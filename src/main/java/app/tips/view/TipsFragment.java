/*
 * Shows a swipeable series of tips in a ViewPager with a progress stepper footer. The constructor
 * builds the presenter from the app component's providers and an anonymous view callback.
 * onCreateView inflates the binding, binds the presenter and captures the pager. onViewCreated
 * then makes a proxy of the callback the presenter's target, fills the pager adapter and the
 * footer step labels, and listens for page changes to keep the footer's current step in sync.
 * mViewPager is assigned only in onCreateView, so the callbacks that use it depend on the view
 * having been created first.
 */
package app.tips.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.di2.AppComponent;
import d.a.a.a.g.c.tips.model.TipItem;
import d.a.a.a.g.c.tips.model.TipPage;
import app.proxy.WeakProxies;
import app.databinding.ProgressStepperBinding;
import tips.presenter.TipsPresenter;
import ui.bnz.fragment.ReportingFragment;
import kotlin.collections.CollectionsKt;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.tips.logic.TipsViewLogic;
import kotlin.jvm.internal.Intrinsics;
import app.style.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class TipsFragment extends ReportingFragment {
  /**
   * Created in the constructor. onCreateView binds it as the layout's view model, and
   * onViewCreated reads its tips, footer and analytics provider.
   */
  public TipsPresenter mViewLogic;
  /**
   * Assigned from the binding in onCreateView and null before that. The callbacks below throw an
   * uninitialized-property exception rather than use it while it is null.
   */
  public ViewPager mViewPager;
  /**
   * Kept in a field so the delegate wrapped by WeakProxies.create in onViewCreated stays reachable
   * from the fragment for its whole lifetime.
   */
  public final TipsPresenter.TipsView viewDelegate;

  public TipsFragment() {
    // Dependencies come from the app-wide component, so the fragment can be created with no
    // arguments.
    AppComponent component = (AppComponent) UiUtils.getAppComponent();

    mViewLogic = new TipsPresenter(
            component.contextProvider.get(),
            component.billsStore.get(),
            component.billGetPasswordStore.get()
    );

    viewDelegate = new TipsPresenter.TipsView() {
      @Override
      public void onDismiss() {
        // getActivity returns null once the fragment is detached, and dismissal is then ignored.
        FragmentActivity activity = TipsFragment.this.getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }

      @Override
      public void onContinue() {
        ViewPager viewPager = TipsFragment.this.mViewPager;
        if (viewPager == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
          throw null;
        } else {
          // Advances one page. ViewPager clamps an index past the last page, so Continue on the
          // final tip leaves the pager where it is.
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
      }

      @Override
      public void onBack() {
        // Moves back one page from the current page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
      }

      @Override
      public void showTip(TipsPagerAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");

        ViewPager viewPager = TipsFragment.this.mViewPager;

        if (viewPager == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
          throw null;
        } else {
          // Replaces any earlier adapter. onViewCreated calls this with an adapter built from the
          // presenter's tips.
          viewPager.setAdapter(adapter);
        }
      }
    };
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    // Inflated without attaching to the container, because the fragment manager adds the returned
    // root itself.
    ProgressStepperBinding binding = (ProgressStepperBinding) DataBindingUtil.inflate((LayoutInflater) inflater, R.layout.tips_fragment, (ViewGroup) container, false);

    Intrinsics.checkNotNullExpressionValue(binding, "TipsFragmentBinding.infl\u2026flater, container, false)");

    TipsPresenter viewLogic = mViewLogic;
    if (viewLogic == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
      throw null;
    } else {
        binding.setViewModel(viewLogic);
        ViewPager viewPager = binding.pager;
        Intrinsics.checkNotNullExpressionValue(viewPager, "binding.pager");
        // Captured here so the view callbacks and the page listener set up in onViewCreated can
        // reach the pager.
        mViewPager = viewPager;
        View root = binding.getRoot();
        return root;
    }
  }

  @Override
  public void onViewCreated(View view,  Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    dispatchMessage("");
    TipsPresenter viewLogic = mViewLogic;
    if (viewLogic == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
      throw null;
    } else {
      TipsPresenter.TipsView delegate = viewDelegate;

      // Makes a proxy of viewDelegate the presenter's target and uses that same proxy to deliver
      // the adapter, so the pager receives it through the delegate's showTip.
      TipsPresenter.TipsView tipsView = (TipsPresenter.TipsView) (viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass));
      Context context = viewLogic.context;
      List<TipPage> pages = viewLogic.tips;
      // Each TipPage contributes only its tipItem, in page order, so adapter positions line up
      // with page indices.
      ArrayList<TipItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pages, 10));
      for (TipPage page : pages) {
        items.add(page.tipItem);
      }
      tipsView.showTip(new TipsPagerAdapter(context, items));
      viewLogic.analyticsProvider.trackScreen("TipsandTricks");
      viewLogic.analyticsProvider.trackEvent("TipsandTricks", "Start");

      // Set up the progress footer with one step per tip
      viewLogic.footer.model.isNextEnabled.set(true);
      // Next labels and back labels are appended per page in the same order, so label index i
      // belongs to tip i. The lists are appended to, not replaced.
      List steps = viewLogic.footer.model.labels;
      List<TipPage> stepPages = viewLogic.tips;
      ArrayList stepTitles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stepPages, 10));
      for (TipPage page : stepPages) {
        stepTitles.add(page.nextLabel);
      }
      steps.addAll(stepTitles);
      for (TipPage page : stepPages) {
        viewLogic.footer.model.secondaryLabels.add(page.backLabel);
      }
      // Stays false until the page listener reports that the last page is selected.
      viewLogic.tipsShown = false;
      SGCellProgressStepperFooterModel model = viewLogic.footer.model;
      // The footer button handler receives the current-step observable and the label list filled
      // above.
      model.buttonClickListener = new TipsViewLogic.populate$2(viewLogic, model.currentStep, model.labels);

      ViewPager viewPager = mViewPager;

      if (viewPager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        throw null;
      } else {
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
          /**
           * This method will be invoked when a new page becomes selected. Animation is not
           * necessarily complete.
           *
           * @param position Position index of the new selected page.
           */
          @Override
          public void onPageSelected(int position) {
            TipsPresenter viewLogic = TipsFragment.this.mViewLogic;
            if (viewLogic == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mViewLogic");
              throw null;
            } else {
              // Pager positions start at zero but footer steps start at one. With three tips,
              // position 2 gives step 3, which equals tips.size() and sets tipsShown to true.
              int step = position + 1;
              viewLogic.footer.model.currentStep.set(step);
              viewLogic.tipsShown = step == viewLogic.tips.size();
            }
          }
        };
        viewPager.addOnPageChangeListener(pageListener);
      }
    }
  }
}
