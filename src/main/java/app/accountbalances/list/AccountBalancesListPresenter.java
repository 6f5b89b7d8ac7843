/*
 * Builds and drives the account balances list: it turns accounts into cell models, formats money
 * for display and manages dismissible notification cards in one shared observable item list. A
 * cell selection enters through handleAccountSelected. That method looks the account up in the
 * session, guards against repeat handling with the interactionHandled flag, and asks the navigator
 * for an intent that the view target launches. observableState.items is the list the screen binds
 * to; the survey card is inserted at its front, and the survey card's own callbacks remove it
 * again. Balance formatting picks one of three display styles: money whose hasText() is true,
 * money in the base currency, or money in any other currency.
 */
package app.accountbalances.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper.FontStyle;
import nz.co.belretro.droidbusinessbanking.features.survey.ui.SurveyWebWrapperActivity;

import app.accounts.balances.model.AccountBalanceItem;
import app.accounts.balances.model.AccountBalancesGroup;
import app.pinsetup.banner.PinBanner;
import accounts.model.AccountKey;
import app.balances.view.AccountBalancesItem;
import app.balances.view.StyledText;
import app.auth.contract.AuthenticationContract;
import d.a.a.a.g.c.survey.invitation.contract.SurveyInvitationContract;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import app.state.AppState;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;
import app.accounts.navigation.AccountNavigator;
import app.style.UiUtils;
import kotlin.text.StringsKt;

/**
 * Every UI action here goes to target, a field this class inherits rather than declares; it is
 * typed as the view interface given to ServiceProxy.
 */
public final class AccountBalancesListPresenter extends ServiceProxy<AccountBalancesListPresenter.AccountBalancesListView> {

   public final Context context;
   public final AppState sessionProvider;
   public final AccountNavigator accountBalancesProvider;
   public final LogSink analyticsProvider;
   public final SurveyInvitationContract surveyInvitationProvider;
   public final ErrorLogger crashlyticsProvider;
   public final TipPageContract tipsProvider;
   public final PinBanner pinBannerProvider;
   public final AuthenticationContract authenticationMaintenanceProvider;

   /**
    * Only handleAccountSelected reads this list, scanning it in order to match a selected hash.
    */
   public final ArrayList<AccountBalancesItem> accountBalanceItems;
   public ArrayList<AccountBalancesGroup> displayItems;

   public final ObservableState observableState;
   /**
    * The first matched selection sets this flag, and no code here resets it, so any later
    * selection that reaches the item loop does nothing.
    */
   public boolean interactionHandled;

   /**
    * Holds the bindable state. Because ObservableArrayList notifies its listeners on every add and
    * remove, removing a card from items updates a bound list straight away.
    */
   public static final class ObservableState {
      public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
      public final ObservableField<String> title = new ObservableField<>("");
      public final ObservableBoolean visible = new ObservableBoolean(false);
   }

   /**
    * The request codes passed to the start methods identify the returning result: 99 for account
    * navigation, 5677 for PIN set-up and 0 for tips.
    */
   public interface AccountBalancesListView {
      void showError(String message);
      void refreshList();
      void startActivityForResult(Intent intent, int rq);
      void startActivity(Intent intent);
      void showMessage(int res);
      void launchActivityForResult(Class<? extends Activity> activityClass, int rq);
   }

   public AccountBalancesListPresenter(Context context,
         AppState sessionProvider,
         AccountNavigator accountBalancesProvider,
         LogSink analyticsProvider,
         SurveyInvitationContract surveyInvitationRequestProvider,
         ErrorLogger crashlyticsProvider,
         TipPageContract tipsProvider,
         PinBanner pinBannerProvider,
         AuthenticationContract authenticationMaintenanceProvider) {
      super(AccountBalancesListView.class);

      this.context = context;

      this.sessionProvider = sessionProvider;
      this.accountBalancesProvider = accountBalancesProvider;
      this.analyticsProvider = analyticsProvider;
      this.surveyInvitationProvider = surveyInvitationRequestProvider;
      this.crashlyticsProvider = crashlyticsProvider;

      this.tipsProvider = tipsProvider;
      this.pinBannerProvider = pinBannerProvider;
      this.authenticationMaintenanceProvider = authenticationMaintenanceProvider;

      // Both lists start empty, so a selection made before any items are added matches nothing and
      // returns without effect.
      accountBalanceItems = new ArrayList<AccountBalancesItem>();
      displayItems = new ArrayList<AccountBalancesGroup>();

      observableState = new ObservableState();
   }

   /**
    * Handles a tap on an account cell identified by its hash. If lookup is true and the session
    * finds the account, it only passes the account's count to showMessage. Otherwise it matches
    * the hash against accountBalanceItems. A match navigates only when the item is highlighted,
    * has badgeMode 0, the session still has the account and the navigator resolves an intent. A
    * missing account or a missing intent is logged instead. Example: two taps on the same
    * highlighted item launch one activity, because the second tap finds the flag already set.
    */
   public static final void handleAccountSelected(AccountBalancesListPresenter presenter, String accountHash, boolean lookup) {
      final Account account = presenter.sessionProvider.getAccountById(accountHash);
      if (lookup && account != null) {
         presenter.target.showMessage(account.count);
      } else {
         // Only the first list item with a matching hash is handled, and only once.
         for (final AccountBalancesItem accountBalancesItem : presenter.accountBalanceItems) {
            String accountHashLocal = accountBalancesItem.accountHash;
            // A null hash becomes an empty string so that equals can be called on it; a null
            // accountHash argument then never matches any item.
            if (accountHashLocal == null) {
               accountHashLocal = "";
            }
            if (accountHashLocal.equals(accountHash)) {
               // The flag is set before the highlighted and badgeMode checks, so a tap on an item
               // that is not highlighted still blocks later selections.
               if (!presenter.interactionHandled) {
                  presenter.interactionHandled = true;
                  if (accountBalancesItem.highlighted) {
                     if (accountBalancesItem.badgeMode == 0) {

                        // Reads the hash again with the same null-to-empty rule and uses it to
                        // fetch the account from the session.
                        String listItemHash = accountBalancesItem.accountHash;
                        if (listItemHash == null) {
                           listItemHash = "";
                        }

                        Account accountLocal = presenter.sessionProvider.getAccountById(listItemHash);
                        if (accountLocal == null) {
                           UiUtils.logFormattedMessage(presenter.analyticsProvider, "AccountBalancesListViewLogic",
                                 presenter.context.getString(R.string.AccountBalances_NoAccountForHashErrorMessage));
                        } else {
                           // The navigator chooses the destination; a null result means it offers
                           // no screen for this account.
                           AccountNavigator.NavigationResult intentWrapper = presenter.accountBalancesProvider.resolveNavigation(accountLocal);
                           if (intentWrapper == null) {
                              UiUtils.logFormattedMessage(presenter.analyticsProvider, "AccountBalancesListViewLogic",
                                    presenter.context.getString(R.string.AccountBalances_NoInteractionActivityIntentErrorMessage));
                           } else {
                              Intent intent = intentWrapper.intent;
                              presenter.target.startActivityForResult(intent, 99);
                           }
                        }
                     }
                  }
               }
               return;
            }
         }
         // No item matched, so nothing is logged or launched.
         return;
      }
   }

   /**
    * Converts a balance into amount and currency strings for a cell. Null money gives an item made
    * with the three-argument constructor. When hasText() is true, the amount is shown without
    * currency symbols and without a negative sign. Base-currency money keeps its sign. Any other
    * currency is formatted with fractional digits, and its currency.code is returned as the
    * separate currency field. Example: a foreign balance yields its formatted amount plus its
    * code, and createAccountCell shows that code as trailing text.
    */
   public final AccountBalanceItem formatBalance(Money money) {
      if (money == null) {
         return new AccountBalanceItem(null, null, 3);
      } else {
         if (money.hasText()) {
            String amount = money.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
            return new AccountBalanceItem(amount, null, 2);
         } else if (Intrinsics.areEqual(money.currency, Currency.baseCurrency)) {
            String amount = money.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show);
            return new AccountBalanceItem(amount, null, 2);
         } else {
            String amount = money.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
                  Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);

            Currency currency = money.currency;
            String currencyCode = currency.code;
            return new AccountBalanceItem(amount, currencyCode);
         }
      }
   }

   /**
    * Builds the styled balance text, optionally with an asterisk in front. Null money gives empty
    * SemiBoldItalic text in the primary colour. When hasText() is true, the negative sign is
    * dropped and the text is SemiBoldItalic. Otherwise the text is SemiBold, red when isNegative()
    * is true and in the primary colour when it is not. Only the foreign-currency branch passes
    * startIndex and i to createRelativeSizeText.
    */
   public final StyledText buildBalanceText(Money money, boolean withAsterisk) {
      String str;
      FontStyle generic;
      int i;
      int startIndex;

      SpannableString numberToStyle;
      // An asterisk takes index 0, so with it startIndex and i are each one greater: 1 and 4
      // instead of 0 and 3.
      if (withAsterisk) {
         str = "*";
         i = 4;
         startIndex = 1;
      } else {
         str = "";
         i = 3;
         startIndex = 0;
      }
      if (money == null) {
         numberToStyle = new SpannableString("");
         generic = FontStyle.SemiBoldItalic;
         // From here on, i holds a colour resource instead of an offset, and that colour is what
         // StyledText receives.
         i = R.color.AccountBalances_ListItemPrimaryColor;
      } else {
         StringBuilder sb;
         if (money.hasText()) {
            sb = new StringBuilder();
            sb.append(str);
            sb.append(money.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide));
            numberToStyle = new SpannableString(sb.toString());
            generic = FontStyle.SemiBoldItalic;
            i = R.color.AccountBalances_ListItemPrimaryColor;
         } else if (Intrinsics.areEqual(money.currency, Currency.baseCurrency)) {
            sb = new StringBuilder();
            sb.append(str);
            sb.append(money.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show));
            numberToStyle = new SpannableString(sb.toString());
            if (money.isNegative()) {
               generic = FontStyle.SemiBold;
               i = R.color.SG_Red;
            } else {
               generic = FontStyle.SemiBold;
               i = R.color.AccountBalances_ListItemPrimaryColor;
            }
         } else {
            sb = new StringBuilder();
            sb.append(str);
            sb.append(money.format(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
                  Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show));
            // The currency code prefix is shown at a relative size.
            numberToStyle = UiUtils.createRelativeSizeText(sb.toString(), startIndex, i);
            if (money.isNegative()) {
               generic = FontStyle.SemiBold;
               i = R.color.SG_Red;
            } else {
               generic = FontStyle.SemiBold;
               i = R.color.AccountBalances_ListItemPrimaryColor;
            }
         }
         return new StyledText(numberToStyle, generic, i);
      }

      return new StyledText(numberToStyle, generic, i);
   }

   /**
    * Builds a cell keyed by the account number. The product name is the primary text, the
    * formatted number the tertiary text, the ledger balance the secondary text with its currency
    * trailing, and the available balance the amount line. Accounts the navigator cannot open are
    * marked selected and disabled, and all their colours are faded. The secondary colour is then
    * set again from the ledger balance.
    */
   public final SGCellModel createAccountCell(Account account) {
      AccountBalanceItem formatBalance;
      Money ledgerBalance;
      boolean hasCurrency = true;
      String accountHash = account.accountNumber;
      SGCellAccountModel sGCellAccountModel = new SGCellAccountModel(accountHash);
      sGCellAccountModel.primaryText.set(account.productName);
      sGCellAccountModel.tertiaryText.set(account.formattedAccountNumber);

      formatBalance = formatBalance(account.ledgerBalance);
      sGCellAccountModel.secondaryText.set(formatBalance.amount);
      // A currency of zero length leaves the trailing text unset. Of formatBalance's branches,
      // only the foreign-currency one passes a currency code.
      if (formatBalance.currency.length() <= 0) {
         hasCurrency = false;
      }

      if (hasCurrency) {
         sGCellAccountModel.trailingText.set(formatBalance.currency);
      }
      // Here selected means faded: the colour step below reads this flag to choose the Alpha30
      // variants.
      if (!(accountBalancesProvider.canNavigate(account))) {
         sGCellAccountModel.selected = true;
         sGCellAccountModel.enabled = false;
         sGCellAccountModel.primaryTextColor.set(R.color.SG_Blue_Alpha30);
         sGCellAccountModel.tertiaryTextColor.set(R.color.SG_Blue_Alpha30);
         sGCellAccountModel.secondaryTextColor.set(R.color.SG_Blue_Alpha30);
         sGCellAccountModel.amountTextColor.set(R.color.SG_Blue_Alpha30);
         sGCellAccountModel.trailingTextColor.set(R.color.SG_Blue_Alpha30);
         sGCellAccountModel.backgroundColor.set(R.color.SG_Blue_Alpha30);
      }
      // Replaces the secondary colour set above. Example: a CIF account with a ledger balance of
      // -50 gets SG_Red, or SG_Red_Alpha30 when selected. A null ledger balance takes the blue
      // branch.
      if (!account.isCif() || ((ledgerBalance = account.ledgerBalance) == null) || !ledgerBalance.isNegative()) {
         if (sGCellAccountModel.selected) {
            sGCellAccountModel.secondaryTextColor.set(R.color.SG_Blue_Alpha30);
         } else {
            sGCellAccountModel.secondaryTextColor.set(R.color.SG_Blue);
         }
      } else if (sGCellAccountModel.selected) {
         sGCellAccountModel.secondaryTextColor.set(R.color.SG_Red_Alpha30);
      } else {
         sGCellAccountModel.secondaryTextColor.set(R.color.SG_Red);
      }

      AccountBalanceItem availableItem = formatBalance(account.availableBalance);
      String amount = availableItem.amount;
      // An available amount that is neither blank nor the Unavailable string gets the available
      // suffix. A non-blank currency code then goes in front with a space. Example: amount
      // "1,000.00" with code "USD" becomes "USD 1,000.00" followed by the suffix.
      if (!StringsKt.isBlank(amount) && !Intrinsics.areEqual(amount, context.getString(R.string.AccountBalances_Unavailable))) {
         StringBuilder sb = new StringBuilder();
         sb.append(amount);
         sb.append(context.getString(R.string.AccountBalances_AvailableSuffix));
         amount = sb.toString();
         if (!StringsKt.isBlank(availableItem.currency)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(availableItem.currency);
            sb2.append(" ");
            sb2.append(amount);
            amount = sb2.toString();
         }
      } else if (!StringsKt.isBlank(amount) && Intrinsics.areEqual(amount, context.getString(R.string.AccountBalances_Unavailable))) {
         sGCellAccountModel.trailingVisibility.set(R.font.serranopro_regularitalic);
      }
      sGCellAccountModel.amountText.set(amount);
      return sGCellAccountModel;
   }

   /**
    * Takes the PIN set-up card (the card with the PIN set-up icon), if one is listed, out of the items.
    */
   public final void removePinBanner() {
      // Loops over a copy so that removing from the live list does not disturb the iteration;
      // every matching card is removed, not only the first.
      for (SGCellModel item : new ArrayList<>(observableState.items)) {
         if (item instanceof SGCellDismissibleNotificationModel
               && ((SGCellDismissibleNotificationModel) item).iconResId.get() == R.drawable.ic_set_up_pin) {
            observableState.items.remove(item);
         }
      }
   }

   /**
    * Adds a survey card at the top of the list when getAnalytics() returns an account key and a
    * survey URL can be built. The card shows that key's account number and suffix, with nulls
    * shown as empty. Declining logs an event, deletes the survey, saves the session and removes
    * the card. Accepting does the same after opening the survey web activity, but only if a URL
    * can still be built. Each time the card is shown, one line goes to the error logger.
    */
   public final void showSurveyNotification() {
      if (sessionProvider.getAnalytics() != null) {
         if (surveyInvitationProvider.buildSurveyUrl() != null) {
            AccountKey account = sessionProvider.getAnalytics();
            final SGCellDismissibleNotificationModel surveyModel = new SGCellDismissibleNotificationModel();
            surveyModel.setIconResource(R.drawable.ic_feedback2);
            String str = account.accountNumber;
            if (str == null) {
               str = "";
            }
            String substring;
            String accountSuffix = account.suffix;
            if (accountSuffix != null) {
               substring = accountSuffix;
            } else {
               substring = "";
            }
            surveyModel.setContent(str, substring);
            surveyModel.callback = new SGCellDismissibleNotificationModel.Callback2() {
               @Override
               public void onConfirm() {
                  // onConfirm is recorded as a decline and onCancel as an acceptance.
                  analyticsProvider.logEvent("NPS", "Survey declined");
                  surveyInvitationProvider.deleteSurvey();
                  sessionProvider.save();
                  ObservableList observableList = observableState.items;
                  observableList.remove((Object) surveyModel);
               }

               @Override
               public void onCancel() {
                  // The URL is built again at tap time; if that gives null, nothing happens and
                  // the card stays listed.
                  String buildSurveyUrl = surveyInvitationProvider.buildSurveyUrl();
                  if (buildSurveyUrl != null) {
                     Intent intent = new Intent(context, SurveyWebWrapperActivity.class);
                     // Reuse the wrapper bundle if present, otherwise attach a new one.
                     Bundle bundle;
                     if (intent.hasExtra("BundleWrapperBundle")) {
                        bundle = intent.getBundleExtra("BundleWrapperBundle");
                     } else {
                        bundle = new Bundle();
                        intent.putExtra("BundleWrapperBundle", bundle);
                     }
                     bundle.putString("SWBWSU", buildSurveyUrl);
                     target.startActivity(intent);
                     analyticsProvider.logEvent("NPS", "Survey accepted");
                     surveyInvitationProvider.deleteSurvey();
                     sessionProvider.save();
                     ObservableList observableList = observableState.items;
                     observableList.remove((Object) surveyModel);
                  }
               }
            };
            // Index 0 puts the survey card above all existing cells.
            observableState.items.add(0, surveyModel);
            crashlyticsProvider.log("NPS is displaying");
         }
      }
   }
}
