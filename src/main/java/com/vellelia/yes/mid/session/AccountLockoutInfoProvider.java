/*
 * Eagerly built singleton that owns the one account lockout map, created when the class loads;
 * callers reach the shared lockout state through getAccountLockoutInfoMap.
 */
package com.vellelia.yes.mid.session;

public class AccountLockoutInfoProvider {
	private IAccountLockoutInfoMap accountLockoutInfo;
	private static AccountLockoutInfoProvider INSTANCE = new AccountLockoutInfoProvider();

	private AccountLockoutInfoProvider() {
		this.accountLockoutInfo = new AccountLockoutInfoMap();
	}

	public static AccountLockoutInfoProvider getInstance() {
		return INSTANCE;
	}

	public IAccountLockoutInfoMap getAccountLockoutInfoMap() {
		return this.accountLockoutInfo;
	}

}
