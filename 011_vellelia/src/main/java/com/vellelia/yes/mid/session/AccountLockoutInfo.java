/*
 * Holds one account's lockout record: a count of failed logins and a date reset to the current
 * time on every failure, which the lockout checks use as the start of the lock period.
 */
package com.vellelia.yes.mid.session;

import java.io.Serializable;
import java.util.Date;

public class AccountLockoutInfo implements IAccountLockoutInfo, Serializable {
	private static final long serialVersionUID = 1L;
	
	private int login_failed_count = 0;
	private Date lockDate = null;

	public int getLogin_failed_count() {
		return login_failed_count;
	}

	@Override
	public void recordLoginFailed() {
		this.login_failed_count++;
		updateCreateTime();
	}

	@Override
	public Date getLockDate() {
		return lockDate;
	}
	
	public void updateCreateTime() {
		lockDate = new Date();
	}
}
