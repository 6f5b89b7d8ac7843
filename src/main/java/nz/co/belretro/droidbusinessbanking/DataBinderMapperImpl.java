/*
 * Resolves data-binding layouts to the binding classes that wrap their inflated views. A caller
 * holding only a view's tag string can turn it into a layout resource id with getLayoutId, which
 * reads LayoutTagMap. getDataBinder then maps that layout id to a small internal index through
 * INTERNAL_LAYOUT_ID_LOOKUP, switches on the index, and checks the root view's tag before building
 * the matching binding. The three lookup tables are static, filled once during class
 * initialization and only read afterwards. convertBrIdToString names binding variable ids from
 * BrIdNames, and collectDependencies returns the mappers of two other packages.
 */
package nz.co.belretro.droidbusinessbanking;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AccountStatusBinding;
import app.databinding.AccountSummaryBindingImpl;
import app.databinding.AccountSummaryItemAmountsBinding;
import app.databinding.AccountSummaryToolbarBinding;
import app.databinding.AccountSummaryToolbarBinding2;
import app.databinding.AccountSummaryPageBinding2;
import app.databinding.ActivateGarvelixBypassBinding2;
import app.databinding.GarvelixTokenBinding;
import app.databinding.AuthenticationCheckBinding2;
import app.databinding.AuthenticationModeBindingImpl;
import app.databinding.AuthenticatorInfoBinding;
import app.databinding.AuthenticationModeSetupBottomSheetBinding;
import app.databinding.AuthenticationRequestBinding2;
import app.databinding.AuthDeniedBinding;
import app.databinding.AuthRequestErrorBindingImpl;
import app.databinding.AuthorisePaymentListBinding2;
import app.databinding.AuthorisedThisSessionBinding;
import app.databinding.FragmentContainerBinding;
import app.databinding.BottomSheetBindingImpl;
import app.databinding.AccountSummaryBinding2;
import app.databinding.BusinessDocumentsMenuFragmentBinding;
import app.databinding.BypassConfirmationBinding2;
import app.databinding.BypassErrorBindingImpl;
import app.databinding.CollapsibleToolbarBinding2;
import app.databinding.ContactUsFragmentBinding;
import app.databinding.StatementDetailsBinding8;
import app.databinding.CustomDetailCellBinding2;
import app.databinding.CellListStatusBinding;
import app.databinding.AuthoriseFormBinding;
import app.databinding.StatementDetailsBinding4;
import app.databinding.EnterPasswordBinding2;
import app.databinding.DralaToBinding2;
import app.databinding.PasswordLogonBinding;
import app.databinding.DralaToPinBinding;
import app.databinding.BralaNiaBinding;
import app.databinding.FormSectionBinding;
import app.databinding.FingerprintConfigurationBinding2;
import app.databinding.FingerprintLoginActivationBinding;
import app.databinding.FirstLoginBinding2;
import app.databinding.DetailsContainerBinding;
import app.databinding.PinSetupBinding2;
import app.databinding.LanguageSettingsBinding;
import app.databinding.LogonErrorBindingImpl;
import app.databinding.FenleToActivityBinding;
import app.databinding.CellListBinding;
import app.databinding.FenleToNavMenuHeaderBinding2;
import app.databinding.StatementDetailsFormBinding;
import app.databinding.ManageDevicesBinding2;
import app.databinding.AuthCodeBinding;
import app.databinding.CellListBinding2;
import app.databinding.GarvelixTokenQueryBinding;
import app.databinding.NotificationPermissionBinding;
import app.databinding.StatementScreenBinding;
import app.databinding.SearchBinding;
import app.databinding.CellFormScreenBinding;
import app.databinding.StatementDetailsBindingImpl;
import app.databinding.PaymentDetailsBinding3;
import app.databinding.CellFormsBinding;
import app.databinding.CellFormGroupBinding;
import app.databinding.CellFormBinding2;
import app.databinding.CellFormsBinding3;
import app.databinding.CellFormBindingImpl;
import app.databinding.FormSectionBinding2;
import app.databinding.PaymentListCellFooterBinding;
import app.databinding.PaymentListBinding2;
import app.databinding.PaymentFormBinding;
import app.databinding.PinSetupBindingImpl;
import app.databinding.SetNewPasswordBinding2;
import app.databinding.CellListBindingImpl;
import app.databinding.SetupGuideBinding2;
import app.databinding.TipBinding;
import app.databinding.TipBinding2;
import app.databinding.StatementDetailsBinding6;
import app.databinding.StatusMessageBinding;
import app.databinding.RecyclerStatusBindingImpl;
import app.databinding.ProgressStepperFooterBinding;
import app.databinding.TransactionDetailsCellBinding;
import app.databinding.PagerStatusBinding;
import app.databinding.PaymentDetailsBinding;
import app.databinding.TransactionListFilterBinding;
import app.databinding.TransferFundsBindingImpl;
import app.databinding.VerifyEmailBinding2;
import app.databinding.VerifySMSBinding2;
import app.databinding.WebViewActivityBinding;
import app.databinding.WelcomeViewBinding;
import app.databinding.WelcomeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps three lookup tables that must agree with each other. For a given layout, its R.layout id,
 * its internal index constant, its switch case and its tag strings in LayoutTagMap all have to
 * line up. A layout added to only one table cannot be bound: either getDataBinder returns null, or
 * the tag check throws. The only per-call work is a binary search in a SparseIntArray, a switch
 * and one or two string comparisons, so the class holds no per-instance state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing
   * key. getDataBinder relies on that and treats 0 as "layout not handled here". An index of 0
   * would therefore make its layout look unregistered.
   */
  private static final int LAYOUT_ACCOUNTBALANCELIST = 1;

  private static final int LAYOUT_ACCOUNTSUMMARYBOTTOMSHEET = 2;

  private static final int LAYOUT_ACCOUNTSUMMARYITEMAMOUNTS = 3;

  /**
   * Indices 4 and 5 are separate layouts with separate binding classes,
   * AccountSummaryToolbarBinding and AccountSummaryToolbarBinding2. A toolbar view tagged for one
   * of them is rejected by the other's case.
   */
  private static final int LAYOUT_ACCOUNTSUMMARYTOOLBAR = 4;

  private static final int LAYOUT_ACCOUNTSUMMARYTOOLBARSEARCHVIEW = 5;

  private static final int LAYOUT_ACCOUNTSUMMARYVIEWPAGE = 6;

  /**
   * Constant names are only switch labels; the layout each one stands for is fixed solely by the
   * put call that registers it. Index 7, for instance, is reached from
   * R.layout.activate_garvelix_bypass_activity. The constant's own spelling plays no part in any
   * lookup.
   */
  private static final int LAYOUT_ACTIVATENETGUARDBYPASSACTIVITY = 7;

  private static final int LAYOUT_ACTIVATENETGUARDTOKENACTIVITY = 8;

  private static final int LAYOUT_AUTHENTICATIONCHECKACTIVITY = 9;

  private static final int LAYOUT_AUTHENTICATIONMODEACTIVITY = 10;

  private static final int LAYOUT_AUTHENTICATIONMODEINFOACTIVITY = 11;

  private static final int LAYOUT_AUTHENTICATIONMODESETUPBOTTOMSHEET = 12;

  private static final int LAYOUT_AUTHENTICATIONREQUESTACTIVITY = 13;

  private static final int LAYOUT_AUTHENTICATIONREQUESTDENIEDACTIVITY = 14;

  private static final int LAYOUT_AUTHENTICATIONREQUESTERRORACTIVITY = 15;

  private static final int LAYOUT_AUTHORISEPAYMENTLISTFRAGMENT = 16;

  private static final int LAYOUT_AUTHORISEDTHISSESSIONACTIVITY = 17;

  /**
   * Index 18 belongs to basic_dialog_activity, whose case builds a FragmentContainerBinding. The
   * binding class paired with each index is chosen in the switch below, not by any naming rule, so
   * renaming a constant leaves the choice of binding class unchanged.
   */
  private static final int LAYOUT_BASICDIALOGACTIVITY = 18;

  private static final int LAYOUT_BOTTOMSHEET = 19;

  private static final int LAYOUT_BUSINESSACCOUNTSUMMARYACTIVITY = 20;

  private static final int LAYOUT_BUSINESSDOCUMENTSMENUFRAGMENT = 21;

  private static final int LAYOUT_BYPASSCONFIRMATIONACTIVITY = 22;

  private static final int LAYOUT_BYPASSERRORACTIVITY = 23;

  private static final int LAYOUT_COLLAPSIBLETOOLBARACTIVITY = 24;

  private static final int LAYOUT_CONTACTUSFRAGMENT = 25;

  /**
   * The values must stay distinct. Two constants sharing a value would collide as duplicate case
   * labels in getDataBinder's switch and would fail to compile.
   */
  private static final int LAYOUT_CREATEPAYEEFRAGMENT = 26;

  private static final int LAYOUT_CUSTOMDETAILCELL = 27;

  private static final int LAYOUT_DOCUMENTLISTFRAGMENT = 28;

  private static final int LAYOUT_EDITACCOUNTACTIVITY = 29;

  private static final int LAYOUT_EDITPAYEEACTIVITY = 30;

  private static final int LAYOUT_ENTERPASSWORDACTIVITY = 31;

  private static final int LAYOUT_EVERYDAYLOGINACTIVITY = 32;

  private static final int LAYOUT_EVERYDAYLOGINPASSWORD = 33;

  private static final int LAYOUT_EVERYDAYLOGINPIN = 34;

  private static final int LAYOUT_FCATRANSFERCONFIRMATIONDIALOG = 35;

  private static final int LAYOUT_FEEDBACKFRAGMENT = 36;

  private static final int LAYOUT_FINGERPRINTCONFIGURATIONFRAGMENT = 37;

  private static final int LAYOUT_FINGERPRINTLOGINACTIVATIONACTIVITY = 38;

  private static final int LAYOUT_FIRSTLOGINACTIVITY = 39;

  private static final int LAYOUT_FORGOTPASSWORDACTIVITY = 40;

  private static final int LAYOUT_INLINEPINSETUPACTIVITY = 41;

  private static final int LAYOUT_LANGUAGECONFIGURATIONFRAGMENT = 42;

  private static final int LAYOUT_LOGONERRORACTIVITY = 43;

  private static final int LAYOUT_MAINHUBACTIVITY = 44;

  private static final int LAYOUT_MAINHUBNAVMENUFRAGMENT = 45;

  private static final int LAYOUT_MAINHUBNAVMENUHEADER = 46;

  private static final int LAYOUT_MAKEAPAYMENTFRAGMENT = 47;

  private static final int LAYOUT_MANAGEDEVICESACTIVITY = 48;

  private static final int LAYOUT_MOBILEAUTHENTICATORACTIVITY = 49;

  private static final int LAYOUT_MYDETAILSFRAGMENT = 50;

  private static final int LAYOUT_NETGUARDTOKENQUERYACTIVITY = 51;

  private static final int LAYOUT_NOTIFICATIONSCONFIGURATIONFRAGMENT = 52;

  /**
   * Index 53 is keyed from R.layout.pay_ird_fragment and leads to a StatementScreenBinding. This
   * is one of many pairs where the binding class name and the layout name differ, so search the
   * switch rather than guessing from names.
   */
  private static final int LAYOUT_PAYIRDFRAGMENT = 53;

  private static final int LAYOUT_PAYEESSUMMARYFRAGMENT = 54;

  private static final int LAYOUT_PAYMENTDETAILSAPINSTRUCTION = 55;

  private static final int LAYOUT_PAYMENTDETAILSAPINSTRUCTIONOLD = 56;

  private static final int LAYOUT_PAYMENTDETAILSBASEFRAGMENT = 57;

  private static final int LAYOUT_PAYMENTDETAILSBULKPAYMENTFRAGMENT = 58;

  private static final int LAYOUT_PAYMENTDETAILSDIRECTDEBITPAYMENTFRAGMENT = 59;

  private static final int LAYOUT_PAYMENTDETAILSDOMESTICPAYMENTFRAGMENT = 60;

  private static final int LAYOUT_PAYMENTDETAILSSAMEDAYCLEAREDPAYMENTFRAGMENT = 61;

  private static final int LAYOUT_PAYMENTDETAILSSTATUSPANEL = 62;

  private static final int LAYOUT_PAYMENTDETAILSTAXPAYMENTFRAGMENT = 63;

  private static final int LAYOUT_PAYMENTLISTCELLFOOTER = 64;

  private static final int LAYOUT_PAYMENTLISTFRAGMENT = 65;

  private static final int LAYOUT_PINCONFIGURATIONACTIVITY = 66;

  private static final int LAYOUT_PINSETUPACTIVITY = 67;

  private static final int LAYOUT_SETNEWPASSWORDACTIVITY = 68;

  private static final int LAYOUT_SETTINGSMENUFRAGMENT = 69;

  private static final int LAYOUT_SETUPGUIDEACTIVITY = 70;

  /**
   * single_tip is one of two layouts with both a portrait tag and a landscape tag. The one layout
   * id and this one index serve both orientations; the tag string then picks between TipBinding
   * and TipBinding2.
   */
  private static final int LAYOUT_SINGLETIP = 71;

  private static final int LAYOUT_STATEMENTDETAILS = 72;

  private static final int LAYOUT_STATEMENTSLISTFRAGMENT = 73;

  /**
   * Index 74 is registered for R.layout.calvevia_list_fragment, and its switch case expects the
   * tag "layout/calvevia_list_fragment_0".
   */
  private static final int LAYOUT_TAXCERTIFICATESLISTFRAGMENT = 74;

  private static final int LAYOUT_TIPSFRAGMENT = 75;

  private static final int LAYOUT_TRANSACTIONDETAILSCELL = 76;

  private static final int LAYOUT_TRANSACTIONDETAILSHOSTFRAGMENT = 77;

  private static final int LAYOUT_TRANSACTIONDETAILSITEMFRAGMENT = 78;

  private static final int LAYOUT_TRANSACTIONLISTFILTERFRAGMENT = 79;

  private static final int LAYOUT_TRANSFERFUNDSFRAGMENT = 80;

  private static final int LAYOUT_VERIFYEMAILACTIVITY = 81;

  private static final int LAYOUT_VERIFYSMSACTIVITY = 82;

  private static final int LAYOUT_WEBVIEW = 83;

  /**
   * The highest index is 84, and 84 layouts are registered, matching the initial capacity passed
   * to the SparseIntArray below. Adding a layout means taking 85 and also updating that capacity,
   * the static block, the switch and LayoutTagMap.
   */
  private static final int LAYOUT_WELCOMEACTIVITY = 84;

  // Maps layout resource ids to the internal binding indices above
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(84);

  static {
    // The static block runs once, when the class is initialized, so the table is full before any
    // getDataBinder call can read it. SparseIntArray keeps its keys sorted and uses binary search,
    // so the order of these put calls does not matter. Each of the 84 index constants is put
    // exactly once, in declaration order from 1 to 84.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_balance_list, LAYOUT_ACCOUNTBALANCELIST);
    // Keys are resource ids from R.layout and values are the small indices. Example: whatever int
    // the resource compiler gives R.layout.account_summary_bottom_sheet, get on that int returns
    // 2, which selects the LAYOUT_ACCOUNTSUMMARYBOTTOMSHEET case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_summary_bottom_sheet, LAYOUT_ACCOUNTSUMMARYBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_summary_item_amounts, LAYOUT_ACCOUNTSUMMARYITEMAMOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_summary_toolbar, LAYOUT_ACCOUNTSUMMARYTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_summary_toolbar_search_view, LAYOUT_ACCOUNTSUMMARYTOOLBARSEARCHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_summary_viewpage, LAYOUT_ACCOUNTSUMMARYVIEWPAGE);
    // Index 7 is stored under the resource id of activate_garvelix_bypass_activity.
    // getDataBinder's case 7 then requires the tag "layout/activate_garvelix_bypass_activity_0",
    // so the key here and the tag literal there both refer to the same layout name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activate_garvelix_bypass_activity, LAYOUT_ACTIVATENETGUARDBYPASSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activate_garvelix_token_activity, LAYOUT_ACTIVATENETGUARDTOKENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_check_activity, LAYOUT_AUTHENTICATIONCHECKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_mode_activity, LAYOUT_AUTHENTICATIONMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_mode_info_activity, LAYOUT_AUTHENTICATIONMODEINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_mode_setup_bottom_sheet, LAYOUT_AUTHENTICATIONMODESETUPBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_request_activity, LAYOUT_AUTHENTICATIONREQUESTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_request_denied_activity, LAYOUT_AUTHENTICATIONREQUESTDENIEDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_request_error_activity, LAYOUT_AUTHENTICATIONREQUESTERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authorise_payment_list_fragment, LAYOUT_AUTHORISEPAYMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authorised_this_session_activity, LAYOUT_AUTHORISEDTHISSESSIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_dialog_activity, LAYOUT_BASICDIALOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet, LAYOUT_BOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_account_summary_activity, LAYOUT_BUSINESSACCOUNTSUMMARYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_documents_menu_fragment, LAYOUT_BUSINESSDOCUMENTSMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bypass_confirmation_activity, LAYOUT_BYPASSCONFIRMATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bypass_error_activity, LAYOUT_BYPASSERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collapsible_toolbar_activity, LAYOUT_COLLAPSIBLETOOLBARACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_us_fragment, LAYOUT_CONTACTUSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_payee_fragment, LAYOUT_CREATEPAYEEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_detail_cell, LAYOUT_CUSTOMDETAILCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_list_fragment, LAYOUT_DOCUMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_account_activity, LAYOUT_EDITACCOUNTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_payee_activity, LAYOUT_EDITPAYEEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enter_password_activity, LAYOUT_ENTERPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.everyday_login_activity, LAYOUT_EVERYDAYLOGINACTIVITY);
    // everyday_login_activity, everyday_login_password and everyday_login_pin are three distinct
    // resource ids with indices 32, 33 and 34. Each resolves to its own binding class:
    // DralaToBinding2, PasswordLogonBinding and DralaToPinBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.everyday_login_password, LAYOUT_EVERYDAYLOGINPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.everyday_login_pin, LAYOUT_EVERYDAYLOGINPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fca_transfer_confirmation_dialog, LAYOUT_FCATRANSFERCONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_fragment, LAYOUT_FEEDBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fingerprint_configuration_fragment, LAYOUT_FINGERPRINTCONFIGURATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fingerprint_login_activation_activity, LAYOUT_FINGERPRINTLOGINACTIVATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.first_login_activity, LAYOUT_FIRSTLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_password_activity, LAYOUT_FORGOTPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inline_pin_setup_activity, LAYOUT_INLINEPINSETUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.language_configuration_fragment, LAYOUT_LANGUAGECONFIGURATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logon_error_activity, LAYOUT_LOGONERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_hub_activity, LAYOUT_MAINHUBACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_hub_nav_menu_fragment, LAYOUT_MAINHUBNAVMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_hub_nav_menu_header, LAYOUT_MAINHUBNAVMENUHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.make_a_payment_fragment, LAYOUT_MAKEAPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_devices_activity, LAYOUT_MANAGEDEVICESACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_authenticator_activity, LAYOUT_MOBILEAUTHENTICATORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_details_fragment, LAYOUT_MYDETAILSFRAGMENT);
    // garvelix_token_query_activity maps to index 51, so a view inflated from it goes to the
    // GarvelixTokenQueryBinding case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.garvelix_token_query_activity, LAYOUT_NETGUARDTOKENQUERYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notifications_configuration_fragment, LAYOUT_NOTIFICATIONSCONFIGURATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_ird_fragment, LAYOUT_PAYIRDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payees_summary_fragment, LAYOUT_PAYEESSUMMARYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_ap_instruction, LAYOUT_PAYMENTDETAILSAPINSTRUCTION);
    // The _old layout has its own resource id and its own index, 56. It is bound by
    // StatementDetailsBindingImpl, while the plain payment_details_ap_instruction layout at index
    // 55 is bound by CellFormScreenBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_ap_instruction_old, LAYOUT_PAYMENTDETAILSAPINSTRUCTIONOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_base_fragment, LAYOUT_PAYMENTDETAILSBASEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_bulk_payment_fragment, LAYOUT_PAYMENTDETAILSBULKPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_direct_debit_payment_fragment, LAYOUT_PAYMENTDETAILSDIRECTDEBITPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_domestic_payment_fragment, LAYOUT_PAYMENTDETAILSDOMESTICPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_same_day_cleared_payment_fragment, LAYOUT_PAYMENTDETAILSSAMEDAYCLEAREDPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_status_panel, LAYOUT_PAYMENTDETAILSSTATUSPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_details_tax_payment_fragment, LAYOUT_PAYMENTDETAILSTAXPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_list_cell_footer, LAYOUT_PAYMENTLISTCELLFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_list_fragment, LAYOUT_PAYMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_configuration_activity, LAYOUT_PINCONFIGURATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_setup_activity, LAYOUT_PINSETUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.set_new_password_activity, LAYOUT_SETNEWPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_menu_fragment, LAYOUT_SETTINGSMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setup_guide_activity, LAYOUT_SETUPGUIDEACTIVITY);
    // Only one entry is needed for single_tip even though it has two tag strings. Both
    // orientations share the resource id R.layout.single_tip, and the orientation is told apart
    // later from the view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_tip, LAYOUT_SINGLETIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.statement_details, LAYOUT_STATEMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.statements_list_fragment, LAYOUT_STATEMENTSLISTFRAGMENT);
    // Index 74 is keyed by the resource id of calvevia_list_fragment, the same layout whose tag
    // LayoutTagMap lists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calvevia_list_fragment, LAYOUT_TAXCERTIFICATESLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tips_fragment, LAYOUT_TIPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_details_cell, LAYOUT_TRANSACTIONDETAILSCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_details_host_fragment, LAYOUT_TRANSACTIONDETAILSHOSTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_details_item_fragment, LAYOUT_TRANSACTIONDETAILSITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_list_filter_fragment, LAYOUT_TRANSACTIONLISTFILTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transfer_funds_fragment, LAYOUT_TRANSFERFUNDSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verify_email_activity, LAYOUT_VERIFYEMAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verify_sms_activity, LAYOUT_VERIFYSMSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview, LAYOUT_WEBVIEW);
    // welcome_activity is the last registration, at 84. Like single_tip it has a single entry here
    // but two tag strings in LayoutTagMap.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_activity, LAYOUT_WELCOMEACTIVITY);
  }

  /**
   * Builds the binding for one inflated root view. It first maps layoutId to an internal index. An
   * unknown layout returns null without looking at the view at all. For a known layout the view
   * must carry a tag; that tag is compared with the exact tag string or strings allowed for that
   * layout, and the first match picks the binding class constructed with the given component and
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put in the table comes back as 0. Example: a layout with no
    // data-binding tags, passed in as layoutId, yields 0. The method then skips all checks and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive indices are handled, since every registered index is between 1 and 84. A zero
    // result is the missing-key default of SparseIntArray.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered. A view from an unrelated
      // layout with no tag therefore gets null back rather than an exception.
      final Object tag = view.getTag();
      // For a registered layout a missing tag is treated as a hard error: an unchecked
      // RuntimeException propagates to the caller. The caller gets no null to fall back on.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows one pattern. It accepts one exact tag string (two for single_tip and
      // welcome_activity), constructs the binding, or else throws IllegalArgumentException naming
      // the layout and echoing the tag received. No case falls through, because each one either
      // returns or throws.
      switch(localizedLayoutId) {
        // Trace: layoutId R.layout.account_balance_list gives index 1. A view tagged
        // "layout/account_balance_list_0" gets a new AccountStatusBinding, and any other tag
        // raises IllegalArgumentException.
        case  LAYOUT_ACCOUNTBALANCELIST: {
          // Calling equals on the literal rather than on the tag means a tag that is not a String,
          // such as an Integer set by other code, simply fails the match. It then reaches the
          // throw below instead of failing with a ClassCastException.
          if ("layout/account_balance_list_0".equals(tag)) {
            return new AccountStatusBinding(component, view);
          }
          // The message includes the received tag through string concatenation, which calls the
          // tag's toString, so a mismatched layout such as "layout/bottom_sheet_0" shows up in the
          // stack trace.
          throw new IllegalArgumentException("The tag for account_balance_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSUMMARYBOTTOMSHEET: {
          if ("layout/account_summary_bottom_sheet_0".equals(tag)) {
            return new AccountSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_summary_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSUMMARYITEMAMOUNTS: {
          if ("layout/account_summary_item_amounts_0".equals(tag)) {
            return new AccountSummaryItemAmountsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_summary_item_amounts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSUMMARYTOOLBAR: {
          if ("layout/account_summary_toolbar_0".equals(tag)) {
            return new AccountSummaryToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_summary_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSUMMARYTOOLBARSEARCHVIEW: {
          if ("layout/account_summary_toolbar_search_view_0".equals(tag)) {
            return new AccountSummaryToolbarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for account_summary_toolbar_search_view is invalid. Received: " + tag);
        }
        // The tag string includes the layout file name exactly, "account_summary_viewpage" here,
        // so the case accepts only views inflated from that file, even though the index constant
        // is named VIEWPAGE.
        case  LAYOUT_ACCOUNTSUMMARYVIEWPAGE: {
          if ("layout/account_summary_viewpage_0".equals(tag)) {
            return new AccountSummaryPageBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for account_summary_viewpage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVATENETGUARDBYPASSACTIVITY: {
          if ("layout/activate_garvelix_bypass_activity_0".equals(tag)) {
            return new ActivateGarvelixBypassBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activate_garvelix_bypass_activity is invalid. Received: " + tag);
        }
        // Index 8 returns GarvelixTokenBinding only for the tag
        // "layout/activate_garvelix_token_activity_0". The bypass activity's tag at index 7 goes
        // to ActivateGarvelixBypassBinding2 instead.
        case  LAYOUT_ACTIVATENETGUARDTOKENACTIVITY: {
          if ("layout/activate_garvelix_token_activity_0".equals(tag)) {
            return new GarvelixTokenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activate_garvelix_token_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONCHECKACTIVITY: {
          if ("layout/authentication_check_activity_0".equals(tag)) {
            return new AuthenticationCheckBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_check_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMODEACTIVITY: {
          if ("layout/authentication_mode_activity_0".equals(tag)) {
            return new AuthenticationModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_mode_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMODEINFOACTIVITY: {
          if ("layout/authentication_mode_info_activity_0".equals(tag)) {
            return new AuthenticatorInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_mode_info_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMODESETUPBOTTOMSHEET: {
          if ("layout/authentication_mode_setup_bottom_sheet_0".equals(tag)) {
            return new AuthenticationModeSetupBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_mode_setup_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONREQUESTACTIVITY: {
          if ("layout/authentication_request_activity_0".equals(tag)) {
            return new AuthenticationRequestBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_request_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONREQUESTDENIEDACTIVITY: {
          if ("layout/authentication_request_denied_activity_0".equals(tag)) {
            return new AuthDeniedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_request_denied_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONREQUESTERRORACTIVITY: {
          if ("layout/authentication_request_error_activity_0".equals(tag)) {
            return new AuthRequestErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_request_error_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHORISEPAYMENTLISTFRAGMENT: {
          if ("layout/authorise_payment_list_fragment_0".equals(tag)) {
            return new AuthorisePaymentListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for authorise_payment_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHORISEDTHISSESSIONACTIVITY: {
          if ("layout/authorised_this_session_activity_0".equals(tag)) {
            return new AuthorisedThisSessionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for authorised_this_session_activity is invalid. Received: " + tag);
        }
        // basic_dialog_activity is bound by FragmentContainerBinding. Code that casts the result
        // should cast to that class, not to one named after the layout.
        case  LAYOUT_BASICDIALOGACTIVITY: {
          if ("layout/basic_dialog_activity_0".equals(tag)) {
            return new FragmentContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_dialog_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEET: {
          if ("layout/bottom_sheet_0".equals(tag)) {
            return new BottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet is invalid. Received: " + tag);
        }
        // business_account_summary_activity gets AccountSummaryBinding2.
        // account_summary_bottom_sheet at index 2 gets AccountSummaryBindingImpl, a different
        // class, so the two layouts' bindings cannot be swapped.
        case  LAYOUT_BUSINESSACCOUNTSUMMARYACTIVITY: {
          if ("layout/business_account_summary_activity_0".equals(tag)) {
            return new AccountSummaryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for business_account_summary_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSDOCUMENTSMENUFRAGMENT: {
          if ("layout/business_documents_menu_fragment_0".equals(tag)) {
            return new BusinessDocumentsMenuFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for business_documents_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BYPASSCONFIRMATIONACTIVITY: {
          if ("layout/bypass_confirmation_activity_0".equals(tag)) {
            return new BypassConfirmationBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for bypass_confirmation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BYPASSERRORACTIVITY: {
          if ("layout/bypass_error_activity_0".equals(tag)) {
            return new BypassErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bypass_error_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLAPSIBLETOOLBARACTIVITY: {
          if ("layout/collapsible_toolbar_activity_0".equals(tag)) {
            return new CollapsibleToolbarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for collapsible_toolbar_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTUSFRAGMENT: {
          if ("layout/contact_us_fragment_0".equals(tag)) {
            return new ContactUsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_us_fragment is invalid. Received: " + tag);
        }
        // create_payee_fragment is bound by StatementDetailsBinding8. Code that receives this
        // binding should cast to that class, not to one named after the layout.
        case  LAYOUT_CREATEPAYEEFRAGMENT: {
          if ("layout/create_payee_fragment_0".equals(tag)) {
            return new StatementDetailsBinding8(component, view);
          }
          throw new IllegalArgumentException("The tag for create_payee_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMDETAILCELL: {
          if ("layout/custom_detail_cell_0".equals(tag)) {
            return new CustomDetailCellBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_detail_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTLISTFRAGMENT: {
          if ("layout/document_list_fragment_0".equals(tag)) {
            return new CellListStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for document_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITACCOUNTACTIVITY: {
          if ("layout/edit_account_activity_0".equals(tag)) {
            return new AuthoriseFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_account_activity is invalid. Received: " + tag);
        }
        // edit_payee_activity is bound by StatementDetailsBinding4, separate from the
        // StatementDetailsBinding8 used for create_payee_fragment at index 26.
        case  LAYOUT_EDITPAYEEACTIVITY: {
          if ("layout/edit_payee_activity_0".equals(tag)) {
            return new StatementDetailsBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_payee_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ENTERPASSWORDACTIVITY: {
          if ("layout/enter_password_activity_0".equals(tag)) {
            return new EnterPasswordBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for enter_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_EVERYDAYLOGINACTIVITY: {
          if ("layout/everyday_login_activity_0".equals(tag)) {
            return new DralaToBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for everyday_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_EVERYDAYLOGINPASSWORD: {
          if ("layout/everyday_login_password_0".equals(tag)) {
            return new PasswordLogonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for everyday_login_password is invalid. Received: " + tag);
        }
        case  LAYOUT_EVERYDAYLOGINPIN: {
          if ("layout/everyday_login_pin_0".equals(tag)) {
            return new DralaToPinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for everyday_login_pin is invalid. Received: " + tag);
        }
        // fca_transfer_confirmation_dialog is bound by BralaNiaBinding, so views inflated from it
        // expose that class's fields.
        case  LAYOUT_FCATRANSFERCONFIRMATIONDIALOG: {
          if ("layout/fca_transfer_confirmation_dialog_0".equals(tag)) {
            return new BralaNiaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fca_transfer_confirmation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKFRAGMENT: {
          if ("layout/feedback_fragment_0".equals(tag)) {
            return new FormSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FINGERPRINTCONFIGURATIONFRAGMENT: {
          if ("layout/fingerprint_configuration_fragment_0".equals(tag)) {
            return new FingerprintConfigurationBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fingerprint_configuration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FINGERPRINTLOGINACTIVATIONACTIVITY: {
          if ("layout/fingerprint_login_activation_activity_0".equals(tag)) {
            return new FingerprintLoginActivationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fingerprint_login_activation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FIRSTLOGINACTIVITY: {
          if ("layout/first_login_activity_0".equals(tag)) {
            return new FirstLoginBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for first_login_activity is invalid. Received: " + tag);
        }
        // forgot_password_activity is bound by DetailsContainerBinding; the tag must still name
        // forgot_password_activity exactly.
        case  LAYOUT_FORGOTPASSWORDACTIVITY: {
          if ("layout/forgot_password_activity_0".equals(tag)) {
            return new DetailsContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for forgot_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INLINEPINSETUPACTIVITY: {
          if ("layout/inline_pin_setup_activity_0".equals(tag)) {
            return new PinSetupBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for inline_pin_setup_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGECONFIGURATIONFRAGMENT: {
          if ("layout/language_configuration_fragment_0".equals(tag)) {
            return new LanguageSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for language_configuration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGONERRORACTIVITY: {
          if ("layout/logon_error_activity_0".equals(tag)) {
            return new LogonErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logon_error_activity is invalid. Received: " + tag);
        }
        // main_hub_activity yields FenleToActivityBinding, and its nav menu header at index 46
        // yields FenleToNavMenuHeaderBinding2. Each is matched on its own tag string.
        case  LAYOUT_MAINHUBACTIVITY: {
          if ("layout/main_hub_activity_0".equals(tag)) {
            return new FenleToActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_hub_activity is invalid. Received: " + tag);
        }
        // main_hub_nav_menu_fragment, my_details_fragment and settings_menu_fragment map to
        // CellListBinding, CellListBinding2 and CellListBindingImpl. These are three different
        // classes despite the shared prefix.
        case  LAYOUT_MAINHUBNAVMENUFRAGMENT: {
          if ("layout/main_hub_nav_menu_fragment_0".equals(tag)) {
            return new CellListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_hub_nav_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINHUBNAVMENUHEADER: {
          if ("layout/main_hub_nav_menu_header_0".equals(tag)) {
            return new FenleToNavMenuHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for main_hub_nav_menu_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MAKEAPAYMENTFRAGMENT: {
          if ("layout/make_a_payment_fragment_0".equals(tag)) {
            return new StatementDetailsFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for make_a_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEDEVICESACTIVITY: {
          if ("layout/manage_devices_activity_0".equals(tag)) {
            return new ManageDevicesBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for manage_devices_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILEAUTHENTICATORACTIVITY: {
          if ("layout/mobile_authenticator_activity_0".equals(tag)) {
            return new AuthCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_authenticator_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MYDETAILSFRAGMENT: {
          if ("layout/my_details_fragment_0".equals(tag)) {
            return new CellListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for my_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NETGUARDTOKENQUERYACTIVITY: {
          if ("layout/garvelix_token_query_activity_0".equals(tag)) {
            return new GarvelixTokenQueryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for garvelix_token_query_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONSCONFIGURATIONFRAGMENT: {
          if ("layout/notifications_configuration_fragment_0".equals(tag)) {
            return new NotificationPermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notifications_configuration_fragment is invalid. Received: " + tag);
        }
        // pay_ird_fragment is bound by StatementScreenBinding; index 53 leads nowhere else.
        case  LAYOUT_PAYIRDFRAGMENT: {
          if ("layout/pay_ird_fragment_0".equals(tag)) {
            return new StatementScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_ird_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYEESSUMMARYFRAGMENT: {
          if ("layout/payees_summary_fragment_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payees_summary_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSAPINSTRUCTION: {
          if ("layout/payment_details_ap_instruction_0".equals(tag)) {
            return new CellFormScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_ap_instruction is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSAPINSTRUCTIONOLD: {
          if ("layout/payment_details_ap_instruction_old_0".equals(tag)) {
            return new StatementDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_ap_instruction_old is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSBASEFRAGMENT: {
          if ("layout/payment_details_base_fragment_0".equals(tag)) {
            return new PaymentDetailsBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_base_fragment is invalid. Received: " + tag);
        }
        // The payment-detail layouts from index 55 to 63 each map to their own binding class. Bulk
        // payments go to CellFormsBinding and same-day cleared payments to CellFormsBinding3, for
        // example, so a change to one payment type's layout affects only its own case.
        case  LAYOUT_PAYMENTDETAILSBULKPAYMENTFRAGMENT: {
          if ("layout/payment_details_bulk_payment_fragment_0".equals(tag)) {
            return new CellFormsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_bulk_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSDIRECTDEBITPAYMENTFRAGMENT: {
          if ("layout/payment_details_direct_debit_payment_fragment_0".equals(tag)) {
            return new CellFormGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_direct_debit_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSDOMESTICPAYMENTFRAGMENT: {
          if ("layout/payment_details_domestic_payment_fragment_0".equals(tag)) {
            return new CellFormBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_domestic_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSSAMEDAYCLEAREDPAYMENTFRAGMENT: {
          if ("layout/payment_details_same_day_cleared_payment_fragment_0".equals(tag)) {
            return new CellFormsBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_same_day_cleared_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSSTATUSPANEL: {
          if ("layout/payment_details_status_panel_0".equals(tag)) {
            return new CellFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_status_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTDETAILSTAXPAYMENTFRAGMENT: {
          if ("layout/payment_details_tax_payment_fragment_0".equals(tag)) {
            return new FormSectionBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_details_tax_payment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTLISTCELLFOOTER: {
          if ("layout/payment_list_cell_footer_0".equals(tag)) {
            return new PaymentListCellFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_list_cell_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTLISTFRAGMENT: {
          if ("layout/payment_list_fragment_0".equals(tag)) {
            return new PaymentListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_list_fragment is invalid. Received: " + tag);
        }
        // pin_configuration_activity is bound by PaymentFormBinding, while pin_setup_activity at
        // index 67 is bound by PinSetupBindingImpl and inline_pin_setup_activity at 41 by
        // PinSetupBinding2.
        case  LAYOUT_PINCONFIGURATIONACTIVITY: {
          if ("layout/pin_configuration_activity_0".equals(tag)) {
            return new PaymentFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_configuration_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PINSETUPACTIVITY: {
          if ("layout/pin_setup_activity_0".equals(tag)) {
            return new PinSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_setup_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SETNEWPASSWORDACTIVITY: {
          if ("layout/set_new_password_activity_0".equals(tag)) {
            return new SetNewPasswordBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for set_new_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSMENUFRAGMENT: {
          if ("layout/settings_menu_fragment_0".equals(tag)) {
            return new CellListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETUPGUIDEACTIVITY: {
          if ("layout/setup_guide_activity_0".equals(tag)) {
            return new SetupGuideBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for setup_guide_activity is invalid. Received: " + tag);
        }
        // single_tip has two layout variants with their own binding classes. The two tag literals
        // are distinct strings, so at most one can match and the order of the checks does not
        // change the result. Example: a landscape-inflated view tagged "layout-land/single_tip_0"
        // fails the first test and returns TipBinding2.
        case  LAYOUT_SINGLETIP: {
          if ("layout/single_tip_0".equals(tag)) {
            return new TipBinding(component, view);
          }
          // Without this second test a landscape single_tip view would be reported as an invalid
          // tag, even though LayoutTagMap resolves that tag to the same layout id.
          if ("layout-land/single_tip_0".equals(tag)) {
            return new TipBinding2(component, view);
          }
          // This is reached only when the tag is neither orientation's string; for example,
          // "layout/welcome_activity_0" passed with R.layout.single_tip ends here.
          throw new IllegalArgumentException("The tag for single_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_STATEMENTDETAILS: {
          if ("layout/statement_details_0".equals(tag)) {
            return new StatementDetailsBinding6(component, view);
          }
          throw new IllegalArgumentException("The tag for statement_details is invalid. Received: " + tag);
        }
        case  LAYOUT_STATEMENTSLISTFRAGMENT: {
          if ("layout/statements_list_fragment_0".equals(tag)) {
            return new StatusMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for statements_list_fragment is invalid. Received: " + tag);
        }
        // Index 74 accepts only "layout/calvevia_list_fragment_0" and returns
        // RecyclerStatusBindingImpl.
        case  LAYOUT_TAXCERTIFICATESLISTFRAGMENT: {
          if ("layout/calvevia_list_fragment_0".equals(tag)) {
            return new RecyclerStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calvevia_list_fragment is invalid. Received: " + tag);
        }
        // tips_fragment is bound by ProgressStepperFooterBinding, while single_tip at index 71
        // uses TipBinding or TipBinding2.
        case  LAYOUT_TIPSFRAGMENT: {
          if ("layout/tips_fragment_0".equals(tag)) {
            return new ProgressStepperFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tips_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONDETAILSCELL: {
          if ("layout/transaction_details_cell_0".equals(tag)) {
            return new TransactionDetailsCellBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_details_cell is invalid. Received: " + tag);
        }
        // The transaction-details host layout yields PagerStatusBinding and the per-item layout at
        // index 78 yields PaymentDetailsBinding. They are kept apart only by their tag strings and
        // layout ids.
        case  LAYOUT_TRANSACTIONDETAILSHOSTFRAGMENT: {
          if ("layout/transaction_details_host_fragment_0".equals(tag)) {
            return new PagerStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_details_host_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONDETAILSITEMFRAGMENT: {
          if ("layout/transaction_details_item_fragment_0".equals(tag)) {
            return new PaymentDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_details_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONLISTFILTERFRAGMENT: {
          if ("layout/transaction_list_filter_fragment_0".equals(tag)) {
            return new TransactionListFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_list_filter_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERFUNDSFRAGMENT: {
          if ("layout/transfer_funds_fragment_0".equals(tag)) {
            return new TransferFundsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_funds_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFYEMAILACTIVITY: {
          if ("layout/verify_email_activity_0".equals(tag)) {
            return new VerifyEmailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for verify_email_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFYSMSACTIVITY: {
          if ("layout/verify_sms_activity_0".equals(tag)) {
            return new VerifySMSBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for verify_sms_activity is invalid. Received: " + tag);
        }
        // The webview layout accepts "layout/webview_0" and returns WebViewActivityBinding.
        case  LAYOUT_WEBVIEW: {
          if ("layout/webview_0".equals(tag)) {
            return new WebViewActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for webview is invalid. Received: " + tag);
        }
        // welcome_activity checks the landscape tag first and returns WelcomeViewBinding; the
        // portrait tag returns WelcomeBinding. As with single_tip, the literals differ, so the
        // check order does not affect which class is built.
        case  LAYOUT_WELCOMEACTIVITY: {
          if ("layout-land/welcome_activity_0".equals(tag)) {
            return new WelcomeViewBinding(component, view);
          }
          if ("layout/welcome_activity_0".equals(tag)) {
            return new WelcomeBinding(component, view);
          }
          // Any welcome_activity view whose tag matches neither variant, for example a tag with a
          // different orientation prefix, ends here with the received tag in the message.
          throw new IllegalArgumentException("The tag for welcome_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the index is 0, meaning layoutId was not registered here. A null result
    // leaves the layout to whichever other mapper is asked next.
    return null;
  }

  /**
   * Variant for a layout whose root is several views rather than one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is only read when at
    // least one view is present.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view method, and the same 0-means-absent rule applies.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; a registered layout whose first view has no tag
      // throws, as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to a layout resource id, using LayoutTagMap. Both a null
   * tag and an unknown tag give 0, which is also the value getDataBinder treats as unregistered.
   * Example: "layout-land/welcome_activity_0" gives R.layout.welcome_activity, and passing that to
   * getDataBinder selects index 84.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered before the map lookup, so no null key is ever searched for in the
    // map.
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers and returns null for a missing key, so the null test below is
    // what stops an unknown tag from failing with a NullPointerException during unboxing.
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through BrIdNames. Ids 0 to 5 give the six names
   * listed there; any other id gets null from SparseArray.get. Example: 3 gives "viewLogic", and 6
   * gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.brIds.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of two other packages so that layouts they own can be resolved by their own
   * getDataBinder and getLayoutId. Each call builds a new list holding new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The first entry is the mapper from the data-binding library's base adapters package, named
    // by its fully qualified class because it shares this class's simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The second entry is the styleguide package's mapper, also fully qualified to avoid clashing
    // with this class's simple name.
    result.add(new nz.co.belretro.droidbanking.styleguide.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for the binding variable ids, read only by convertBrIdToString. Keys run from 0 to 5
   * with no gaps.
   */
  public static class BrIdNames {
    /**
     * The capacity of 6 matches the six names put below.
     */
    public static final SparseArray<String> brIds = new SparseArray<String>(6);

    static {
      // Id 0 is "_all"; the other five ids name single binding variables such as "model" and
      // "viewLogic".
      brIds.put(0, "_all");
      brIds.put(1, "binding");
      brIds.put(2, "model");
      brIds.put(3, "viewLogic");
      brIds.put(4, "viewPager");
      brIds.put(5, "webview");
    }
  }

  /**
   * Maps each accepted view tag string to its layout resource id, read by getLayoutId. Its tag
   * strings match the literals getDataBinder compares against; a tag listed here but missing from
   * the switch would resolve to a layout id and then be rejected.
   */
  public static class LayoutTagMap {
    /**
     * There are 86 entries: one per layout, plus a second landscape tag for single_tip and for
     * welcome_activity. With HashMap's default 0.75 load factor, a requested capacity of 86 is
     * rounded up to a 128-slot table with a resize threshold of 96, so filling the map never
     * triggers a resize.
     */
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(86);

    static {
      // Keys are full tag strings, including the "layout/" directory prefix and the "_0" ending; a
      // lookup must use the exact string, since HashMap matches keys with equals.
      layoutTags.put("layout/account_balance_list_0", R.layout.account_balance_list);
      layoutTags.put("layout/account_summary_bottom_sheet_0", R.layout.account_summary_bottom_sheet);
      layoutTags.put("layout/account_summary_item_amounts_0", R.layout.account_summary_item_amounts);
      layoutTags.put("layout/account_summary_toolbar_0", R.layout.account_summary_toolbar);
      layoutTags.put("layout/account_summary_toolbar_search_view_0", R.layout.account_summary_toolbar_search_view);
      layoutTags.put("layout/account_summary_viewpage_0", R.layout.account_summary_viewpage);
      layoutTags.put("layout/activate_garvelix_bypass_activity_0", R.layout.activate_garvelix_bypass_activity);
      layoutTags.put("layout/activate_garvelix_token_activity_0", R.layout.activate_garvelix_token_activity);
      layoutTags.put("layout/authentication_check_activity_0", R.layout.authentication_check_activity);
      layoutTags.put("layout/authentication_mode_activity_0", R.layout.authentication_mode_activity);
      layoutTags.put("layout/authentication_mode_info_activity_0", R.layout.authentication_mode_info_activity);
      layoutTags.put("layout/authentication_mode_setup_bottom_sheet_0", R.layout.authentication_mode_setup_bottom_sheet);
      layoutTags.put("layout/authentication_request_activity_0", R.layout.authentication_request_activity);
      layoutTags.put("layout/authentication_request_denied_activity_0", R.layout.authentication_request_denied_activity);
      layoutTags.put("layout/authentication_request_error_activity_0", R.layout.authentication_request_error_activity);
      layoutTags.put("layout/authorise_payment_list_fragment_0", R.layout.authorise_payment_list_fragment);
      layoutTags.put("layout/authorised_this_session_activity_0", R.layout.authorised_this_session_activity);
      layoutTags.put("layout/basic_dialog_activity_0", R.layout.basic_dialog_activity);
      layoutTags.put("layout/bottom_sheet_0", R.layout.bottom_sheet);
      layoutTags.put("layout/business_account_summary_activity_0", R.layout.business_account_summary_activity);
      layoutTags.put("layout/business_documents_menu_fragment_0", R.layout.business_documents_menu_fragment);
      layoutTags.put("layout/bypass_confirmation_activity_0", R.layout.bypass_confirmation_activity);
      layoutTags.put("layout/bypass_error_activity_0", R.layout.bypass_error_activity);
      layoutTags.put("layout/collapsible_toolbar_activity_0", R.layout.collapsible_toolbar_activity);
      layoutTags.put("layout/contact_us_fragment_0", R.layout.contact_us_fragment);
      layoutTags.put("layout/create_payee_fragment_0", R.layout.create_payee_fragment);
      layoutTags.put("layout/custom_detail_cell_0", R.layout.custom_detail_cell);
      layoutTags.put("layout/document_list_fragment_0", R.layout.document_list_fragment);
      layoutTags.put("layout/edit_account_activity_0", R.layout.edit_account_activity);
      layoutTags.put("layout/edit_payee_activity_0", R.layout.edit_payee_activity);
      layoutTags.put("layout/enter_password_activity_0", R.layout.enter_password_activity);
      layoutTags.put("layout/everyday_login_activity_0", R.layout.everyday_login_activity);
      layoutTags.put("layout/everyday_login_password_0", R.layout.everyday_login_password);
      layoutTags.put("layout/everyday_login_pin_0", R.layout.everyday_login_pin);
      layoutTags.put("layout/fca_transfer_confirmation_dialog_0", R.layout.fca_transfer_confirmation_dialog);
      layoutTags.put("layout/feedback_fragment_0", R.layout.feedback_fragment);
      layoutTags.put("layout/fingerprint_configuration_fragment_0", R.layout.fingerprint_configuration_fragment);
      layoutTags.put("layout/fingerprint_login_activation_activity_0", R.layout.fingerprint_login_activation_activity);
      layoutTags.put("layout/first_login_activity_0", R.layout.first_login_activity);
      layoutTags.put("layout/forgot_password_activity_0", R.layout.forgot_password_activity);
      layoutTags.put("layout/inline_pin_setup_activity_0", R.layout.inline_pin_setup_activity);
      layoutTags.put("layout/language_configuration_fragment_0", R.layout.language_configuration_fragment);
      layoutTags.put("layout/logon_error_activity_0", R.layout.logon_error_activity);
      layoutTags.put("layout/main_hub_activity_0", R.layout.main_hub_activity);
      layoutTags.put("layout/main_hub_nav_menu_fragment_0", R.layout.main_hub_nav_menu_fragment);
      layoutTags.put("layout/main_hub_nav_menu_header_0", R.layout.main_hub_nav_menu_header);
      layoutTags.put("layout/make_a_payment_fragment_0", R.layout.make_a_payment_fragment);
      layoutTags.put("layout/manage_devices_activity_0", R.layout.manage_devices_activity);
      layoutTags.put("layout/mobile_authenticator_activity_0", R.layout.mobile_authenticator_activity);
      layoutTags.put("layout/my_details_fragment_0", R.layout.my_details_fragment);
      layoutTags.put("layout/garvelix_token_query_activity_0", R.layout.garvelix_token_query_activity);
      layoutTags.put("layout/notifications_configuration_fragment_0", R.layout.notifications_configuration_fragment);
      layoutTags.put("layout/pay_ird_fragment_0", R.layout.pay_ird_fragment);
      layoutTags.put("layout/payees_summary_fragment_0", R.layout.payees_summary_fragment);
      layoutTags.put("layout/payment_details_ap_instruction_0", R.layout.payment_details_ap_instruction);
      layoutTags.put("layout/payment_details_ap_instruction_old_0", R.layout.payment_details_ap_instruction_old);
      layoutTags.put("layout/payment_details_base_fragment_0", R.layout.payment_details_base_fragment);
      layoutTags.put("layout/payment_details_bulk_payment_fragment_0", R.layout.payment_details_bulk_payment_fragment);
      layoutTags.put("layout/payment_details_direct_debit_payment_fragment_0", R.layout.payment_details_direct_debit_payment_fragment);
      layoutTags.put("layout/payment_details_domestic_payment_fragment_0", R.layout.payment_details_domestic_payment_fragment);
      layoutTags.put("layout/payment_details_same_day_cleared_payment_fragment_0", R.layout.payment_details_same_day_cleared_payment_fragment);
      layoutTags.put("layout/payment_details_status_panel_0", R.layout.payment_details_status_panel);
      layoutTags.put("layout/payment_details_tax_payment_fragment_0", R.layout.payment_details_tax_payment_fragment);
      layoutTags.put("layout/payment_list_cell_footer_0", R.layout.payment_list_cell_footer);
      layoutTags.put("layout/payment_list_fragment_0", R.layout.payment_list_fragment);
      layoutTags.put("layout/pin_configuration_activity_0", R.layout.pin_configuration_activity);
      layoutTags.put("layout/pin_setup_activity_0", R.layout.pin_setup_activity);
      layoutTags.put("layout/set_new_password_activity_0", R.layout.set_new_password_activity);
      layoutTags.put("layout/settings_menu_fragment_0", R.layout.settings_menu_fragment);
      layoutTags.put("layout/setup_guide_activity_0", R.layout.setup_guide_activity);
      // This entry and the next map two different tags to the same resource id. getLayoutId
      // returns R.layout.single_tip for either, and getDataBinder then tells them apart by
      // comparing the tag again.
      layoutTags.put("layout/single_tip_0", R.layout.single_tip);
      layoutTags.put("layout-land/single_tip_0", R.layout.single_tip);
      layoutTags.put("layout/statement_details_0", R.layout.statement_details);
      layoutTags.put("layout/statements_list_fragment_0", R.layout.statements_list_fragment);
      // The calvevia_list_fragment tag resolves to its own resource id, which
      // INTERNAL_LAYOUT_ID_LOOKUP maps to index 74.
      layoutTags.put("layout/calvevia_list_fragment_0", R.layout.calvevia_list_fragment);
      layoutTags.put("layout/tips_fragment_0", R.layout.tips_fragment);
      layoutTags.put("layout/transaction_details_cell_0", R.layout.transaction_details_cell);
      layoutTags.put("layout/transaction_details_host_fragment_0", R.layout.transaction_details_host_fragment);
      layoutTags.put("layout/transaction_details_item_fragment_0", R.layout.transaction_details_item_fragment);
      layoutTags.put("layout/transaction_list_filter_fragment_0", R.layout.transaction_list_filter_fragment);
      layoutTags.put("layout/transfer_funds_fragment_0", R.layout.transfer_funds_fragment);
      layoutTags.put("layout/verify_email_activity_0", R.layout.verify_email_activity);
      layoutTags.put("layout/verify_sms_activity_0", R.layout.verify_sms_activity);
      layoutTags.put("layout/webview_0", R.layout.webview);
      // welcome_activity lists its landscape tag before its portrait tag, the same order its
      // switch case tests them. The keys differ, so neither put overwrites the other, and both
      // resolve to R.layout.welcome_activity.
      layoutTags.put("layout-land/welcome_activity_0", R.layout.welcome_activity);
      layoutTags.put("layout/welcome_activity_0", R.layout.welcome_activity);
    }
  }
}
