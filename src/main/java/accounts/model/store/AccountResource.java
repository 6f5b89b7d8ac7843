/*
 * Adds no members to Resource other than its serialVersionUID.
 */
package accounts.model.store;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;

/**
 * The permissions the customer holds in one customer relationship.
 */
public class AccountResource extends Resource {
	private static final long serialVersionUID = 1L;
}
