package com.vellelia.yes.mid.rights;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Collection;

public interface IRightsProxy {

	/**
	 * 获取某个操作员的实体权限
	 * @param operatorID
	 * @return
	 * @throws Throwable
	 */
	public abstract EntryRights loadEntryRights(long operatorID) throws Throwable;

	/**
	 * 保存某个操作员的实体权限
	 * @param operatorID
	 * @param rights
	 * @throws Throwable
	 */
	public abstract void saveEntryRights(long operatorID, EntryRights rights) throws Throwable;

	/**
	 * 获取操作员对字典表的权限
	 * @param operatorID
	 * @param dictKey
	 * @return
	 * @throws Throwable
	 */
	public abstract DictRights loadDictRights(long operatorID, String dictKey) throws Throwable;

	/**
	 * 保存操作员对字典表的权限
	 * @param operatorID
	 * @param rights
	 * @param idList
	 * @throws Throwable
	 */
	public abstract void saveDictRights(long operatorID, DictRights rights, Collection<Long> idList)
			throws Throwable;
	
	/**
	 * Adds and removes single dictionary IDs for an operator without replacing the whole set.
	 */
	public abstract void appendDictRights(long operatorID, String dictKey, Collection<Long> addIDList, Collection<Long> delIDList)
			throws Throwable;

	/**
	 * 获取操作员对单据的权限
	 * @param operatorID
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	public abstract FormRights loadFormRights(long operatorID, String formKey) throws Throwable;

	/**
	 * 保存操作员的单据权限
	 * @param operatorID
	 * @param rights
	 * @throws Throwable
	 */
	public abstract void saveFormRights(long operatorID, FormRights rights) throws Throwable;

	/**
	 * 获取操作员的自定义权限
	 * @param operatorID
	 * @return
	 * @throws Throwable
	 */
	public abstract CustomRights loadCustomRights(long operatorID) throws Throwable;

	/**
	 * Saves the operator's custom rights.
	 */
	public abstract void saveCustomRights(long operatorID, CustomRights rights) throws Throwable;
	
	/**
	 * Gets the operator's service rights.
	 */
	public abstract ServiceRights loadServiceRights(long operatorID) throws Throwable;
	
	public abstract void saveServiceRights(long operatorID, ServiceRights rights) throws Throwable;

	/**
	 * Removes the service IDs of oldRights, then adds those of rights.
	 */
	public abstract void saveServiceRights(long operatorID, ServiceRights rights, ServiceRights oldRights) throws Throwable;
	
	/**
	 * Adds and removes service keys without replacing the whole set.
	 */
	public abstract void appendServiceRights(long operatorID, Collection<String> addServiceKeys, Collection<String> delServiceKey) throws Throwable;
	
	/**
	 * RR is a flag passed through as it stands.
	 */
	public void saveDictEmptRights(boolean RR, long operatorID, String dictKey, DictRights rights) throws Throwable;

	/**
	 * The rights on a data object, the ext services and the named SQL, as the caches of
	 * MidRightsProvider load them.
	 */
	public DataObjectRights loadDataObjectRights(long operatorID, String dataObjectKey) throws Throwable;

	public ExServiceRights loadExServiceRights(long operatorID) throws Throwable;

	public NamedSqlRights loadNamedSqlRights(long operatorID) throws Throwable;

}
