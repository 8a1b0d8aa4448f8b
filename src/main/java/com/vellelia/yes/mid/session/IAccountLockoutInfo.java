/*
 * Failed-login count and lock date stored for one account.
 */
package com.vellelia.yes.mid.session;

import java.util.Date;

public interface IAccountLockoutInfo {

	int getLogin_failed_count();

	void recordLoginFailed();
	
	Date getLockDate();
}
