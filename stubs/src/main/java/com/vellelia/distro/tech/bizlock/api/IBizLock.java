package com.vellelia.distro.tech.bizlock.api;

import com.vellelia.distro.tech.bizlock.api.exception.BizLockProcessException;
import com.vellelia.distro.tech.bizlock.api.struct.LockData;
import com.vellelia.distro.tech.bizlock.api.struct.LockOption;
import com.vellelia.distro.tech.bizlock.api.struct.TagsCondition;

import java.util.List;

/**
 * Stand-in for the client interface of the distributed business-lock engine (an outside service,
 * not on Maven Central): the calls the ERP lock adapter makes. A lock is a key (its type) plus a
 * row of tag values described by a LockOption.
 */
public interface IBizLock {

	/**
	 * Takes the lock; throws, carrying the holder's LockData, when another owner holds it.
	 */
	void acquire(String lockType, String[] tagValues, long expireTime, LockOption option, String[] additionInfo)
			throws BizLockProcessException;

	void release(String lockType, String[] tagValues, LockOption option) throws BizLockProcessException;

	void forceRelease(String lockType, String[] tagValues, LockOption option) throws BizLockProcessException;

	void releaseByTags(TagsCondition condition) throws BizLockProcessException;

	List<LockData> queryByTags(TagsCondition condition) throws BizLockProcessException;
}
