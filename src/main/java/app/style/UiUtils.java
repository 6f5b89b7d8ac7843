package app.style;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import app.accounts.summary.AccountSummaryPresenter;
import app.config.AnalyticsConfig;
import app.core.NameValue;
import app.core.NameValuePair;
import app.core.WrappedException;
import app.di2.AppComponent;
import app.payments.currency.CurrencyException;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;
import app.ui.ImageProvider;
import app.ui.MessageDialogRunnable;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.MaxLengthFilter;

import accounts.model.store.AccountList;
import analytics.tracking.LogSink;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.SegmentedByteString;
import okio.Sink;
import okio.Source;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextDotMessage;
import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.apache.commons.lang3.SerializationException;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public final class UiUtils {

   /**
    * Returns the reduced character set accepted by internet banking fields.
    */
   @NonNull
   public static String getIbReducedCharacterSet(@NonNull final Context context) {
      return context.getString(R.string.IBReducedCharacterSet);
   }

   public static Typeface regularTypeface = null;
   public static Typeface regularItalicTypeface = null;

   public static Typeface boldTypeface = null;
   public static Typeface boldItalicTypeface = null;

   public static Typeface semiboldTypeface = null;
   public static Typeface semiboldItalicTypeface = null;

   public static String[] strings;

   @Deprecated
   @NonNull
   public static Typeface getTypefaceForStyle(@NonNull final FontHelper.FontStyle fontStyle) {
      // This maps by the enum's declaration position, not by name. Reordering or inserting
      // constants in the style enum changes which face each style gets. Any position beyond 5
      // falls back to regular.
      switch (fontStyle.ordinal()) {
         case 0:
            return getRegularTypeface();
         case 1:
            return getRegularItalicTypeface();
         case 2:
            return getBoldTypeface();
         case 3:
            return getBoldItalicTypeface();
         case 4:
            return getSemiboldTypeface();
         case 5:
            return getSemiboldItalicTypeface();
         default:
            return getRegularTypeface();
      }
   }

   public static InputFilter[] createInputFilters(@NonNull final String acceptedCharacters,
                                                  final int length) {
      // Filters run in array order, so the length limit counts only the characters the whitelist
      // let through.
      return new InputFilter[] {new CharacterWhitelistFilter(acceptedCharacters),
            new MaxLengthFilter(length)};
   }

   /**
    * Search headers for a particular key, returns the associated value
    * @return header value for the given key
    */
   @Nullable
   public static String findHeaderValue(@Nullable final String key, @Nullable final List<NameValue> headers) {
      // Null or empty headers return null before the key is used.
      if(headers == null || headers.size() == 0) {
         return null;
      }

      // Names are compared case-sensitively and the first match wins, so "Content-Type" will not
      // find the "Content-type" added in createJsonHeaders.
      for(NameValue keyValue : headers) {
         if(key.equals(keyValue.getName())) {
            return keyValue.getValue();
         }
      }

      return null;
   }

   /**
    * Returns access to the root DI component.
    * @return The appComponent
    */
   public static AppComponent getAppComponent() {
      // reading a static field makes sure the app class is initialised
      final int initMarker = DroidBusinessBankingApp.initMarker;
      // The application instance must be this app's subclass, otherwise the cast throws
      // ClassCastException.
      return (AppComponent) ((DroidBusinessBankingApp) BNZApplication.instance).appComponent;
   }

   public static void drawTextAtBaseline(final Canvas canvas, final String text, final int left, final int baseline, final Paint paint) {
      // Null draws as an empty string rather than throwing.
      final String text2 = text != null? text : "";
      final Paint.FontMetrics metrics = paint.getFontMetrics();
      // metrics.top is negative, the distance above the baseline, so this offset is positive. The
      // y argument therefore acts as the top of the text box. With top = -20, the glyph baseline
      // lands at y + 20.
      final int baselineOffset = -(int)metrics.top;

      canvas.drawText(text2, 0, text2.length(), left, baseline + baselineOffset, paint);
   }

   /**
    * Whether this AssertionError has a cause and a message containing "getsockname failed".
    *
    * @param $this$isAndroidGetsocknameError the error to check
    * @return true if the error matches
    */
   public static final boolean isAndroidGetsocknameError(final AssertionError $this$isAndroidGetsocknameError) {
      Intrinsics.checkParameterIsNotNull($this$isAndroidGetsocknameError, "$this$isAndroidGetsocknameError");
      // Both a cause and a message are required, and an error lacking either never matches.
      return $this$isAndroidGetsocknameError.getCause() != null
            && $this$isAndroidGetsocknameError.getMessage() != null
            && StringsKt.contains($this$isAndroidGetsocknameError.getMessage(),
            "getsockname failed", false);
   }

   public static boolean hasSubscription(@NonNull IPushNotificationSubscriptionProvider.NotificationType notificationType,
                                         SubscriptionList subscriptions) {
      return findMatchingSubscription(notificationType, subscriptions) != null;
   }

   public static boolean isPositiveMoneyAmount(@Nullable String amount) {
      try {
         Currency currency = Currency.baseCurrency;
         if (amount == null || amount.length() == 0) {
            amount = "0";
         }
         if (currency == null) {
            currency = Currency.defaultCurrency;
         }
         String trim = amount.trim();
         final boolean negative;
         // The sign is stripped before the currency prefix, so "-" must come first. A "-" after
         // the prefix falls to the invalid-character check.
         if (trim.startsWith("-")) {
            trim = trim.substring(1).trim();
            negative = true;
         } else {
            negative = false;
         }
         if (trim.startsWith(currency.prefix)) {
            trim = trim.substring(currency.prefix.length());
         }

         if (trim.endsWith(currency.suffix)) {
            trim = trim.substring(0, trim.length() - currency.suffix.length());
         }

         final String trim2 = trim.trim();
         boolean hasDigits = false;
         int decimalIndex = -1;
         // Validates the whole string before any number is built. Digits after the decimal
         // separator may not exceed decimalDigits, only one separator is allowed, and grouping
         // characters may appear only before it. Any other character makes the method return
         // false.
         for (int i = 0; i < trim2.length(); i++) {
            final char charAt = trim2.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
               // With decimalDigits 2, "1.234" has the separator at index 1 and reaches digit
               // index 4, so 4 - 1 = 3 > 2 and it is rejected.
               if (decimalIndex != -1 && i - decimalIndex > currency.decimalDigits) {
                  throw new CurrencyException("Fractional digit length exceeded");
               }
               hasDigits = true;
            } else if (charAt == currency.decimalSeparator) {
               if (decimalIndex != -1) {
                  throw new CurrencyException("Additional decimal separator character");
               }
               decimalIndex = i;
            } else {
               if (charAt != currency.thousandsSeparator) {
                  throw new CurrencyException("Invalid character " + charAt);
               }
               if (decimalIndex != -1) {
                  throw new CurrencyException("Grouping character not expected");
               }
            }
         }
         if (!hasDigits) {
            throw new CurrencyException("No digits found");
         }
         String replace = trim2.replace("" + currency.thousandsSeparator, "");
         if (currency.decimalSeparator != '.') {
            replace = replace.replace("" + currency.decimalSeparator, ".");
         }
         // Rounding mode 4 is HALF_UP, but the loop above already limits the fraction to
         // decimalDigits, so setScale only pads. "1,234.50" becomes "1234.50" and returns true.
         // "0", "-0.00", and empty or null input all return false.
         return new BigDecimal((negative ? "-" : "") + replace).setScale(currency.decimalDigits, 4).compareTo(BigDecimal.ZERO) > 0;
      } catch (final CurrencyException ex) {
         return false;
      }
   }


   public static void underlineText(@NonNull final TextView textView, @NonNull final String txtToUnderline) {
      final String fullText = textView.getText().toString();

      final int start = fullText.indexOf(txtToUnderline);
      final int end = start + txtToUnderline.length();

      final SpannableString styledText = new SpannableString(fullText);
      // Only the first occurrence of txtToUnderline is underlined.
      styledText.setSpan(new UnderlineSpan(), start, end, 0);

      textView.setText(styledText);
   }



   /**
    * Log an Error message to Application insights.
    *
    * @param sender     The source file that reports the error
    * @param logMessage A message containing details on the error
    */
   public static void logError(@NonNull final String sender, @NonNull final String logMessage) {
      logFormattedMessage(((AppComponent) BNZApplication.instance.appComponent).getTokenStore(), sender, logMessage);
   }

   /**
    * Log an Exception message to Application insights.
    *
    * @param sender     The source file that caught the Exception
    * @param throwable  The exception that was caught
    * @param logMessage A message containing details on the exception - ideally containing specifics of what caused it
    */
   public static void logException(@NonNull final String sender, @NonNull final Throwable throwable,
                                   @NonNull final String logMessage) {
      logRuntimeError(((AppComponent) BNZApplication.instance.appComponent).getTokenStore(), sender, logMessage);
   }

   public static void logFormattedMessage(@NonNull final LogSink logSink, @NonNull final String sender, @NonNull final String logMessage) {
      logRuntimeError(logSink, sender, logMessage);
   }

   public static void logAndThrow(@NonNull final LogSink logSink, @NonNull final String sender, @NonNull final String logMessage) {
      // The message is logged before throwing, so it is recorded even if a caller catches the
      // exception.
      logFormattedMessage(logSink, sender, logMessage);
      throw new RuntimeException(logMessage);
   }

   public static void logRuntimeError(@NonNull final LogSink logSink, @NonNull final String sender, @NonNull final String logMessage) {
      // Every entry uses the same fixed category and event names, with the detail formatted as
      // "sender:message".
      logSink.logError(
            "ApplicationRuntimeExceptions",
            "UnexpectedRuntimeException",
            String.format("%s:%s", sender, logMessage));
   }

   @NonNull
   public static SpannableString createRelativeSizeText(@Nullable final String text, final int start, final int end) {
      // If the text is shorter than end, an empty span is returned, not the original text. The
      // marked range is drawn at 75% size.
      if (text == null || text.length() < end) {
         return new SpannableString("");
      }
      final SpannableString spannableString = new SpannableString(text);
      spannableString.setSpan(new RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spannableString;
   }

   @Nullable
   public static Money parseMoney(@Nullable final String moneyString) {
      // Blank input gives null before any parse. parseMoneySafe instead passes every input, null
      // included, to the constructor.
      if (StringUtil.isBlank(moneyString)) {
         return null;
      }

      try {
         return new Money(moneyString, Currency.baseCurrency);
      } catch (CurrencyException ex) {
         ex.getMessage();
         return null;
      }
   }

   /**
    * Creates a new instance of a {@link Money} object for the amount expressed by
    * moneyString in the specified currency, or a "not available" amount if it cannot be parsed.
    * @param moneyString a numerical {@link String} representation
    * @param currency to apply to the resultant monetary object
    * @return a representation of the specified moneyString
    */
   @NonNull
   public static Money parseMoneyOrNotAvailable(@NonNull final Context context, @Nullable final String moneyString, @Nullable final Currency currency) {
      Money money;
      // Only null or exactly "" skips parsing. Whitespace-only text goes to the constructor and
      // becomes "not available" only if that throws.
      if (moneyString == null || moneyString.equals("")) {
         money = new Money(currency, context.getString(R.string.AccountBalancesActivity_NotAvailable));
      } else {
         try {
            money = new Money(moneyString, currency);
         } catch (CurrencyException e) {
            e.getMessage();
            money = new Money(currency, context.getString(R.string.AccountBalancesActivity_NotAvailable));
         }
      }
      return money;
   }

   /**
    * Parses the amount in the base currency, returning null if it cannot be parsed.
    *
    * @param moneyString a numerical {@link String} to convert
    * @return a resulting {@link Money} object.
    */
   @Nullable
   public static Money parseMoneySafe(@Nullable final String moneyString) {
      try {
         return new Money(moneyString, Currency.baseCurrency);
      } catch (final CurrencyException ex) {
         ex.getMessage();
         return null;
      }
   }

   /**
    * Intended to collate common cell binding code.
    *
    * @param account         The account used to drive the model up.
    * @param accountCode     A placeholder string
    * @param model           The flexiModel to collate.
    * @param analyticsConfig Used to verify debug flags
    * @param imageProvider   Used to look up any associated images with this account.
    */
   public static void bindAccountCell(@NonNull final Account account, final String accountCode, @NonNull final SGCellFlexiModel model, @NonNull final AnalyticsConfig analyticsConfig,
                                      @NonNull final ImageProvider imageProvider) {
      model.subtitleText.set(account.productName);

      if (StringUtils.isEmpty((String) StringUtils.defaultString(account.formattedAccountNumber, accountCode))) {
         model.hasCaption.set(false);
      } else {
         model.captionText.set(StringUtils.defaultString(account.formattedAccountNumber, accountCode));
         model.hasCaption.set(true);
      }

      // Account balance, if not hidden
      if (!account.balanceHidden) {
         final String accountBalance =
               account.formatAvailableBalance(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
                     Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
         // The balance goes in the value slot when a caption exists. Otherwise the balance itself
         // becomes the caption and the value slot is hidden.
         if (model.hasCaption.get()) {
            model.valueText.set(accountBalance);
            model.hasValue.set(true);
         } else {
            model.captionText.set(accountBalance);
            model.hasCaption.set(true);
            model.hasValue.set(false);
         }
      }

      // Account icon
      if (analyticsConfig.isDebugMode()) {
         model.leftDetails.iconBitmap.set(imageProvider.loadImage(account.accountNumber));
      }
   }

   /**
    * Intended to collate common fromCell code.
    *
    * @param context         The context to load resources from.
    * @param account         The account used to drive the model up.
    * @param placeholder     A placeholder string for the model.
    * @param flexiModel      The flexiModel to collate.
    * @param analyticsConfig Used to verify debug flags
    * @param imageProvider   Used to look up any associated images with the account.
    */
   public static void bindFromAccountCell(@NonNull final Context context, @NonNull final Account account,
                                          final String placeholder, @NonNull final SGCellFlexiModel flexiModel,
                                          @NonNull final AnalyticsConfig analyticsConfig, @NonNull final ImageProvider imageProvider) {
      flexiModel.titleText.set(context.getString(R.string.From));
      // A null account shows just the placeholder as subtitle, and the "From" title is set in both
      // cases.
      if (account != null) {
         bindAccountCell(account, placeholder, flexiModel, analyticsConfig, imageProvider);
      } else {
         flexiModel.subtitleText.set(placeholder);
      }
   }

   public static void setRefreshingDefault(AccountSummaryPresenter.View v, boolean refreshing, int mask, Object obj) {
      // Bit 0 of mask means refreshing was omitted, and its default is true.
      if ((mask & 1) != 0) {
         refreshing = true;
      }
      v.setRefreshing(refreshing);
   }

   public static Typeface getRegularTypeface() {
      // Each face is loaded from the application's assets on first use and cached in a public
      // static field. The application instance must exist by then.
      if (regularTypeface == null) {
         regularTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-Regular.otf");
      }
      return regularTypeface;
   }

   public static Typeface getRegularItalicTypeface() {
      if (regularItalicTypeface == null) {
         regularItalicTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-RegularItalic.otf");
      }
      return regularItalicTypeface;
   }

   /**
    * Scrolls up so that the first visible child is not above the top of the NestedScrollView.
    *
    * @param scrollView The view that should be scrolled to its first child view.
    */
   public static void scrollToFirstVisibleChild(@NonNull NestedScrollView scrollView) {
      // Only the first visible child is considered, and the loop stops there whether or not it
      // scrolls.
      for (int index = 0; index < scrollView.getChildCount(); index++) {
         if (scrollView.getChildAt(index).getVisibility() == View.VISIBLE) {
            View childView = scrollView.getChildAt(index);
            // The same array is reused for both locations, so scrollViewY must be read before the
            // second call overwrites it.
            int[] scrollViewLocation = new int[2];
            scrollView.getLocationOnScreen(scrollViewLocation);
            int scrollViewY = scrollViewLocation[1];
            childView.getLocationOnScreen(scrollViewLocation);
            int childY = scrollViewLocation[1];
            // A positive diff means the child's top is above the scroll view's top on screen. For
            // a view at y 100 and a child at y 40, it scrolls by -60. It never scrolls down.
            int diff = scrollViewY - childY;
            if (diff > 0) {
               int childTop = scrollViewLocation[1];
               scrollView.smoothScrollBy(0, -diff);
            }

            break;
         }
      }
   }

   /**
    * Converts a {@link Serializable} instance to its exact clone via serialization
    * @param object [Serializable] to clone
    * @param <T> type type
    * @return cloned type
    * @throws SerializationException if exceptions occur whilst serializing or deserializing the source object
    */
   @SuppressWarnings("unchecked")
   public static <T extends Serializable> T cloneSerializable(T object) {
      // Classes are resolved through the object's own class loader, so types loaded by a different
      // loader than this class can still be read back. Either stream failure surfaces as a
      // SerializationException.
      return SerializationUtils.clone(object);
   }

   public static final Sink socketSink(final Socket $this$sink) throws IOException {
      Intrinsics.checkParameterIsNotNull($this$sink, "$this$sink");
      // The sink returned is wrapped by the socket timeout, and the inner stream sink shares that
      // same timeout.
      return Okio.sink($this$sink);
   }

   public static final Source socketSource(final Socket $this$source) throws IOException {
      Intrinsics.checkParameterIsNotNull($this$source, "$this$source");
      return Okio.source($this$source);
   }

   public static final Source streamSource(final InputStream $this$source) {
      Intrinsics.checkParameterIsNotNull($this$source, "$this$source");
      // A plain Timeout is used here, so there is no socket-bound timeout as in the socket
      // variants.
      return Okio.source($this$source);
   }

   @NonNull
   public static List<NameValue> createJsonHeaders(@NonNull final String clientId) {
      // A new mutable list is returned each call, so callers may append their own headers.
      final ArrayList<NameValue> headers = new ArrayList<>();
      headers.add(new NameValuePair("Accept", "application/json"));
      headers.add(new NameValuePair("Content-type", "application/json"));
      headers.add(new NameValuePair("X-API-CLIENT-ID", clientId));
      return headers;
   }

   /**
    * Returns the index of the segment that holds the byte at the given position.
    */
   public static final int findSegmentIndex(final SegmentedByteString $this$segment, final int pos) {
      // Binary search over the first segments.length entries of the directory for pos + 1. An
      // exact hit returns that index, and a miss returns the insertion point, the first entry
      // greater than pos + 1. For directory [3, 7, 10], pos 2 searches 3 and returns 0, while pos
      // 3 searches 4, misses with l = 1, and returns 1.
      Intrinsics.checkParameterIsNotNull($this$segment, "$this$segment");
      int i = pos + 1;
      int size = $this$segment.getSegments$okio().length;
      Intrinsics.checkParameterIsNotNull($this$segment.getDirectory$okio(), "$this$binarySearch");
      int l = 0;
      int h = size - 1;
      while (true) {
         int m;
         if (l <= h) {
            final int n = l + h;
            // The unsigned shift keeps the midpoint non-negative even if l + h overflows int.
            m = (n >>> 1);
            final int i2 = $this$segment.getDirectory$okio()[m];
            if (i2 < i) {
               l = m + 1;
               continue;
            }
            if (i2 > i) {
               h = m - 1;
               continue;
            }
         } else {
            // The not-found encoding is -(insertion point) - 1, so ~m below recovers l. A found m
            // is already non-negative and passes through unchanged.
            m = -l - 1;
         }
         if (m < 0) {
            m = ~m;
         }
         return m;
      }
   }

   public static final Sink appendingSink(final File $this$appendingSink) {
      try {
         Intrinsics.checkParameterIsNotNull($this$appendingSink, "$this$appendingSink");
         return Okio.appendingSink($this$appendingSink);
      } catch (Throwable thrown) {
         // The FileOutputStream failure is thrown unchanged rather than wrapped.
         throw rethrow(thrown);
      }
   }

   public static Typeface getSemiboldTypeface() {
      if (semiboldTypeface == null) {
         semiboldTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-Semibold.otf");
      }
      return semiboldTypeface;
   }

   @Deprecated
   public static void applyFontStyle(@NonNull final FontHelper.FontStyle fontStyle, @Nullable final View view) {
      if (view == null) {
         return;
      }
      // The layout editor preview keeps the view's own typeface. Views that are not TextViews are
      // ignored.
      if (view.isInEditMode()) {
         return;
      }

      Typeface typeface = getTypefaceForStyle(fontStyle);

      if (view instanceof TextView) {
         final TextView textView = (TextView) view;
         textView.setTypeface(typeface);
      }
   }

   public static Typeface getSemiboldItalicTypeface() {
      if (semiboldItalicTypeface == null) {
         semiboldItalicTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-SemiboldItalic.otf");
      }
      return semiboldItalicTypeface;
   }

   public static void setTextSizePx(float textSizePx, @Nullable final View view) {
      if (view == null) {
         return;
      }

      if (view instanceof TextView) {
         final TextView textView = (TextView) view;
         // A pixel unit ignores the user's font scale, unlike the sp unit.
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
      }
   }

   @BindingAdapter({"text"})
   public static void bindMessageText(@NonNull final SGTextDotMessage messageView, @NonNull final ObservableField<String> messageText) {
      messageView.setMessageText(messageText.get());
   }
   public static Sink fileSink(final File $this$sink, boolean append, final int mask, final Object obj) {
      try {
         // Bit 0 of mask means the caller omitted append, so the default false replaces whatever
         // was passed. obj is not read.
         if ((mask & 1) != 0) {
            append = false;
         }
         Intrinsics.checkParameterIsNotNull($this$sink, "$this$sink");
         return Okio.sink($this$sink, append);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static void applyDialogFont(@NonNull final ProgressDialog progressDialog) {
      // Any failure, such as a missing message view or font asset, is swallowed and the dialog
      // keeps its default font.
      try {
         applyFontStyle(FontHelper.FontStyle.Regular, progressDialog.findViewById(android.R.id.message));
      } catch (Exception ex) {
         // ignored
      }
   }

   @BindingAdapter({"filters"})
   public static void bindFilters(@NonNull final TextView textView, @Nullable final InputFilter[] values) {
      // A null array leaves the existing filters in place rather than clearing them.
      if (values != null) {
         textView.setFilters(values);
      }
   }

   public static final boolean arrayRangeEquals(final byte[] a, final int aOffset, final byte[] b, final int bOffset, final int byteCount) {
      Intrinsics.checkParameterIsNotNull(a, "a");
      Intrinsics.checkParameterIsNotNull(b, "b");
      for (int i = 0; i < byteCount; i++) {
         // There is no bounds check, so callers must keep both offset ranges inside their arrays.
         // A byteCount of 0 returns true.
         if (a[i + aOffset] != b[i + bOffset]) {
            return false;
         }
      }
      return true;
   }

   public static void showConfirmDialogDefault(FingerprintConfigurationViewLogic.FingerprintConfigurationView v, String text, String title,
                                               String positive, final int buttonRes, int mask, Object obj) {
      int titleMask = mask & 4;
      // Bit 8 of mask means buttonRes was omitted, and 0 is passed instead. Bit 4 means positive
      // was omitted, and null is passed instead.
      v.showConfirmDialog(text, title, titleMask != 0 ? null : positive, (mask & 8) != 0 ? 0 : buttonRes);
   }

   public static final void checkOffsetAndCount(final long $this$checkOffsetAndCount, final long offset, final long byteCount) {
      // (offset | byteCount) < 0 is true when either value is negative, because the sign bit
      // survives the OR. Comparing size - offset with byteCount avoids the overflow that offset +
      // byteCount could hit. For size 10 and offset 4, byteCount 6 passes and 7 throws.
      if ((offset | byteCount) < 0L || offset > $this$checkOffsetAndCount || $this$checkOffsetAndCount - offset < byteCount) {
         throw new ArrayIndexOutOfBoundsException("size=" + $this$checkOffsetAndCount + " offset=" + offset + " byteCount=" + byteCount);
      }
   }

   /**
    * Posts the message to the user if the activity is not finishing.
    *
    * @param errorMessage can't be null
    * @param activity     can't be null
    */
   @Deprecated
   public static void postIfNotFinishing(String errorMessage, Activity activity) {
      boolean notFinishing;
      // Nothing is posted when the activity is finishing.
      if (activity.isFinishing()) {
         activity.getClass().getSimpleName();
         notFinishing = false;
      } else {
         notFinishing = true;
      }
      if (notFinishing) {
         // new Handler() binds to the calling thread's Looper, so this must be called on a thread
         // that has one, normally the main thread. The dialog is posted, so it appears after the
         // current work finishes.
         new Handler().post(new MessageDialogRunnable(errorMessage, activity, null));
      }
   }

   /**
    * Serializes and then deserializes the given object, returning a cloned object.
    *
    * Throws WrappedException containing the underlying Exception if either step fails.
    *
    * @param object an object to pass
    * @return returns a cloned instance of object
    */
   @Deprecated
   public static synchronized <T> T cloneViaSerialization(final T object)  {
      if (object == null) {
         return null;
      }

      try {
         final ByteArrayOutputStream baos = new ByteArrayOutputStream();
         final ObjectOutputStream outputStream = new ObjectOutputStream(baos);
         outputStream.writeObject(object);

         final ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
         final ObjectInputStream inputStream = new ObjectInputStream(bais);

         @SuppressWarnings("unchecked")
         final T result = (T) inputStream.readObject();
         return result;
      } catch (final Exception ex) {
         throw new WrappedException("Exception occured while cloning " + object.getClass().getName(), ex);
      }
   }

   public static Point measureTextSize(String text, Paint paint) {
      if (text == null) {
         text = "";
      }
      final Rect textBounds = new Rect();
      paint.getTextBounds(text, 0, text.length(), textBounds);
      final Paint.FontMetrics metrics = paint.getFontMetrics();

      final int width = Math.max(textBounds.width(), 0);
      // Height comes from the font metrics, not the glyph bounds, so every string in the same
      // paint gets the same height. With top -20 and bottom 5, it is 25. Width still comes from
      // the actual glyph bounds.
      final int height = (int)(metrics.bottom - metrics.top);

      return new Point(width, height);
   }

   /**
    * Draw a text string so that its right edge is at a given point. When the optional {@code shadow} paint argument is
    * provided, the text is drawn with a one-pixel drop shadow in a separate colour.
    *
    * @param canvas target canvas to draw text into.
    * @param str the text string.
    * @param right the x-ordinate of the rightmost pixel of the text.
    * @param baseline the y-ordinate of the marker line for the text.
    * @param paint text drawing style.
    * @param shadow an optional paint describing the shadow colour.
    */
   public static void drawRightAlignedText(final Canvas canvas, final String str, final int right, final int baseline, final Paint paint, final Paint shadow) {
      if (shadow != null) {
         // The shadow is measured with its own paint, so its right edge lines up even if the two
         // paints differ in size. It is drawn one pixel lower and before the main text, which then
         // paints over it.
         final Point sizeShadow = measureTextSize(str, shadow);
         drawTextAtBaseline(canvas, str, right - sizeShadow.x, baseline +1, shadow);
      }

      final Point size = measureTextSize(str, paint);
      drawTextAtBaseline(canvas, str, right - size.x, baseline, paint);
   }

   /**
    * Draws text starting at the given left position, with an optional one-pixel drop shadow.
    *
    * @param left left end of string.
    * @param baseline baseline of string.
    * @param paint the text's paint.
    * @param shadow the text's shadow.
    */
   public static void drawTextWithShadow(final Canvas canvas, final String str, final int left, final int baseline, final Paint paint, final Paint shadow) {
      // The shadow is drawn first and one pixel lower, so the main text sits on top.
      if (shadow != null) {
         drawTextAtBaseline(canvas, str, left, baseline+1, shadow);
      }
      drawTextAtBaseline(canvas, str, left, baseline, paint);
   }

   /*
    * Draw text with its right edge at 'left', ending in an ellipsis if the text is wider than 'width'.
    */
   public static void drawEllipsizedText(final Canvas canvas, String str, final int left, final int baseline, final Paint paint, final int width) {
      if (str == null) {
         str = "";
      }

      final String ellipsis = "...";
      final Point ellipsisSize = measureTextSize(ellipsis, paint);
      final Point fullSize = measureTextSize(str, paint);

      // All x positions here count leftwards from left, which is the right edge. The truncated
      // text ends where the ellipsis begins, and the ellipsis ends at left.
      if (fullSize.x <= width) {
         drawTextAtBaseline(canvas, str, left - fullSize.x, baseline, paint);
      } else {
         final int maxTextWidth = width - ellipsisSize.x;
         // With measureForwards true, breakText counts how many leading characters fit within
         // maxTextWidth. The ellipsis width is reserved before counting.
         final int numChars = paint.breakText(str, true, maxTextWidth, null);
         final String shortendString = str.substring(0, numChars);
         final Point shortenedSize = measureTextSize(shortendString, paint);

         drawTextAtBaseline(canvas, shortendString, left - shortenedSize.x - ellipsisSize.x, baseline, paint);
         drawTextAtBaseline(canvas, ellipsis, left - ellipsisSize.x, baseline, paint);
      }
   }

   /*
    * Draw text with an ellipsis if the text is wider than 'width', and return the size of the drawn text.
    * A one-unit screen spacing is left between the text and the ellipsis.
    */
   public static Point drawEllipsizedTextAndMeasure(final Canvas canvas, String str, final int left, final int baseline, final Paint paint, final int width, int leftOffset) {
      if (str == null) {
         str = "";
      }

      final String ellipsis = "...";
      final Point ellipsisSize = measureTextSize(ellipsis, paint);
      final Point fullSize = measureTextSize(str, paint);

      if (fullSize.x <= width) {
         drawTextAtBaseline(canvas, str, left, baseline, paint);
         return fullSize;
      } else {
         // A 1dp gap separates the truncated text from the ellipsis and is subtracted from the
         // available width before breaking.
         final int ellipsisGap = Screen.dpToPx(1);
         final int maxTextWidth = width - ellipsisSize.x - ellipsisGap;
         final int numChars = paint.breakText(str, true, maxTextWidth, null);
         final String shortendString = str.substring(0, numChars);
         final Point shortenedSize = measureTextSize(shortendString, paint);

         drawTextAtBaseline(canvas, shortendString, left, baseline, paint);
         drawTextAtBaseline(canvas, ellipsis, left + shortenedSize.x + ellipsisGap, baseline, paint);

         return new Point(shortenedSize.x + ellipsisSize.x, shortenedSize.y + ellipsisSize.y);
      }
   }

   public static Point drawEllipsizedTextWithShadow(final Canvas canvas, String str, final int left, final int baseline, final Paint paint, final Paint shadow, final int width, int leftOffset) {
      // Only the main text's size is returned. The shadow pass is drawn one pixel lower and its
      // measurement is discarded.
      if (shadow != null) {
         drawEllipsizedTextAndMeasure(canvas, str, left, baseline+1, shadow, width, leftOffset);
      }
      return drawEllipsizedTextAndMeasure(canvas, str, left, baseline, paint, width, leftOffset);
   }

   /**
    * Converts a {@link Drawable} to a {@link Bitmap}.
    *
    * @param drawable The {@link Drawable} from which to create a {@link Bitmap}
    * @return the resultant {@link Bitmap} object.
    */
   public static Bitmap toBitmap(final Drawable drawable) {
      // A BitmapDrawable's own bitmap is returned as is, so drawing on the result alters that
      // drawable's image.
      if (drawable instanceof BitmapDrawable) {
         BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
         bitmapDrawable.getBitmap().getWidth();
         bitmapDrawable.getBitmap().getHeight();
         return bitmapDrawable.getBitmap();
      }
      // Any other drawable is rendered at its intrinsic size. Bitmap.createBitmap rejects zero or
      // negative dimensions, so drawables without an intrinsic size cannot go through this path.
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      canvas.save();
      bitmap.getWidth();
      bitmap.getHeight();
      return bitmap;
   }

   public static final String byteToHex(byte $this$byteToHex) {
      char[] cArr2 = new char[2];
      char[] cArr = "0123456789abcdef".toCharArray();
      // A byte shifts with sign extension, so & 15 is needed. (byte) 0xF0 >> 4 is -1, and & 15
      // turns it into index 15. The high nibble is written first.
      cArr2[0] = cArr[($this$byteToHex >> 4) & 15];
      cArr2[1] = cArr[$this$byteToHex & 15];
      return new String(cArr2);
   }

   /**
    * Parses the specified paymentTypeString as a {@link nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment.PaymentSubType} object
    *
    * @return the resultant {@link nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment.PaymentSubType}, or {@link nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment.PaymentSubType#None}
    * if the result could not be parsed
    */
   @NonNull
   public static BasePayment.PaymentSubType parsePaymentSubType(@Nullable final String paymentTypeString) {
      BasePayment.PaymentSubType paymentSubType = BasePayment.PaymentSubType.None;

      if (StringUtil.isBlank(paymentTypeString)) {
         return paymentSubType;
      }
      // ENGLISH locale keeps upper-casing stable, so device locales such as Turkish cannot turn
      // "i" into a dotted capital. Unknown codes leave the result as None.
      final String upperString = paymentTypeString.trim().toUpperCase(Locale.ENGLISH);

      if ("DIRECT_CREDIT_FILE_UPLOAD".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectCreditFile;
      } else if ("DIRECT_CREDIT_TEMPLATE".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectCreditTemplate;
      } else if ("DIRECT_CREDIT_ONE_OFF".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectCreditOneOff;
      } else if ("DIRECT_DEBIT_FILE_UPLOAD".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectDebitFile;
      } else if ("DIRECT_DEBIT_TEMPLATE".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectDebitTemplate;
      } else if ("DIRECT_DEBIT_ONE_OFF".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.DirectDebitOneOff;
      } else if ("PAYROLL_FILE_UPLOAD".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.PayrollFile;
      } else if ("PAYROLL_TEMPLATE".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.PayrollTemplate;
      } else if ("PAYROLL_ONE_OFF".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.PayrollOneOff;
      } else if ("TELEGRAPHIC_TRANSFER".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.InternationalTelegraphicTransfer;
      } else if ("CHEQUE".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.InternationalCheque;
      } else if ("TOPUPS".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.MobileTopup;
      } else if ("FOREIGN_CURRENCY_TRANSFER".equals(upperString)) {
         paymentSubType = BasePayment.PaymentSubType.InternationalForeignCurrencyAccountTransfer;
      }
      return paymentSubType;
   }

   @NonNull
   public static PaymentType.PaymentTypeCode parsePaymentTypeCode(@Nullable final String paymentTypeCodeString) {
      if (StringUtil.isBlank(paymentTypeCodeString)) {
         return PaymentType.PaymentTypeCode.None;
      }

      // Input is normalized the same way as the sub-type, and blank input returns None without
      // calling fromCode.
      return PaymentType.PaymentTypeCode.fromCode(paymentTypeCodeString.trim().toUpperCase(Locale.ENGLISH));
   }

   public static final <T> boolean equalsNullSafe(@Nullable final T $this$equalsNullSafe, @Nullable final T other) {
      // Identical references, including two nulls, are equal without calling equals. A null
      // receiver with a non-null other is false.
      return $this$equalsNullSafe == other || ($this$equalsNullSafe != null && $this$equalsNullSafe.equals(other));
   }

   @Nullable
   public static SubscriptionRequest.Subscription findMatchingSubscription(@NonNull IPushNotificationSubscriptionProvider.NotificationType notificationType,
                                                                           SubscriptionList subscriptions) {
      if (subscriptions != null && !subscriptions.subscriptions.isEmpty()) {
         for (SubscriptionRequest.Subscription subscription : subscriptions.subscriptions) {
            // The first subscription whose criteria equals the type's code is returned. A null or
            // empty list gives null.
            if (notificationType.getSubscriptionCode().equals(subscription.subscriptionType.id)) {
               return subscription;
            }
         }
      }
      return null;
   }

   @NonNull
   public static String formatMoney(@Nullable final Money money, final boolean withGroupingSeparators) {
      if (money == null) {
         return "";
      }

      // Text such as a "not available" marker takes precedence over the amount. The base currency
      // hides its code, and any other currency always shows it.
      if (money.hasText()) {
         return money.text != null ? money.text : "";
      }

      if (money.currency.equals(Currency.baseCurrency)) {
         return money.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
               withGroupingSeparators ? Money.ThousandsSeparator.Show : Money.ThousandsSeparator.Hide,
               Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
      } else {
         return money.format(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
               withGroupingSeparators ? Money.ThousandsSeparator.Show : Money.ThousandsSeparator.Hide,
               Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
      }
   }

   @Nullable
   public static String getAsbWaiFromIntent(@NonNull Intent intent) {
      return intent == null ? null : intent.getStringExtra("ASBWAI");
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static List<Account> filterAccounts(@Nullable AccountList accounts) {
      ArrayList<Account> filteredAccounts = new ArrayList<>();
      if (accounts != null) {
         // The items are cloned before filtering, so the returned accounts are independent of the
         // AccountList. Only accounts whose isCif() is true are kept. A null list gives an empty,
         // not null, result.
         for (Account account : (List<Account>) cloneViaSerialization(accounts.accounts)) {
            if (account.isCif()) {
               filteredAccounts.add(account);
            }
         }
      }

      return filteredAccounts;
   }

   @BindingAdapter(
         requireAll = false,
         value = {"flexiDataSource", "applyDiffUtil"}
   )
   public static void bindFlexiDataSource(@NonNull SGRecyclerView recyclerView, @Nullable List<SGCellModel> cells, @Nullable Boolean applyDiffUtil) {
      // Null is shown as an empty list, which clears previous cells. applyDiffUtil is not read,
      // and false is always passed.
      recyclerView.updateCells(cells == null ? Collections.<SGCellModel>emptyList() : cells, false);
   }

   @NonNull
   public static String getDigitsOnlyCharacterSet(@NonNull final Context context) {
      return context.getString(R.string.DigitsOnlyCharacterSet);
   }

   @NonNull
   public static String getIbCharacterSet(@NonNull final Context context) {
      return context.getString(R.string.IBCharacterSet);
   }

   public static Typeface getBoldTypeface() {
      if (boldTypeface == null) {
         boldTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-Bold.otf");
      }
      return boldTypeface;
   }

   /**
    * Sets the text size, in scaled pixels, from the given dimension resource when one is given.
    *
    * @param textView textview to change text size of
    * @param optionalTextSizeDp the dimension resource holding the text size
    */
   @BindingAdapter("optionalTextSize")
   public static void bindOptionalTextSize(@NonNull final TextView textView, final int optionalTextSizeDp) {
      if (optionalTextSizeDp > 0) {
         final Resources resources = textView.getResources();
         // A pixel size divided by scaledDensity gives sp, which the one-argument setTextSize
         // expects. For 32px at scaledDensity 2.0, that is 16sp. The value is a dimension resource
         // id, and 0 means none was given.
         final float textDeltaSp = resources.getDimensionPixelSize(optionalTextSizeDp) / resources.getDisplayMetrics().scaledDensity;
         textView.setTextSize(textDeltaSp);
      }
   }

   public static Typeface getBoldItalicTypeface() {
      if (boldItalicTypeface == null) {
         boldItalicTypeface = Typeface.createFromAsset(BNZApplication.instance.getAssets(), "fonts/SerranoPro-BoldItalic.otf");
      }
      return boldItalicTypeface;
   }

   /**
    * Five digit code is -
    * * only numeric digits
    * * 5 digits
    */
   public static boolean isFiveDigitCode(@NonNull final String textToValidate) {
      // Surrounding whitespace is ignored, so " 12345 " passes. Java's \d matches only ASCII 0 to
      // 9 by default, and inner spaces fail.
      String text = textToValidate.trim();
      return (text.length() == 5) && text.matches("\\d+");
   }

   /**
    * Applies the text type to the view when one is given.
    */
   @BindingAdapter({"sgTextType"})
   public static final void bindTextType(SGTextView textView, SGTextType textType) {
      Intrinsics.checkNotNullParameter(textView, "view");
      // A null type leaves the current text type unchanged.
      if (textType != null) {
         textView.withTextType(textType);
      }
   }

   public static final BufferedSink toBufferedSink(final Sink $this$buffer) {
      Intrinsics.checkParameterIsNotNull($this$buffer, "$this$buffer");
      return Okio.buffer($this$buffer);
   }

   @BindingAdapter({"android:visibility"})
   public static void bindVisibility(@NonNull final View v, boolean show) {
      // False uses GONE, so the view also gives up its layout space.
      v.setVisibility(show ? View.VISIBLE : View.GONE);
   }

   /** The same as bindVisibility, under the name the layout bindings call. */
   public static void setVisible(@NonNull final View v, boolean visible) {
      bindVisibility(v, visible);
   }

   /** True hides the view but keeps its layout space (INVISIBLE). */
   public static void setInvisible(@NonNull final View v, boolean invisible) {
      v.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
   }

   public static final BufferedSource toBufferedSource(final Source source) {
      Intrinsics.checkParameterIsNotNull(source, "$this$buffer");
      return Okio.buffer(source);
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /** Number words one to ten, loaded once from the resources by the first screen that needs them. */
   public static String[] numberWords;
}
