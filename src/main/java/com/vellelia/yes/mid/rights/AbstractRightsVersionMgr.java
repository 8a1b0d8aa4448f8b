/*
 * Base class for rights version managers that keeps a local rights version in a static map shared
 * by every instance and compares it with the version held by ThreadVersionCacheMgr. Subclasses
 * supply a check and update pair for each rights kind, built on checkVersion, updateVersion and
 * getKey.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractRightsVersionMgr {
	/**
	 * Created by the first constructor call and shared by all subclasses; only the "RightsVersion"
	 * entry is read or written here.
	 */
	protected static Map<String, Long> curVersion = null;
	static final String ENTRYRIGHTS   = "EntryRights";
	static final String CUSTOMRIGHTS  = "CustomRights";
	static final String SERVICERIGHTS = "ServiceRights";

	public static final String RIGHTS_VERSION_CACHE = "RightsVersionCache";

	public AbstractRightsVersionMgr() {
		if (curVersion == null) {
			curVersion = new ConcurrentHashMap<String, Long>();
		}
	}
	public abstract boolean checkCustomRights(long userID);
	public abstract void	updateCustomRights(long userID);
	public abstract boolean checkDictRights(long userID, String dictKey);
	public abstract void	updateDictRights(long userID, String dictKey);
	public abstract boolean checkFormRights(long userID, String formKey);
	public abstract void	updateFormRights(long userID, String formKey);
	public abstract boolean checkEntryRights(long userID);
	public abstract void	updateEntryRights(long userID);
	public abstract boolean checkServiceRights(long userID);
	public abstract void	updateServiceRights(long userID);
	
	/**
	 * Returns false only when the local version is behind the shared one, e.g. local 3 and shared
	 * 5, and then adopts 5 locally. If local is ahead, it pushes its value to the shared cache and
	 * returns true. A missing local entry counts as 0.
	 */
	protected boolean checkVersion(String key) {
		Long version = curVersion.get("RightsVersion");
		if (version == null) {
			version = 0L;
		}
		Long currVersion = ThreadVersionCacheMgr.getVersion("RightsVersion");
		
		boolean match = true;
		if (version < currVersion) {
			match = false;
			curVersion.put("RightsVersion", currVersion);
		}
		else if (version > currVersion) {
			match = true;
			ThreadVersionCacheMgr.updataVersion("RightsVersion", version);
		}
		
		return match;
	}
	
	protected void updateVersion(String key) {
		Long version = curVersion.get("RightsVersion");
		if (version == null) {
			version = 0L;
		}
		Long currVersion = ThreadVersionCacheMgr.getVersion("RightsVersion");
		
		// Moves past the higher of both values, e.g. local 4 and shared 7 give 8, which is written
		// to both stores.
		long version2 = Math.max(version, currVersion) + 1;
		ThreadVersionCacheMgr.updataVersion("RightsVersion", version2);
		curVersion.put("RightsVersion", version2);
	}
	
	protected String getKey(String rightsType, long userID, String key) {
		// e.g. ("EntryRights", 42, "k") gives "EntryRights_42_k".
		return rightsType + "_" + userID + "_" + key;
	}
}
