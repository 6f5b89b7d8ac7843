/*
 * A serializable holder of the groups and their start offsets: the two lists are final references
 * that callers fill, and position is freely mutable.
 */
package accounts.model.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The account groups in order; order holds where each group starts in the flattened account list.
 */
public class AccountEntryList implements Serializable {
	private static final long serialVersionUID = 1L;

	public final List<AccountEntry> entries = new ArrayList<>();
	public final List<Integer> order = new ArrayList<>();
	public int position;
}
