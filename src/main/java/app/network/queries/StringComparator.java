package app.network.queries;

import java.util.Comparator;

/** string comparator used to sort queries alphabetically. */
public class StringComparator implements Comparator {
	public StringComparator(DemoQueryRegistry registry) {
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Plain String.compareTo is case-sensitive, so uppercase sorts first. Non-string keys
		// throw ClassCastException.
		return ((String) o1).compareTo((String) o2);
	}
}
