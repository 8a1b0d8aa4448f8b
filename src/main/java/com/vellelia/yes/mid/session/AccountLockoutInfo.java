/*
 * Counts failed logins for one account, and each recorded failure also stores the current time as
 * the lock date, so that date marks the latest failure.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class AccountLockoutInfo implements IAccountLockoutInfo, Serializable {

	// 用户登录失败次数
	private int login_failed_count = 0;
	/**
	 * Stays null until the first failure is recorded.
	 */
	private Date lockDate = null;
	private static final long serialVersionUID = 1L;

	@Override
	public int getLogin_failed_count() {
		return this.login_failed_count;
	}

	@Override
	public void recordLoginFailed() {
		this.login_failed_count++;
		updateCreateTime();
	}

	@Override
	public Date getLockDate() {
		return this.lockDate;
	}

	public void updateCreateTime() {
		this.lockDate = DateUtil.getNowTime();
	}
}
