package com.vellelia.distro.tech.bizlock.api.struct;

/**
 * Stand-in for the business-lock engine's record of one held lock.
 */
public class LockData {
	private final String lockType;
	private final String[] tagValues;
	private final String[] additionInfo;
	private final long createTime;

	public LockData(String lockType, String[] tagValues, String[] additionInfo, long createTime) {
		this.lockType = lockType;
		this.tagValues = tagValues;
		this.additionInfo = additionInfo;
		this.createTime = createTime;
	}

	public String getLockType() {
		return lockType;
	}

	public String[] getTagValues() {
		return tagValues;
	}

	public String[] getAdditionInfo() {
		return additionInfo;
	}

	public long getCreateTime() {
		return createTime;
	}
}
