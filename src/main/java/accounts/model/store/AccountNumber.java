/*
 * Parses an account number, or assembles one from its parts, into four strings and a dash-joined
 * formatted form, all fixed at construction. Text input goes first through parts, which splits on
 * separators or at fixed offsets. It then reaches the five-argument constructor, which turns nulls
 * into empty strings and can zero-pad. formatted always holds three dashes, even when some parts
 * are empty.
 */
package accounts.model.store;

/**
 * A New Zealand account number in its four parts: bank (2 digits), branch (4), account (7) and
 * suffix (2 or 3), formatted as 12-3456-0123456-00.
 */
public class AccountNumber {
	public final String bankPart;
	public final String branchPart;
	public final String accountPart;
	public final String suffixPart;
	public final String formatted;

	/**
	 * Splits a number at its separators ('-' or spaces), or, when it has none, by the lengths of
	 * the parts; missing parts are empty.
	 */
	public AccountNumber(String number, boolean pad) {
		this(parts(number == null ? "" : number.trim()), pad);
	}

	/** pad: zero-pads the account part to 7 digits and the suffix to 3. */
	public AccountNumber(String bank, String branch, String account, String suffix, boolean pad) {
		bankPart = bank == null ? "" : bank;
		branchPart = branch == null ? "" : branch;
		accountPart = pad ? zeros(account, 7) : account == null ? "" : account;
		suffixPart = pad ? zeros(suffix, 3) : suffix == null ? "" : suffix;
		formatted = bankPart + "-" + branchPart + "-" + accountPart + "-" + suffixPart;
	}

	private AccountNumber(String[] parts, boolean pad) {
		this(parts[0], parts[1], parts[2], parts[3], pad);
	}

	private static String[] parts(String number) {
		String[] parts = { "", "", "", "" };
		// A run of dashes or whitespace counts as one separator. Pieces beyond the fourth are
		// dropped, and with fewer pieces the remaining parts stay empty.
		String[] split = number.split("[-\\s]+");
		if (split.length > 1) {
			System.arraycopy(split, 0, parts, 0, Math.min(4, split.length));
		} else {
			// The end offsets 2, 6 and 13 follow from the part lengths 2, 4 and 7, and the suffix
			// takes the rest: 12345601234560 gives 12, 3456, 0123456 and 0.
			int[] ends = { 2, 6, 13, number.length() };
			int start = 0;
			for (int i = 0; i < 4; i++) {
				// Each end is clamped to the text length and never falls below start, so short
				// input gives empty trailing parts instead of an exception: 123 gives 12, 3, an
				// empty part and an empty part.
				int end = Math.max(start, Math.min(ends[i], number.length()));
				parts[i] = number.substring(start, end);
				start = end;
			}
		}
		return parts;
	}

	private static String zeros(String digits, int length) {
		StringBuilder result = new StringBuilder(digits == null ? "" : digits);
		// This only pads: digits already at or over the length are kept as they are, and null
		// becomes all zeros, so a padded null suffix is 000.
		while (result.length() < length) {
			result.insert(0, '0');
		}
		return result.toString();
	}
}
