/*
 * Draws one account in a picker as a fixed-height cell: the product name at the top and, when the
 * account has an available balance, that balance with an optional AVL. label below it. initPaints
 * builds paint families that each share a size and typeface, in four colour values. onDraw picks a
 * top paint and a shadow paint from the enabled flag and the balance's text and sign. It places
 * the text left, right or centred according to the alignment. setAccount and setPickerCount must
 * be called before the view is drawn and measured, and none of the setters redraws.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.payments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import app.style.UiUtils;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

/**
 * View used in account pickers to draw some summary information for the account.
 */
public class AccountPickerCell extends View {

	/**
	 * Height returned by onMeasure. The baselines below are in dp from the top of the cell: the
	 * balance sits 20 dp under the name, and the label 4 dp under the balance.
	 */
	public static final int CELL_HEIGHT = Screen.dpToPx(64);
	public static final int EDGE_MARGIN = Screen.dpToPx(10);
	public static final int BALANCE_BASELINE_Y = Screen.dpToPx(15 + 20);
	public static final int PADDING = Screen.dpToPx(10);
	public static final int NAME_BASELINE_Y = Screen.dpToPx(15);
	public static final int DETAIL_BASELINE_Y = Screen.dpToPx(39);
	public static final int INNER_SPACING = Screen.dpToPx(4);

	public AccountPickerCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public AccountPickerCell(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * Read only by onDraw; set through the overridden setEnabled and true after initPaints.
	 */
	public boolean enabled;
	/**
	 * Divisor in onMeasure, so it must be positive before measuring; 0 would throw
	 * ArithmeticException.
	 */
	public int pickerCount;
	public Account account;
	/**
	 * ALIGN_NORMAL draws from the left, ALIGN_OPPOSITE from the right, and any other value centres
	 * the text.
	 */
	public Layout.Alignment alignment;
	/**
	 * Colour values are shared. The selected title, number, small and large paints have one value
	 * and serve as shadow paints. selectedAccent, selectedAccentNumber, accentSmall and
	 * accentLarge share a second value. selectedWarningNumber and warningSmall share a third, and
	 * the four disabled paints a fourth.
	 */
	public Paint selectedTitlePaint;
	public Paint selectedAccentPaint;
	public Paint disabledTitlePaint;
	public Paint selectedNumberPaint;
	public Paint selectedAccentNumberPaint;
	public Paint selectedWarningNumberPaint;
	public Paint disabledNumberPaint;
	public Paint selectedSmallPaint;
	public Paint accentSmallPaint;
	public Paint warningSmallPaint;
	public Paint disabledSmallPaint;
	public Paint selectedLargePaint;
	public Paint disabledLargePaint;
	public Paint accentLargePaint;

	/**
	 * Both constructors call this. The title family is semibold italic at 16 dp, number is
	 * semibold at 16 dp, small is semibold at 11 dp, and large is bold at 15 dp. All are
	 * anti-aliased with FILL_AND_STROKE.
	 */
	public final void initPaints() {
		selectedTitlePaint = new Paint();
		selectedTitlePaint.setAntiAlias(true);
		selectedTitlePaint.setTypeface(UiUtils.getSemiboldItalicTypeface());
		selectedTitlePaint.setTextSize(Screen.dpToPx(16));
		selectedTitlePaint.setColor(-1493172225);
		selectedTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedAccentPaint = new Paint();
		selectedAccentPaint.setAntiAlias(true);
		selectedAccentPaint.setTypeface(UiUtils.getSemiboldItalicTypeface());
		selectedAccentPaint.setTextSize(Screen.dpToPx(16));
		selectedAccentPaint.setColor(-16114367);
		selectedAccentPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		disabledTitlePaint = new Paint();
		disabledTitlePaint.setAntiAlias(true);
		disabledTitlePaint.setTypeface(UiUtils.getSemiboldItalicTypeface());
		disabledTitlePaint.setTextSize(Screen.dpToPx(16));
		disabledTitlePaint.setColor(-6639153);
		disabledTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedNumberPaint = new Paint();
		selectedNumberPaint.setAntiAlias(true);
		selectedNumberPaint.setTypeface(UiUtils.getSemiboldTypeface());
		selectedNumberPaint.setTextSize(Screen.dpToPx(16));
		selectedNumberPaint.setColor(-1493172225);
		selectedNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedAccentNumberPaint = new Paint();
		selectedAccentNumberPaint.setAntiAlias(true);
		selectedAccentNumberPaint.setTypeface(UiUtils.getSemiboldTypeface());
		selectedAccentNumberPaint.setTextSize(Screen.dpToPx(16));
		selectedAccentNumberPaint.setColor(-16114367);
		selectedAccentNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedWarningNumberPaint = new Paint();
		selectedWarningNumberPaint.setAntiAlias(true);
		selectedWarningNumberPaint.setTypeface(UiUtils.getSemiboldTypeface());
		selectedWarningNumberPaint.setTextSize(Screen.dpToPx(16));
		selectedWarningNumberPaint.setColor(-6750208);
		selectedWarningNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		disabledNumberPaint = new Paint();
		disabledNumberPaint.setAntiAlias(true);
		disabledNumberPaint.setTypeface(UiUtils.getSemiboldTypeface());
		disabledNumberPaint.setTextSize(Screen.dpToPx(16));
		disabledNumberPaint.setColor(-6639153);
		disabledNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedSmallPaint = new Paint();
		selectedSmallPaint.setAntiAlias(true);
		selectedSmallPaint.setTypeface(UiUtils.getSemiboldTypeface());
		selectedSmallPaint.setTextSize(Screen.dpToPx(11));
		selectedSmallPaint.setColor(-1493172225);
		selectedSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		accentSmallPaint = new Paint();
		accentSmallPaint.setAntiAlias(true);
		accentSmallPaint.setTypeface(UiUtils.getSemiboldTypeface());
		accentSmallPaint.setTextSize(Screen.dpToPx(11));
		accentSmallPaint.setColor(-16114367);
		accentSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		warningSmallPaint = new Paint();
		warningSmallPaint.setAntiAlias(true);
		warningSmallPaint.setTypeface(UiUtils.getSemiboldTypeface());
		warningSmallPaint.setTextSize(Screen.dpToPx(11));
		warningSmallPaint.setColor(-6750208);
		warningSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		disabledSmallPaint = new Paint();
		disabledSmallPaint.setAntiAlias(true);
		disabledSmallPaint.setTypeface(UiUtils.getSemiboldTypeface());
		disabledSmallPaint.setTextSize(Screen.dpToPx(11));
		disabledSmallPaint.setColor(-6639153);
		disabledSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		selectedLargePaint = new Paint();
		selectedLargePaint.setAntiAlias(true);
		selectedLargePaint.setTypeface(UiUtils.getBoldTypeface());
		selectedLargePaint.setTextSize(Screen.dpToPx(15));
		selectedLargePaint.setColor(-1493172225);
		selectedLargePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		disabledLargePaint = new Paint();
		disabledLargePaint.setAntiAlias(true);
		disabledLargePaint.setTypeface(UiUtils.getBoldTypeface());
		disabledLargePaint.setTextSize(Screen.dpToPx(15));
		disabledLargePaint.setColor(-6639153);
		disabledLargePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		accentLargePaint = new Paint();
		accentLargePaint.setAntiAlias(true);
		accentLargePaint.setTypeface(UiUtils.getBoldTypeface());
		accentLargePaint.setTextSize(Screen.dpToPx(15));
		accentLargePaint.setColor(-16114367);
		accentLargePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		alignment = Layout.Alignment.ALIGN_NORMAL;
		enabled = true;
	}

	public Account getAccount() {
		return account;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		// Only the visible part of the cell, in its own coordinates, is used for layout, so text
		// is fitted to what can be seen.
		this.getLocalVisibleRect(bounds);

		canvas.drawColor(0);

		Paint topPaint;
		Paint bottomPaint = null;
		// An enabled cell draws the name in accentLargePaint over a selectedLargePaint shadow. A
		// disabled cell uses disabledLargePaint and leaves the shadow paint null.
		if (this.enabled) {
			topPaint = accentLargePaint;
			bottomPaint = selectedLargePaint;
		} else {
			topPaint = disabledLargePaint;
		}

		// The right edge is clamped to the parent's measured width so the text fits inside the
		// parent; the parent must be a View.
		if (bounds.right >	((View)getParent()).getMeasuredWidth()) {
			bounds.right = ((View)getParent()).getMeasuredWidth();
		}

		// Draw the product name
		String productName = account.productName;
		if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
			// The name may span the cell width less PADDING on both sides; the helper handles
			// anything longer.
			UiUtils.drawEllipsizedTextWithShadow(canvas, productName, PADDING, NAME_BASELINE_Y, topPaint, bottomPaint, bounds.width() - PADDING * 2, Screen.dpToPx(20));
		} else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
			int right = bounds.right - PADDING;
			int maxWidth = bounds.width() - PADDING * 2;
			Screen.dpToPx(20);
			// shadow first, one pixel lower
			if (bottomPaint != null) {
				UiUtils.drawEllipsizedText(canvas, productName, right, NAME_BASELINE_Y + 1, bottomPaint, maxWidth);
			}
			UiUtils.drawEllipsizedText(canvas, productName, right, NAME_BASELINE_Y, topPaint, maxWidth);
		} else {
			// Centred start is half the width minus half the name width; for example, a 300 px
			// cell and a 100 px name start at x = 100.
			int nameWidth = UiUtils.measureTextSize(productName, topPaint).x;
			UiUtils.drawEllipsizedTextWithShadow(canvas, productName, bounds.width()/2 - nameWidth/2, NAME_BASELINE_Y, topPaint, bottomPaint, bounds.width() - PADDING * 2, Screen.dpToPx(20));
		}

		// With no available balance, only the name is drawn.
		if (account.availableBalance != null) {
			// Select colors to draw the balance and label text
			topPaint = null;
			bottomPaint = null;
			String balanceText;
			String detailText = "";
			// When hasText() is true, the title paints are used and no label is shown. Otherwise
			// the number paints are used, the warning colour when the balance is negative, and the
			// label is AVL.
			if (account.availableBalance.hasText()) {
				if (this.enabled) {
					topPaint = selectedAccentPaint;
					bottomPaint = selectedTitlePaint;
				} else {
					topPaint = disabledTitlePaint;
				}
			} else {
				detailText = "AVL.";
				if (this.enabled) {
					if (account.availableBalance.isNegative()) {
						topPaint = selectedWarningNumberPaint;
					} else {
						topPaint = selectedAccentNumberPaint;
					}
					bottomPaint = selectedNumberPaint;
				} else {
					topPaint = disabledNumberPaint;
				}
			}

			// When isFca() is true the currency code is always shown; otherwise it is hidden. Both
			// formats show thousands separators, the negative sign and fractional digits.
			if (account.isFca()) {
				balanceText = account.availableBalance.format(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
						Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
			} else {
				balanceText = account.availableBalance.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
					Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
			}
			// Establish where we'll draw the detail text
			int balanceTextWidth = UiUtils.measureTextSize(balanceText, topPaint).x;
			// Draw the balance
			if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
				UiUtils.drawTextWithShadow(canvas, balanceText, EDGE_MARGIN, BALANCE_BASELINE_Y, topPaint, bottomPaint);
			} else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
				UiUtils.drawRightAlignedText(canvas, balanceText, bounds.right - EDGE_MARGIN, BALANCE_BASELINE_Y, topPaint, bottomPaint);
			} else {
				// Centring treats balance, spacing and label as one group. For example, width 300,
				// balance 120, spacing 4 and label 26 give a group of 150, so the balance starts
				// at 75. accentSmallPaint has the same typeface and size as the small paint that
				// draws the label, so the width matches.
				int textWidth = INNER_SPACING + balanceTextWidth + UiUtils.measureTextSize(detailText, accentSmallPaint).x;
				UiUtils.drawTextWithShadow(canvas, balanceText, bounds.width()/2 - textWidth/2, BALANCE_BASELINE_Y, topPaint, bottomPaint);
			}
			// Draw the balance type name (e.g. AVL.)
			if (detailText.length() > 0) {
				// Select the accent color to use for this text
				if (this.account.availableBalance.isNegative()) {
					// The sign picks the label colour first; a disabled cell then overrides it
					// just below.
					topPaint = warningSmallPaint;
				} else {
					topPaint = accentSmallPaint;
				}

				// Now the drop shadow text color as applied to the warning text colors
				if (!this.enabled) {
					topPaint = disabledSmallPaint;
					bottomPaint = null;
				} else {
					bottomPaint = selectedSmallPaint;
				}
				// Only draw this if there is enough room
				int detailTextWidth = UiUtils.measureTextSize(detailText, topPaint).x;
				// The label is drawn only when the width left after the balance is larger than the
				// label plus two spacings; for example, 300 - 120 = 180 > 26 + 8.
				if (bounds.width() - balanceTextWidth > detailTextWidth + INNER_SPACING * 2) {
					if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
						UiUtils.drawTextWithShadow(canvas, detailText, EDGE_MARGIN + balanceTextWidth + INNER_SPACING, DETAIL_BASELINE_Y, topPaint, bottomPaint);
					} else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
						// A right-aligned label ends one spacing to the left of the balance,
						// measured from bounds.width().
						UiUtils.drawRightAlignedText(canvas, detailText, bounds.width() - EDGE_MARGIN - balanceTextWidth - INNER_SPACING, DETAIL_BASELINE_Y, topPaint, bottomPaint);
					} else {
						int textWidth = balanceTextWidth + INNER_SPACING + detailTextWidth;
						// A centred label ends at the group's right edge. With the figures above,
						// 150 + 75 - 26 = 199, which is the balance start 75 + 120 + 4.
						UiUtils.drawTextWithShadow(canvas, detailText, bounds.width()/2 + textWidth/2 - detailTextWidth, DETAIL_BASELINE_Y, topPaint, bottomPaint);
					}
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs. Width is Screen.getWidth() divided among pickerCount cells
		// less 10 px, for example 1080 / 2 - 10 = 530; height is always CELL_HEIGHT.
		setMeasuredDimension(Screen.getWidth()/pickerCount - 10, CELL_HEIGHT);
	}

	/**
	 * onDraw reads account and its fields without a null check, so this must be set before the
	 * first draw.
	 */
	public void setAccount(Account Account) {
		this.account = Account;
	}

	public void setAligned(Layout.Alignment aligned) {
		this.alignment = aligned;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only stores the flag for onDraw's paint choice; super is not called, and nothing is
		// redrawn here.
		this.enabled = enabled;
	}

	public void setPickerCount(int pickerCount) {
		this.pickerCount = pickerCount;
	}

}
