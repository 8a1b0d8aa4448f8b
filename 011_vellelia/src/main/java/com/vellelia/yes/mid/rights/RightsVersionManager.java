/*
 * Tracks a version number per rights entry in two static maps: curVersion, a local
 * ConcurrentHashMap, and otherVersion, a cache obtained from CacheFactory under
 * RIGHTS_VERSION_CACHE. Each public check or update builds a string key from a type code, an ID
 * and a key, then defers to checkVersion or updateVersion, which compare and reconcile the two
 * maps. A check returning false tells the caller its cached rights are stale and must be cleared.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RightsVersionManager {
	private static Map<String, Long> curVersion = null;
	private static ICache<String, Long> otherVersion = null;

	private static final String OPERATOR_DICT = "OD";
	private static final String ROLE_DICT = "RD";
	private static final String OPERATOR_FORM = "OF";
	private static final String ROLE_FORM = "RF";
	private static final String OPERATOR_ENTRY = "OE";
	private static final String ROLE_ENTRY = "RE";
	private static final String ENTRYRIGHTS = "EntryRights";
	
	public static final String RIGHTS_VERSION_CACHE = "RightsVersionCache";

	public RightsVersionManager() {
		// The maps are static and created only while still null, so later instances reuse them and
		// all instances see the same versions.
		if (curVersion == null) {
			curVersion = new ConcurrentHashMap<String, Long>();
		}
		if (otherVersion == null) {
			otherVersion = CacheFactory.getInstance().createCache(RIGHTS_VERSION_CACHE);
		}
	}

	/*
	 * get & update dict rights version
	 */
	public boolean checkDictRightsVersion4Operator(long operatorID, String key) {
		return this.checkVersion(this.getKey(OPERATOR_DICT, operatorID, key));
	}

	public void updateDictRightsVersion4Operator(long operatorID, String key) {
		this.updateVersion(this.getKey(OPERATOR_DICT, operatorID, key));
	}

	/*
	 * get & update form rights version
	 */
	public boolean checkFormRightsVersion4Operator(long operatorID, String key) {
		return this.checkVersion(this.getKey(OPERATOR_FORM, operatorID, key));
	}

	public void updateFormRightsVersion4Operator(long operatorID, String key) {
		this.updateVersion(this.getKey(OPERATOR_FORM, operatorID, key));
	}

	/*
	 * get & update entry rights version
	 */
	public boolean checkEntryRightsVersion4Operator(long operatorID) {
		// Entry rights have no form or dictionary key, so the fixed ENTRYRIGHTS text fills the key
		// slot; operator 7 gives OE_7_EntryRights.
		return this.checkVersion(this.getKey(OPERATOR_ENTRY, operatorID, ENTRYRIGHTS));
	}

	public void updateEntryRightsVersion4Operator(long operatorID) {
		this.updateVersion(this.getKey(OPERATOR_ENTRY, operatorID, ENTRYRIGHTS));
	}

	/*
	 * role rights version
	 */
	public boolean checkDictRightsVersion4Role(long roleID, String key) {
		return this.checkVersion(this.getKey(ROLE_DICT, roleID, key));
	}

	public void updateDictRightsVersion4Role(long roleID, String key) {
		this.updateVersion(this.getKey(ROLE_DICT, roleID, key));
	}

	public boolean checkFormRightsVersion4Role(long roleID, String key) {
		return this.checkVersion(this.getKey(ROLE_FORM, roleID, key));
	}

	public void updateFormRightsVersion4Role(long roleID, String key) {
		this.updateVersion(this.getKey(ROLE_FORM, roleID, key));
	}

	public boolean checkEntryRightsVersion4Role(long roleID) {
		return this.checkVersion(this.getKey(ROLE_ENTRY, roleID, ENTRYRIGHTS));
	}

	public void updateEntryRightsVersion4Role(long roleID) {
		this.updateVersion(this.getKey(ROLE_ENTRY, roleID, ENTRYRIGHTS));
	}

	/** check version */
	private boolean checkVersion(String key) {
		boolean result = true;
		Long curVer = curVersion.get(key);
		Long otherVer = otherVersion.get(key);
		// A missing entry counts as version 0, so a key never updated compares equal in both maps
		// and checks as current.
		if (curVer == null) {
			curVer = 0L;
		}
		if (otherVer == null) {
			otherVer = 0L;
		}

		// Example: local 2 and shared 3 give false and set local to 3, so only the first check
		// after a newer shared version reports staleness.
		if (curVer < otherVer) {
			result = false;
			curVersion.put(key, otherVer);
		} else if (curVer > otherVer) {
			result = true;
			otherVersion.put(key, curVer);
		} else {
			result = true;
		}

		return result;
	}

	private void updateVersion(String key) {
		Long curVer = curVersion.get(key);
		Long otherVer = otherVersion.get(key);
		if (curVer == null) {
			curVer = 0L;
		}
		if (otherVer == null) {
			otherVer = 0L;
		}
		// The new version is one above the larger of the two, so local 2 and shared 3 give 4,
		// which exceeds every value either map held; both maps get it, so the next check on this
		// key here passes.
		long newVer = (curVer > otherVer ? curVer : otherVer) + 1;
		otherVersion.put(key, newVer);
		curVersion.put(key, newVer);
	}

	private String getKey(String type, long id, String key) {
		StringBuffer buf = new StringBuffer();
		// Example: type OF, ID 42 and key F1 give OF_42_F1; the type code keeps operator and role,
		// dict, form and entry versions of the same ID apart.
		buf.append(type).append("_").append(id).append("_").append(key);
		return buf.toString();
	}
}
