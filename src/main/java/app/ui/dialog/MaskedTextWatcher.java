/*
 * Formats digits typed into an EditText into fixed-length blocks joined by a placeholder, such as
 * 12-34-5678. onEditTextAction attaches the watcher. beforeTextChanged sorts each edit into shared
 * flags, and afterTextChanged reads them, rebuilds the whole text from its digits and repositions
 * the cursor. The updating flag stops the rewrite from reprocessing its own change.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.ui.callbacks.EditTextCallback;

/**
 * This class provides a reusable TextWatcher which provides masked input for
 * an EditText.
 */
public abstract class MaskedTextWatcher implements EditTextCallback, TextWatcher {
	public MaskConfig mask;
	public EditText editText;
	public boolean updating = false;
	public boolean deleting = false;
	/**
	 * Set when the character being deleted is a trailing placeholder; afterTextChanged then drops
	 * the digit before it too.
	 */
	public boolean deletingSeparator = false;
	/**
	 * Set when an insertion starts at a block boundary, so the cursor is advanced one extra
	 * position after reformatting.
	 */
	public boolean moveCursorForward;

	@Override
	public void afterTextChanged(Editable editable) {
		// Replacing the editable at the end re-enters this method; the flag makes that call return
		// at once.
		if (updating || editText == null) {
			return;
		}

		String s = editable.toString();
		updating = true;
		s = editable.toString();
		boolean removeOneMore = deletingSeparator;

		// Clean current formatting
		StringBuilder result = new StringBuilder();
		if (mask == null) {
			result.append(s);
		} else if (s != null) {
			// Strips old placeholders and any non-digit, so a digit placeholder would be read back
			// as data.
			s = s.replaceAll("[^0-9]", "");
			// Limit to max length
			if (s.length() > mask.totalDigits) {
				s = s.substring(0, mask.totalDigits);
			}
			// Without this, deleting the separator of "12-" leaves "12", which would be rebuilt to
			// "12-"; instead it becomes "1".
			if (removeOneMore && s.length() > 0) {
				if (s.length() == 1) {
					s = "";
				} else {
					s = s.substring(0, s.length() - 1);
				}
			}

			String maskName = mask.name;
			int offset = 0;
			int len = s.length();
			for (int i = 0; i < mask.blockCount; i++) {
				int nextOffset = offset + mask.blockLengths[i];
				boolean isLast = false;
				if (nextOffset <= len) {
					result.append(s.substring(offset, nextOffset));
					isLast = (!removeOneMore || nextOffset < len);
				} else {
					result.append(s.substring(offset));
				}

				// With blocks {2,2,4} and "-", digits 123456 build 12-, then 12-34-, then
				// 12-34-56; a full 12345678 gets no trailing placeholder.
				if (isLast && (result.length() < mask.totalDigits)) {
					final int length = result.length();
					result.append(mask.placeholder);
				}
				if(nextOffset >= len) break;
				offset = nextOffset;

			}
		}
		s = result.toString();

		// Set the text
		int selectionStart = editText.getSelectionStart();
		int selectionEnd = editText.getSelectionEnd();

		if (selectionStart < 0) {
			selectionStart = selectionEnd;
		}

		editable.replace(0, editable.length(), s, 0, s.length());

		if (deleting) {
			if (selectionStart != editText.getSelectionStart() || selectionEnd != editText.getSelectionEnd()) {
				// Something changed the cursor location!
				String checkString = editable.toString();
				int len = editText.length();
				int editTextSelectionStart = editText.getSelectionStart();
				int editTextSelectionEnd = editText.getSelectionEnd();
				int len2 = editable.length();
				// Clamp to the new length, since removing a separator also removes a digit.
				selectionStart = Math.min(selectionStart, len2);
				selectionEnd = Math.min(selectionEnd, len2);
				editText.setSelection(selectionStart, selectionEnd);
			}
		} else if (moveCursorForward) {
			int max = Math.min(mask.getMaxLength(), editable.length());
			int newSelectionStart = editText.getSelectionStart() + 1;
			newSelectionStart = Math.min(newSelectionStart, max);
			int newSelectionEnd = editText.getSelectionEnd() + 1;
			newSelectionEnd = Math.min(newSelectionEnd, max);
			int oldSelectionStart = editText.getSelectionStart();
			int oldSelectionEnd = editText.getSelectionEnd();
			editText.setSelection(newSelectionStart, newSelectionEnd);
		}

		updating = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (updating) {
			return;
		}

		// Any replacement with no new text counts as a deletion, including cutting a selection.
		deleting = (after == 0);

		if (deleting && mask != null) {
			if (start == s.length() - 1) {
				String str = s.toString();
				int sepCnt = str.lastIndexOf("-");
				int defValCnt = str.lastIndexOf(mask.placeholder);
				int cnt = s.length();

				deletingSeparator = s.toString().lastIndexOf(mask.placeholder) == s.length() - 1;
			} else {
				int len = s.length();
				deletingSeparator = false;
			}
		} else {
			deletingSeparator = false;
			moveCursorForward = false;

			// Inserting right at the end of a block?
			String placeholder = mask == null ? "" : mask.placeholder;
			if (placeholder.length() > 0) {
				int offset = 0;
				for (int len : mask.blockLengths) {
					int nextOffset = offset + len;
					// Offsets count a placeholder after each block, so for {2,2,4} with "-" the
					// boundaries are 2, 5 and 10.
					if (nextOffset == start) {
						moveCursorForward = true;
						break;
					}
					offset = nextOffset + placeholder.length();
				}
			}
		}
	}

	@Override
	public void onEditTextAction(@NonNull EditText editText) {
		this.editText = editText;
		this.editText.addTextChangedListener(this);
	}

	public MaskConfig parseMask(String maskStr){
		throw null;
	}

	public static class MaskConfig {
		public final int blockCount, totalDigits, maxLength;
		public final String name, placeholder;
		public final int[] blockLengths;

		public MaskConfig(String name, int[] blockLengths, String placeholder) {
			this.name = name;
			this.blockLengths = blockLengths;
			// A null placeholder becomes empty, which also turns off cursor skipping in
			// beforeTextChanged.
			this.placeholder = placeholder == null ? "" : placeholder;
			this.blockCount = blockLengths.length;
			int totalDigits = 0;
			for (int len : blockLengths) {
				totalDigits += len;
			}
			this.totalDigits = totalDigits;
			// Counts one character between each pair of blocks: {2,2,4} gives 3 - 1 + 8 = 10, the
			// length of 12-34-5678.
			this.maxLength = blockCount - 1 + totalDigits;
		}

		/**
		 * Returns the maximum length of a value in this mask.
		 * Includes space for mask characters (including the separator/placeholder).
		 */
		public int getMaxLength() {
			return maxLength;
		}
	}
}
