/*
 * Splits a bank account number into four digit-only EditTexts of at most 2, 4, 7 and 3 characters,
 * inflated from a layout, and joins them back through AccountNumber. Filling a field moves focus
 * to the next one. Leaving a field runs formatFields, which zero-pads the non-empty fields that do
 * not have focus. Two digits arriving at once in an empty bank field start a clipboard check that
 * can fill the other three fields. The isFormatting and isPasting flags are set around
 * programmatic setText calls so the field listeners skip focus jumps and re-formatting. One
 * outside TextWatcher and one focus listener receive events forwarded from all four fields.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.payments;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.WeakValueMap;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.TextChangeListener;
import app.ui.UiHelper;
import accounts.model.store.AccountNumber;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class AccountNumberInputView extends LinearLayout
{

	/**
	 * Public so callers can reach the fields directly; initViews looks up all four by id in the
	 * inflated layout.
	 */
	public EditText   bankField;
	public EditText   branchField;
	public EditText   accountField;
	public EditText   suffixField;

	public static final int DEFAULT_FOCUS_INDEX = 0;
	/**
	 * Receives text events from all four fields; when null, nothing is forwarded. While a flag is
	 * set, the bank field holds back afterTextChanged, and the branch and account fields hold back
	 * onTextChanged.
	 */
	public TextWatcher textWatcher = null;
	/**
	 * Set through the overridden setOnFocusChangeListener and called by each field's focus
	 * listener after formatFields, so the caller sees padded values.
	 */
	public OnFocusChangeListener focusChangeListener = null;

	//flag to suppress some focus change handling when we are setting or changing the content programatically.
	public boolean isFormatting = false;
	//flag to suppress some text change handling when we are pasting.
	public boolean isPasting = false;

	public AccountNumberInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AccountNumberInputView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Both constructors call this. It inflates into this LinearLayout itself, so the four field
	 * ids and the three dash ids must exist in that layout.
	 */
	public final void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.accountnumberinputview, this);
		bankField    = (EditText) this.findViewById(R.id.bank_field);
		branchField  = (EditText) this.findViewById(R.id.branch_field);
		accountField = (EditText) this.findViewById(R.id.account_field);
		suffixField = (EditText) this.findViewById(R.id.suffix_field);
		// Moving focus down from the suffix goes to whatever this view's own next-focus-down
		// target is.
		suffixField.setNextFocusDownId(getNextFocusDownId());

		// In the layout editor preview only the inflation and lookups run; fonts, filters and
		// listeners are skipped.
		if (isInEditMode()) {
			return;
		}

		// Fonts
		TextView[] fields = new TextView[] {
				bankField,
				branchField,
				accountField,
				suffixField,
				(TextView) this.findViewById(R.id.dash1),
				(TextView) this.findViewById(R.id.dash2),
				(TextView) this.findViewById(R.id.dash3)
		};
		WeakValueMap uiHelper = UiHelper.activityRegistry;
		for (TextView field : fields) {
			field.setTypeface(UiUtils.getRegularTypeface());
		}

		// limit entry
		bankField.setFilters(new InputFilter[] {
				new CharacterWhitelistFilter(UiUtils.getDigitsOnlyCharacterSet(getContext())),
				new InputFilter.LengthFilter(2),
				});
		// move to the next field when complete and handle pasting
		bankField.addTextChangedListener(new TextChangeListener() {

			@Override
			public void afterTextChanged(Editable s) {
				// The flags gate afterTextChanged here; onTextChanged below still runs while
				// pasting or formatting, but does not move focus while formatting.
				if (!isPasting && !isFormatting) {
					if (textWatcher != null) {
						textWatcher.afterTextChanged(s);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (textWatcher != null) {
					textWatcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// before == 0 with count == 2 means two characters were inserted and nothing was
				// replaced, as when a paste lands in an empty field. The length filter lets at
				// most two characters in, so the rest is read back from the clipboard. Padding by
				// formatFields never reaches this check, because it only rewrites non-empty text,
				// so before is at least 1.
				if (before == 0 && count == 2) {
					//maybe pasting into an empty field.
					//if its possible to interpret it as pasted full account number then do that and return.
					if (handlePossiblePaste()) {
						// Once a paste has filled the other fields, the focus move and forwarding
						// below are skipped for this change.
						return;
					}
				}
				// Two digits complete the bank part, so focus moves to the branch. The
				// isFormatting check keeps padding done by formatFields from moving focus.
				if (s.length() == 2 && isEnabled() && !isFormatting) {
					branchField.requestFocus();
				}
				if (textWatcher != null) {
					textWatcher.onTextChanged(s, start, before, count);
				}
			}
		});
		bankField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!isPasting && !isFormatting) {
					// Runs both when the field gains focus and when it loses it. formatFields
					// skips whichever field holds focus at that moment, so only the others are
					// padded.
					formatFields(AccountNumberInputView.this);
					if (focusChangeListener != null) {
						focusChangeListener.onFocusChange(v, hasFocus);
					}
				}
			}
		});

		// limit entry
		branchField.setFilters(new InputFilter[] {
				new CharacterWhitelistFilter(UiUtils.getDigitsOnlyCharacterSet(getContext())),
				new InputFilter.LengthFilter(4),
				});
		// move to the next field when complete
		branchField.addTextChangedListener(new TextChangeListener() {

			@Override
			public void afterTextChanged(Editable s) {
				if (textWatcher != null) {
					textWatcher.afterTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (textWatcher != null) {
					textWatcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Skipping while pasting or formatting keeps programmatic setText calls from
				// moving focus on to the account field.
				if (!isPasting && !isFormatting) {
					// Four digits complete the branch, so focus moves to the account field.
					if (s.length() == 4 && isEnabled()) {
						accountField.requestFocus();
					}
					if (textWatcher != null) {
						textWatcher.onTextChanged(s, start, before, count);
					}
				}
			}
		});
		branchField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!isPasting && !isFormatting) {
					formatFields(AccountNumberInputView.this);
					if (focusChangeListener != null) {
						focusChangeListener.onFocusChange(v, hasFocus);
					}
				}
			}
		});

		// limit entry
		accountField.setFilters(new InputFilter[] {
				new CharacterWhitelistFilter(UiUtils.getDigitsOnlyCharacterSet(getContext())),
				new InputFilter.LengthFilter(7),
				});
		// move to the next field when complete
		accountField.addTextChangedListener(new TextChangeListener() {

			@Override
			public void afterTextChanged(Editable s) {
				if (textWatcher != null) {
					textWatcher.afterTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (textWatcher != null) {
					textWatcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isPasting && !isFormatting) {
					// Seven digits complete the account part, so the suffix field is next.
					if (s.length() == 7 && isEnabled()) {
						suffixField.requestFocus();
					}
					if (textWatcher != null) {
						textWatcher.onTextChanged(s, start, before, count);
					}
				}
			}
		});
		accountField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!isPasting && !isFormatting) {
					formatFields(AccountNumberInputView.this);
					if (focusChangeListener != null) {
						focusChangeListener.onFocusChange(v, hasFocus);
					}
				}
			}
		});

		// set up suffix field
		suffixField.addTextChangedListener(new TextChangeListener() {

			@Override
			public void afterTextChanged(Editable s) {
				if (textWatcher != null) {
					textWatcher.afterTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (textWatcher != null) {
					textWatcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (textWatcher != null) {
					textWatcher.onTextChanged(s, start, before, count);
				}
			}
		});
		suffixField.setFilters(new InputFilter[] {
				new CharacterWhitelistFilter(UiUtils.getDigitsOnlyCharacterSet(getContext())),
				new InputFilter.LengthFilter(3),
		});
		// Unlike the other three, this listener does not check the flags itself. formatFields
		// still returns at once while isFormatting is set.
		suffixField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				formatFields(AccountNumberInputView.this);
				if (focusChangeListener != null) {
					focusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});

	}

	/**
	 * Static, but works on one view's four fields. Each non-empty field without focus is passed to
	 * StringUtil.padLeft with its width and '0'. setText is called only when the result differs,
	 * so a field that is already full fires no text events.
	 */
	public static void formatFields(AccountNumberInputView view) {
		if (view.isFormatting) {
			return;
		}
		//set formatting to true to stop unwanted run away format detection loop!
		view.isFormatting = true;
		String bank = view.bankField.getText().toString();
		String branch = view.branchField.getText().toString();
		String account = view.accountField.getText().toString();
		String suffix = view.suffixField.getText().toString();
		String formatted;

		// The focused field is left alone, so text the user is still typing is not rewritten under
		// the cursor.
		if (bank.length() > 0 && !view.bankField.hasFocus()) {
			formatted = StringUtil.padLeft(bank, 2, '0');
			if (!formatted.equals(bank)) {
				view.bankField.setText(formatted);
			}
		}

		if (branch.length() > 0 && !view.branchField.hasFocus()) {
			formatted = StringUtil.padLeft(branch, 4, '0');
			if (!formatted.equals(branch)) {
				view.branchField.setText(formatted);
			}
		}

		if (account.length() > 0 && !view.accountField.hasFocus()) {
			formatted = StringUtil.padLeft(account, 7, '0');
			if (!formatted.equals(account)) {
				view.accountField.setText(formatted);
			}
		}

		if (suffix.length() > 0 && !view.suffixField.hasFocus()) {
			formatted = StringUtil.padLeft(suffix, 3, '0');
			if (!formatted.equals(suffix)) {
				view.suffixField.setText(formatted);
			}
		}
		view.isFormatting = false;
	}

	/**
	 *
	 * @return true if there was a valid paste.
	 */
	private boolean handlePossiblePaste() {

		// Reads the system clipboard, not the text the bank field received; only the clipboard's
		// digit count decides whether this counts as a paste.
		ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (!clipboard.hasText()) {
			return false;
		}
		String content = clipboard.getText().toString();
		if (content == null || content.length() <= 2) {
			// two characters or fewer are not worth dealing with.
			return false;
		}

		// Every non-digit is dropped, so dashes or spaces do not matter. For example,
		// 12-3456-7890123-001 becomes 16 digits, giving branch 3456, account 7890123 and suffix
		// 001; indexes 0 and 1 are never copied.
		content = content.replaceAll("[^\\d]", "");
		String branch;
		String account;
		String suffix;

		// Both lengths split the same way; substring(13) yields two suffix digits from 15 and
		// three from 16.
		if (content.length() == 15) {
			// two digit suffix
			branch = content.substring(2, 6);
			account = content.substring(6, 13);
			suffix = content.substring(13, content.length());
		}
		else if (content.length() == 16) {
			// three digit suffix
			branch = content.substring(2, 6);
			account = content.substring(6, 13);
			suffix = content.substring(13, content.length());
		}
		else {
			// Any other digit count is not treated as an account number, and the caller goes on
			// with normal two-digit handling.
			return false;
		}

		// valid data for paste! the bank field is left as entered.
		isPasting = true;
		branchField.setText(branch);
		accountField.setText(account);
		suffixField.setText(suffix);
		isPasting = false;
		return true;
	}

	/**
	 * Reads the four fields as they stand, padded or not, and returns the string that
	 * AccountNumber builds from them.
	 */
	public String getAccountNumber() {
		String bank = bankField.getText().toString();
		String branch = branchField.getText().toString();
		String account = accountField.getText().toString();
		String suffix = suffixField.getText().toString();
		AccountNumber accountNumber = new AccountNumber(bank, branch, account, suffix, false);
		return accountNumber.formatted;
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus) {
			bankField.requestFocus();
		} else {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	/**
	 * No flag is set here, so each setText runs the field listeners as typed text would, including
	 * focus moves when a field fills up.
	 */
	public void setAccountNumber(AccountNumber accountNumber) {
		bankField.setText(accountNumber.bankPart);
		branchField.setText(accountNumber.branchPart);
		accountField.setText(accountNumber.accountPart);
		suffixField.setText(accountNumber.suffixPart);
	}

	@Override
	public void setEnabled(boolean enabled) {
		bankField.setEnabled(enabled);
		branchField.setEnabled(enabled);
		accountField.setEnabled(enabled);
		suffixField.setEnabled(enabled);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.focusChangeListener = onFocusChangeListener;
	}

	public void setTextWatcher(TextWatcher textChangeListener) {
		this.textWatcher = textChangeListener;
	}


}
