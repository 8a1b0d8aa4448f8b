/*
 * Keeps a version number for each rights entry, keyed by kind, user or role ID and item, so a node
 * can tell whether rights it has cached are out of date. Every public check and update pair builds
 * a key with getKey and delegates to checkVersion or updateVersion. Each version is held twice: in
 * a static map local to this JVM, and in a named cache obtained from CacheFactory that every
 * caller reads and writes. An update raises both copies above the higher of the two. A later check
 * in a process whose local copy is behind returns false once, then records the newer version.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RightsVersionManager {

	// 全局共享
	private static Map<String, Long> curVersion = null; // <key, version> key表示唯一标识, value表示当前缓存中的数据版本号 
	// 分布式共享
	private static ICache<String, Long> otherVersion = null; // <key, version> key表示唯一标识, value表示共享缓存中的数据版本号 
	
	// key的前缀
	private static final String OPERATOR_DICT = "OD";
	private static final String ROLE_DICT = "RD";
	private static final String OPERATOR_FORM = "OF";
	private static final String ROLE_FORM = "RF";
	private static final String OPERATOR_DATAOBJECT = "ODO";
	private static final String ROLE_DATAOBJECT = "RDO";
	private static final String OPERATOR_ENTRY = "OE";
	private static final String ROLE_ENTRY = "RE";
	/**
	 * Fixed item parts used for kinds that have no per-item key, so each user or role has exactly
	 * one entry of that kind, for example OE_7_EntryRights.
	 */
	private static final String ENTRYRIGHTS = "EntryRights";
	private static final String OPERATOR_CUSTOM = "OCR"; // 用户级业务规则
	private static final String ROLE_CUSTOM = "RCR"; // 角色级业务规则
	private static final String CUSTOMRIGHTS = "CustomRights";
	
	private static final String OPERATOR_EXSERVICERIGHTS = "OESR";
	private static final String ROLE_EXSERVICERIGHTS = "RESR";
	private static final String EXSERVICERIGHTS = "ExServiceRights";
	
	private static final String OPERATOR_NAMEDSQLRIGHTS = "ONSR";
	private static final String ROLE_NAMEDSQLRIGHTS = "RNSR";
	private static final String NAMEDSQLRIGHTS = "NamesSqlRights";
	
	// 分布式共享缓存
	public static final String RIGHTS_VERSION_CACHE = "RightsVersionCache";
	
	/**
	 * Creates the two static stores only while they are still null, so later instances reuse the
	 * first ones and keep their versions.
	 */
	public RightsVersionManager(){
		if(curVersion == null){
			curVersion = new ConcurrentHashMap<>();
		}
		if(otherVersion == null){
			otherVersion = CacheFactory.getInstance().createCache(RIGHTS_VERSION_CACHE);
		}
	}
	
	/**
	 * 检查用户级字典权限的版本号
	 * @param userID	当前用户ID
	 * @param itemKey	字典工作区标识
	 * @return true表示版本号一致, false表示版本号不一致
	 */
	public boolean checkDictRightsVersion4Operator(long userID, String itemKey){	
		// With OPERATOR_DICT, user 42 and item key Cust, the version key is OD_42_Cust.
		return checkVersion(getKey(OPERATOR_DICT, userID, itemKey));
	}
	
	/**
	 * 更新用户级字典权限的版本号
	 * @param userID	当前用户ID
	 * @param itemKey	字典工作区标识
	 */
	public void updateDictRightsVersion4Operator(long userID, String itemKey){
		updateVersion(getKey(OPERATOR_DICT, userID, itemKey));
	}
	
	/**
	 * 检查用户级表单权限的版本号
	 * @param userID	当前用户ID
	 * @param itemKey	表单工作区标识
	 * @return true表示版本号一致, false表示版本号不一致
	 */
	public boolean checkFormRightsVersion4Operator(long userID, String itemKey){
		return checkVersion(getKey(OPERATOR_FORM, userID, itemKey));
	}
	
	/**
	 * 更新用户级表单权限的版本号
	 * @param userID	当前用户ID
	 * @param itemKey	表单工作区标识
	 */
	public void updateFormRightsVersion4Operator(long userID, String itemKey){
		updateVersion(getKey(OPERATOR_FORM, userID, itemKey));
	}
	
	public boolean checkDataObjectRightsVersion4Operator(long operatorID, String dataObjectKey){
		return checkVersion(getKey(OPERATOR_DATAOBJECT, operatorID, dataObjectKey));
	}
	
	public void updateDataObjectRightsVersion4Operator(long operatorID, String dataObjectKey){
		updateVersion(getKey(OPERATOR_DATAOBJECT, operatorID, dataObjectKey));
	}
	
	public boolean checkCustomRightsVersion4Operator(long operatorID){
		return checkVersion(getKey(OPERATOR_CUSTOM, operatorID, CUSTOMRIGHTS));
	}
	
	public void updateCustomRightsVersion4Operator(long operatorID){
		updateVersion(getKey(OPERATOR_CUSTOM, operatorID, CUSTOMRIGHTS));
	}
	
	public boolean checkCustomRightsVersion4Role(long roleID){
		return checkVersion(getKey(ROLE_CUSTOM, roleID, CUSTOMRIGHTS));
	}
	
	public void updateCustomRightsVersion4Role(long roleID){
		updateVersion(getKey(ROLE_CUSTOM, roleID, CUSTOMRIGHTS));
	}
	
	public boolean checkEntryRightsVersion4Operator(long operatorID){
		return checkVersion(getKey(OPERATOR_ENTRY, operatorID, ENTRYRIGHTS));
	}
	
	public void updateEntryRightsVersion4Operator(long operatorID){
		updateVersion(getKey(OPERATOR_ENTRY, operatorID, ENTRYRIGHTS));
	}
	
	public boolean checkDictRightsVersion4Role(long roleID, String itemKey){
		return checkVersion(getKey(ROLE_DICT, roleID, itemKey));
	}
	
	public void updateDictRightsVersion4Role(long roleID, String itemKey){
		updateVersion(getKey(ROLE_DICT, roleID, itemKey));
	}
	
	public boolean checkFormRightsVersion4Role(long roleID, String itemKey){
		return checkVersion(getKey(ROLE_FORM, roleID, itemKey));
	}
	
	public void updateFormRightsVersion4Role(long roleID, String itemKey){
		updateVersion(getKey(ROLE_FORM, roleID, itemKey));
	}
	
	public boolean checkDataObjectRightsVersion4Role(long roleID, String dataObjectKey){
		return checkVersion(getKey(ROLE_DATAOBJECT, roleID, dataObjectKey));
	}
	
	public void updateDataObjectRightsVersion4Role(long roleID, String dataObjectKey){
		updateVersion(getKey(ROLE_DATAOBJECT, roleID, dataObjectKey));
	}
	
	public boolean checkEntryRightsVersion4Role(long roleID){
		return checkVersion(getKey(ROLE_ENTRY, roleID, ENTRYRIGHTS));
	}
	
	public void updateEntryRightsVersion4Role(long roleID){
		updateVersion(getKey(ROLE_ENTRY, roleID, ENTRYRIGHTS));
	}	
	
	public boolean checkExServiceRightsVersion4Role(long roleID) {
		return checkVersion(getKey(ROLE_EXSERVICERIGHTS, roleID, EXSERVICERIGHTS));
	}
	
	public void updateExServiceRightsVersion4Role(long roleID) {
		updateVersion(getKey(ROLE_EXSERVICERIGHTS, roleID, EXSERVICERIGHTS));
	}
	
	public boolean checkExServiceRightsVersion4Operator(long userID) {
		return checkVersion(getKey(OPERATOR_EXSERVICERIGHTS, userID, EXSERVICERIGHTS));
	}
	
	public void updateExServiceRightsVersion4Operator(long userID) {
		updateVersion(getKey(OPERATOR_EXSERVICERIGHTS, userID, EXSERVICERIGHTS));
	}
	
	public boolean checkNamedSqlRightsVersion4Role(long roleID) {
		return checkVersion(getKey(ROLE_NAMEDSQLRIGHTS, roleID, NAMEDSQLRIGHTS));
	}
	
	public void updateNamedSqlRightsVersion4Role(long roleID) {
		updateVersion(getKey(ROLE_NAMEDSQLRIGHTS, roleID, NAMEDSQLRIGHTS));
	}
	
	public boolean checkNamedSqlRightsVersion4Operator(long userID) {
		return checkVersion(getKey(OPERATOR_NAMEDSQLRIGHTS, userID, NAMEDSQLRIGHTS));
	}
	
	public void updateNamedSqlRightsVersion4Operator(long userID) {
		updateVersion(getKey(OPERATOR_NAMEDSQLRIGHTS, userID, NAMEDSQLRIGHTS));
	}
	
	/**
	 * A version missing on either side counts as 0. When the local copy is behind, the method
	 * returns false and the local copy jumps to the shared value, so the next check on this key
	 * returns true. When the local copy is ahead, it is pushed to the shared cache and true is
	 * returned; equal versions also give true. Example: local 2 and shared 3 give false, and local
	 * becomes 3.
	 */
	private boolean checkVersion(String key){
		boolean result = true;
		Long curValue = curVersion.get(key);
		Long otherValue = otherVersion.get(key);
		if(curValue == null){
			curValue = 0L;
		}
		if(otherValue == null){
			otherValue = 0L;
		}
		if(curValue < otherValue){
			result = false;
			curVersion.put(key, otherValue);
		}
		else if(curValue > otherValue){
			result = true;
			otherVersion.put(key, curValue);
		}
		return result;
	}
	
	/**
	 * Both copies take the higher known version plus one, so the new number is above anything
	 * either side has seen. Example: local 2 and shared 5 give 6 in both; a key seen nowhere gets
	 * 1. Any other JVM whose local copy stays lower then gets false from checkVersion.
	 */
	private void updateVersion(String key){
		Long curValue = curVersion.get(key);
		Long otherValue = otherVersion.get(key);
		if(curValue == null){
			curValue = 0L;
		}
		if(otherValue == null){
			otherValue = 0L;
		}
		long newVersion = Math.max(curValue, otherValue) + 1;
		otherVersion.put(key, newVersion);
		curVersion.put(key, newVersion);
	}
	
	/**
	 * Joins prefix, ID and item with underscores; for example, RF, role 3 and Sales give
	 * RF_3_Sales.
	 */
	private String getKey(String flag, long id, String itemKey) {
		return flag + "_" + id + "_" + itemKey;
	}
}
