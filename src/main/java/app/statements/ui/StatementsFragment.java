/*
 * Shows the account statement list. The fragment builds a StatementsPresenter from app component
 * dependencies, binds it to a recycler layout, and loads statement groups unless a cached summary
 * exists. Tapping a row asks the presenter's download repository for that account's statement
 * while a please-wait dialog is shown. statementsListener is the view the presenter calls back
 * into. onResume installs it as the presenter's target, and onPause sets the presenter's
 * dialogsSuppressed flag.
 */
package app.statements.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.databinding.RecyclerStatusPanelBinding;
import app.di2.AppComponent;
import app.network.api.contract.ApiService;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import app.statements.model.AccountSummary;
import app.statements.presenter.StatementsPresenter;
import app.statements.presenter2.AccountStatementPresenter;
import app.statements.presenter2.StatementGroupsPresenter;
import app.style.UiUtils;
import app.ui.ImageProvider;
import ui.bnz.fragment.ReportingFragment;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import ui.dialog.pdf.PdfProgressDialog;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class StatementsFragment extends ReportingFragment {
  public StatementsPresenter presenter;
  /**
   * Callbacks that need an activity check getActivity first, because presenter results can arrive
   * after the fragment has been detached.
   */
  public final StatementsPresenter.StatementsView statementsListener = new StatementsPresenter.StatementsView() {
    @Override
    public void showError(int _errorCode, @NonNull String _errorMessage) {
      BNZApplication.instance.showFatalError(_errorCode, _errorMessage, getActivity());
    }

    @Override
    public void showDialog(@NonNull String _title, @NonNull String _message, boolean faultReport) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        BNZMaterialAlertDialogFragment.newSimpleInstance(null, _title, _message, null, null, true).
            showFromActivity(activity, 0);
      }
    }

    @Override
    public void hideLoading() {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        PdfProgressDialog.dismissExisting(activity);
      }
    }

    @Override
    public void showError(@NonNull String message) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        PdfProgressDialog.showWithMessage(activity, message);
      }
    }

    @Override
    public void openIntent(@NonNull Intent pdfIntent) {
      startActivity(pdfIntent);
    }
  };

  public StatementsFragment() {
    AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
    Context context = appComponent.context.get();
    LogSink analytics = appComponent.analyticsProvider.get();
    ApiService listService = appComponent.apiService.get();
    StatementGroupsPresenter listProvider = new StatementGroupsPresenter(listService);
    AppState accountSummaryRepository = appComponent.accountRepositoryProvider.get();
    // apiService is asked a second time here, so the download presenter receives whatever the
    // provider returns on that call rather than the list presenter's reference.
    ApiService downloadService = appComponent.apiService.get();
    AccountStatementPresenter downloadProvider = new AccountStatementPresenter(downloadService);
    SharedConfiguration sharedConfiguration = appComponent.configurationProvider.get();
    AnalyticsConfig appState = appComponent.getAnalyticsConfig();
    ImageProvider imageProvider = appComponent.imageProvider();
    this.presenter = new StatementsPresenter(context, analytics, listProvider, accountSummaryRepository,
        downloadProvider, sharedConfiguration, appState, imageProvider);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    RecyclerStatusPanelBinding binding = DataBindingUtil.inflate(inflater,
        R.layout.statements_list_fragment, container, false);
    binding.setViewModel(presenter);
    binding.recyclerView.initAdapter(new ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        StatementsPresenter presenter = StatementsFragment.this.presenter;
        // Clicks are ignored until the statements have loaded. position is used directly as an
        // index into statementIndex. The download listener is attached before the request so that
        // the result reaches downloadListener.
        if (presenter.statements != null && presenter.statementIndex != null) {
          presenter.downloadRepo.attachListener(presenter.downloadListener);
          presenter.target.showError(presenter.context.getString(R.string.PleaseWaitEllipsis));
          AccountSummary statement = presenter.statementIndex.get(position);
          presenter.downloadRepo.loadStatement(statement.account.id);
        }
      }
    });

    // Loading is raised before either branch, so the indicator shows whether the data comes from
    // the cache or from the network.
    presenter.viewState.isLoading.set(true);
    presenter.analytics.trackScreen("statements");
    // Use the cached summary when present, otherwise load it
    if (presenter.accountRepo.getFilter() != null) {
      presenter.renderStatements(presenter.accountRepo.getFilter());
    } else {
      presenter.statementRepo.attachListener(presenter.statementsListener);
      presenter.statementRepo.loadStatementGroups();
    }

    dispatchMessage(getString(R.string.Documents_StatementsTitle));
    StatusMessageView view = binding.getRoot().findViewById(R.id.statusMessageView);

    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is disconnected only when the fragment itself is destroyed, not when its view
    // is, so the presenter outlives view recreation.
    presenter.disconnect();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Marks the presenter so that it can hold back dialogs while the fragment is not in the
    // foreground.
    presenter.dialogsSuppressed = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-installs statementsListener as the presenter's target on every resume, so callbacks reach
    // this fragment after it returns to the foreground.
    presenter.setTarget(statementsListener);
  }
}
