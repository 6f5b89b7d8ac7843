/*
 * A plain serializable holder of six public strings with no behaviour; callers set and read the
 * fields directly, and any of them may be null.
 */
package accounts.model;

import java.io.Serializable;

/**
 * Six text values kept on the session. The login response stores the NPS survey invitation here
 * (see LoginResponseProcessor.loadNpsSurvey for which field holds what).
 */
public class AccountKey implements Serializable {
	private static final long serialVersionUID = 1L;

	public String bankCode;
	public String branchCode;
	public String accountNumber;
	public String suffix;
	public String type;
	public String name;
}
