package com.vellelia.distro.tech.bizlock.api.exception;

import com.vellelia.distro.tech.bizlock.api.struct.LockData;

/**
 * Stand-in for the business-lock engine's failure; on a conflict it carries the holder's lock.
 */
public class BizLockProcessException extends Exception {
	private static final long serialVersionUID = 1L;

	private final LockData lockData;

	public BizLockProcessException(String message) {
		this(message, null);
	}

	public BizLockProcessException(String message, LockData lockData) {
		super(message);
		this.lockData = lockData;
	}

	public LockData getLockData() {
		return lockData;
	}
}
