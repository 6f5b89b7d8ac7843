/*
 * A presenter for a statements list. statementsListener receives the account groups, stores them
 * as the AppState filter and hands them to renderStatements. renderStatements builds one cell per
 * open account across the individual, joint and non-personal groups. It also records each cell's
 * position in statementIndex, mapped to its AccountSummary. downloadListener receives one
 * account's statements and turns them into document cells. It places those cells in the shared
 * CellListHolder and opens a wrapper activity that shows DocumentListFragment. Loading, empty and
 * error states are exposed through the observables in viewState.
 */
package app.statements.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import app.core.DateUtil;
import app.data.StreamSource;
import app.databinding2.CellListHolder;
import app.documents.model.DocumentData;
import documents.list.DocumentListFragment;
import app.statements.contract.AccountStatementsView;
import app.statements.contract.StatementGroupsView;
import app.statements.model.AccountGroup;
import app.statements.model.AccountGroups;
import app.statements.model.AccountSummary;
import app.statements.model.Statement;
import app.statements.screen.StatementsBundle;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import app.config.AnalyticsConfig;
import app.ui.ImageProvider;
import ui.dialog.BaseDialogPresenter;
import app.util.IntentBundleHelper;
import analytics.tracking.LogSink;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.documents.common.logic.model.DocumentsFlexiDataModel;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;

import org.joda.time.LocalDate;

public class StatementsPresenter extends BaseDialogPresenter<StatementsPresenter.StatementsView> {
    public static final SimpleDateFormat labelDateFormat = DateUtil.dayMonthDash;
    public static final SimpleDateFormat dateFormat = DateUtil.shortDate;
    /**
     * The pattern groups thousands and always shows two decimals. For example, 1234.5 becomes
     * "1,234.50" and 0 becomes "0.00".
     */
    public static final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    @NonNull
    public final LogSink analytics;

    public final StatementsViewState viewState = new StatementsViewState();
    @NonNull
    public final AccountStatementsView downloadRepo;
    @NonNull
    public final StatementGroupsView statementRepo;
    @NonNull
    public final AppState accountRepo;
    @NonNull
    public final SharedConfiguration environment;
    public final AnalyticsConfig featureFlags;
    public final ImageProvider imageLoader;
    /**
     * The groups from the last render. It is null until renderStatements first runs.
     */
    @Nullable
    @VisibleForTesting
    public AccountGroups statements;
    /**
     * Maps each cell's index in viewState.cells to the AccountSummary it shows. A new map is built
     * on every render.
     */
    @Nullable
    @VisibleForTesting
    public SparseArray<AccountSummary> statementIndex;

    public StatementsPresenter(
            @NonNull Context context,
            @NonNull LogSink analytics,
            @NonNull StatementGroupsView statementRepo,
            @NonNull AppState accountRepo,
            @NonNull AccountStatementsView downloadRepo,
            @NonNull SharedConfiguration environment,
            @NonNull AnalyticsConfig featureFlags,
            @NonNull ImageProvider imageLoader
    ) {
        super(StatementsView.class, context);
        this.analytics = analytics;
        this.statementRepo = statementRepo;
        this.accountRepo = accountRepo;
        this.downloadRepo = downloadRepo;
        this.environment = environment;
        this.featureFlags = featureFlags;
        this.imageLoader = imageLoader;
    }

    /**
     * Runs the base disconnect first, then detaches both repositories.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        downloadRepo.disconnect();
        statementRepo.disconnect();
    }

    public final StreamSource.StreamListener<StatementsBundle> downloadListener =
            new StreamSource.StreamListener<StatementsBundle>() {
                @Override
                public void onError(int code, @NonNull String message) {
                    target.hideLoading();
                    // The server's message and code are passed straight through to the dialog.
                    showMessage(message, code, true, true);
                }

                @Override
                public void onItem(@NonNull StatementsBundle item) {
                    target.hideLoading();
                    // With no statements, the generic error dialog is shown and no navigation
                    // happens.
                    if (item.getStatements() == null) {
                        target.showDialog(
                                context.getString(R.string.error_generic),
                                context.getString(R.string.Ok),
                                true
                        );
                        return;
                    }

                    // The first lookup creates the wrapper bundle on this fresh intent and stores
                    // the fragment class in it. Each later hasExtra check then finds the same
                    // bundle.
                    Intent intent = new Intent(context, BNZFragmentWrapperActivity.class);
                    (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                            : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle"))
                            .putSerializable("BZFBW_CI", DocumentListFragment.class);
                    Bundle bundle;
                    if (intent.hasExtra("BundleWrapperBundle")) {
                        bundle = intent.getBundleExtra("BundleWrapperBundle");
                    } else {
                        bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                    }
                    // Title: the nickname, or the display name when there is none
                    if (StringUtil.isBlank(item.getStatements().account.nickname)) {
                        bundle.putString("SGCPBWPT", item.getStatements().account.productName);
                    } else {
                        bundle.putString("SGCPBWPT", item.getStatements().account.nickname);
                    }
                    // These cells go to CellListHolder, not into the intent bundle.
                    ArrayList cells = new ArrayList<>();

                    for (Statement statement : item.getStatements().statements) {
                        DocumentsFlexiDataModel cell = new DocumentsFlexiDataModel(null);
                        // The URL is built from the locale value, the account id and the filename.
                        // For example, a locale value "X", an id "7" and a filename "jan.pdf" give
                        // "X/api/documents/statements/7/jan.pdf".
                        String ecmUrl = String.format(
                                "%s/api/documents/statements/%s/%s",
                                environment.getLocale(),
                                item.getStatements().account.id,
                                statement.filename
                        );
                        DocumentData data = new DocumentData(ecmUrl, statement.filename);
                        cell.payload = data;
                        // Joda's LocalDate.parse expects an ISO date such as "2020-01-31".
                        // Malformed text throws IllegalArgumentException, which escapes onItem.
                        LocalDate date = LocalDate.parse(statement.date);
                        cell.subtitleText.set(dateFormat.format(date.toDate()));
                        cell.valueText.set(context.getString(
                                R.string.Documents_StatementNumber,
                                statement.number
                        ));
                        cell.badgeText.set(amountFormat.format(statement.closingBalance));
                        cell.leftDetails.imageResource.set(R.drawable.ic_pdf_artboard_40);
                        cells.add(cell);
                    }
                    (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                            : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle"))
                            .putString("DABW_APNK", "Document Download");
                    // The holder is a lazily created shared instance. Its items are overwritten on
                    // each call, so it always holds the cells of the most recent account opened.
                    CellListHolder holder = CellListHolder.instance;
                    if (holder == null) {
                        holder = new CellListHolder();
                        CellListHolder.instance = holder;
                    }
                    holder.items = cells;
                    // The flag is set on the same bundle before the intent is opened, so it
                    // travels with the intent.
                    bundle.putBoolean("SGCPBWPUSIL", true);
                    target.openIntent(intent);
                }

                @Override
                public void onWarning(int code, @NonNull String message) {
                    target.hideLoading();
                    // The incoming code and message are ignored in favour of a fixed selection
                    // error.
                    showMessage(context.getString(R.string.Documents_AccountStatementSelectError), 0, false, true);
                }
            };

    public final StreamSource.StreamListener<StatementsBundle> statementsListener =
            new StreamSource.StreamListener<StatementsBundle>() {
                @Override
                public void onError(int code, @NonNull String message) {
                    // The error state uses the same flag values as the no-statements case in
                    // renderStatements; only the title text differs.
                    viewState.isEmpty.set(false);
                    viewState.isLoading.set(true);
                    viewState.title.set(context.getString(R.string.Documents_StatementListError));
                }

                @Override
                public void onItem(@NonNull StatementsBundle item) {
                    // Fall back to an empty set of groups when the bundle holds none
                    AccountGroups fallback = new AccountGroups();
                    // When the bundle has no "SBWSRG" entry, an empty AccountGroups is used.
                    // renderStatements tolerates null group lists.
                    Serializable serializable = item.bundle.getSerializable("SBWSRG");
                    AccountGroups statements = (AccountGroups) (serializable != null ? serializable : fallback);
                    // The filter is stored before rendering, so AppState holds the same groups
                    // that the list shows.
                    accountRepo.setFilter(statements);
                    renderStatements(statements);
                }

                @Override
                public void onWarning(int code, @NonNull String message) {
                    viewState.isEmpty.set(false);
                    viewState.isLoading.set(true);
                    viewState.title.set(context.getString(R.string.Documents_StatementListError));
                }
            };

    public final void renderStatements(@NonNull AccountGroups statements) {
        this.statements = statements;
        List<SGCellModel> cells = new ArrayList<>();
        // The index must be non-null before buildStatementCells runs, because that method returns
        // nothing when the index is null.
        statementIndex = new SparseArray<>();
        boolean hasStatements = false;
        if (this.statements.individual != null) {
            for (AccountGroup group : this.statements.individual) {
                // The current cell count is passed as the first position, so indices stay
                // continuous across groups. For example, if the first group yields two cells (0
                // and 1), the next group starts at 2.
                List<SGCellFlexiModel> groupCells = buildStatementCells(group, cells.size());
                if (groupCells.size() > 0) {
                    hasStatements = true;
                    cells.addAll(groupCells);
                }
            }
        }
        // Joint groups follow the individual ones, so their positions continue after them.
        if (this.statements.joint != null) {
            for (AccountGroup group : this.statements.joint) {
                List<SGCellFlexiModel> groupCells = buildStatementCells(group, cells.size());
                if (groupCells.size() > 0) {
                    hasStatements = true;
                    cells.addAll(groupCells);
                }
            }
        }
        // Non-personal groups come last.
        if (this.statements.nonPersonal != null) {
            for (AccountGroup group : this.statements.nonPersonal) {
                List<SGCellFlexiModel> groupCells = buildStatementCells(group, cells.size());
                if (groupCells.size() > 0) {
                    hasStatements = true;
                    cells.addAll(groupCells);
                }
            }
        }
        // A trailing section gap is added, and the list shown, only when at least one open account
        // produced a cell.
        if (hasStatements) {
            // Now show the screen
            cells.add(new SGCellSectionGapModel());
            viewState.isLoading.set(false);
            viewState.isEmpty.set(false);
            viewState.cells.clear();
            viewState.cells.addAll(cells);
        } else {
            // No open accounts in any group leaves the list contents unchanged and shows the
            // no-statements title instead.
            viewState.title.set(context.getString(R.string.Documents_NoStatements));
            viewState.isLoading.set(true);
            viewState.isEmpty.set(false);
        }
    }

    @NonNull
    public final ArrayList<SGCellFlexiModel> buildStatementCells(
            @NonNull AccountGroup group,
            int groupPosition
    ) {
        // The index is null only if this is called before renderStatements; an empty list is
        // returned then.
        if (statementIndex == null) {
            return new ArrayList<>(0);
        }
        ArrayList<SGCellFlexiModel> cells = new ArrayList<>();
        for (AccountSummary statement : group.statements) {
            // Closed accounts are skipped and take no position, so the indices still match the
            // cells' list order.
            if (statement.account.open) {
                // The entry is stored under the position before it is incremented, which is this
                // cell's own index in the final list.
                statementIndex.put(groupPosition, statement);
                groupPosition++;
                SGCellFlexiModel cell = new SGCellFlexiModel(null);
                // Account name
                cell.subtitleStyle.set(R.font.serranopro_bold);
                if (StringUtil.isBlank(statement.account.nickname)) {
                    cell.subtitleText.set(statement.account.productName);
                } else {
                    cell.subtitleText.set(statement.account.nickname);
                }

                // Account number
                if (!StringUtil.isBlank(statement.account.accountNumber.bank)) {
                    cell.valueText.set(context.getString(
                            R.string.Documents_StatementAccountFormat,
                            statement.account.accountNumber.bank,
                            statement.account.accountNumber.branch,
                            statement.account.accountNumber.number,
                            statement.account.accountNumber.suffix
                    ));
                }
                // No bank code: show the number alone
                else if (!StringUtil.isBlank(statement.account.accountNumber.number)) {
                    cell.valueText.set(statement.account.accountNumber.number);
                }

                // Icon
                if (featureFlags.isDebugMode()) {
                    if (accountRepo.getAccountById(statement.account.id) != null) {
                        cell.leftDetails.iconBitmap.set(imageLoader.loadImage(statement.account.id));
                    } else {
                        cell.leftDetails.imageResource.set(R.drawable.statements_default_image);
                    }
                }

                // Statement date
                if (!StringUtil.isBlank(statement.latestStatementDate)) {
                    // The date is parsed as an ISO date and shown through labelDateFormat inside
                    // the label format string.
                    LocalDate date = LocalDate.parse(statement.latestStatementDate);
                    cell.linkText.set(context.getString(
                            R.string.Documents_DateLabelFormat,
                            labelDateFormat.format(date.toDate())
                    ));
                }
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * openIntent is called by downloadListener to open the document list, and hideLoading runs at
     * the start of each of its callbacks.
     */
    public interface StatementsView extends DialogView {
        void showError(@NonNull String error);
        void openIntent(@NonNull Intent intent);
        void hideLoading();
    }

    public static final class StatementsViewState {
        /**
         * isLoading and isEmpty both start true until a listener or a render changes them.
         */
        public final ObservableBoolean isLoading = new ObservableBoolean(true);
        public final ObservableBoolean isEmpty = new ObservableBoolean(true);
        public final ObservableList<SGCellModel> cells = new ObservableArrayList<>();
        public final ObservableField<String> title = new ObservableField<>();
    }
}
