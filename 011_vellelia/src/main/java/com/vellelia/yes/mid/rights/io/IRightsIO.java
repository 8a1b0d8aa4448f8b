/*
 * Declares the load, save and append operations for per-operator rights of each kind: entry,
 * dictionary, form, custom and service. Every method takes the calling context and an operator ID,
 * and may throw any Throwable. OperatorRightsDBIO implements it against database tables, and
 * RightsIOFactory hands out instances through its create methods.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;

public interface IRightsIO {
	public EntryRights loadEntryRights(DefaultContext context, long operatorID) throws Throwable;

	public DictRights loadDictRights(DefaultContext context, long operatorID, String dictKey)
			throws Throwable;

	public FormRights loadFormRights(DefaultContext context, long operatorID, String formKey)
			throws Throwable;

	public void saveEntryRights(DefaultContext context, long operatorID, EntryRights entryRights)
			throws Throwable;

	public void saveFormRights(DefaultContext context, long operatorID, FormRights formRights)
			throws Throwable;

	/**
	 * In OperatorRightsDBIO, oidList is read only when dictRights has all rights; it then names
	 * the items to exclude.
	 */
	public void saveDictRights(DefaultContext context, long operatorID, DictRights dictRights,
			Collection<Long> oidList) throws Throwable;

	/**
	 * In OperatorRightsDBIO, deletions run before additions, so an ID found in both lists ends up
	 * granted.
	 */
	public void appendDictRights(DefaultContext context, String dictKey, long operatorID,
			Collection<Long> addList, Collection<Long> deleteList) throws Throwable;

	public CustomRights loadCustomRights(DefaultContext context, long operatorID)
			throws Throwable;

	public void saveCustomRights(DefaultContext context, long operatorID, CustomRights customRights)
			throws Throwable;

	public void saveServiceRights(DefaultContext context, long operatorID, ServiceRights serviceRights)
			throws Throwable;

	public void appendServiceRights(DefaultContext context, long operatorID,
			Collection<String> addList, Collection<String> deleteList) throws Throwable;

	public ServiceRights loadServiceRights(DefaultContext context, long operatorID)
			throws Throwable;

	/**
	 * appendMode decides whether the DictID 0 row is written back after it is removed.
	 */
	public void saveDictEmptRights(DefaultContext context, boolean appendMode, long operatorID,
			String dictKey, DictRights dictRights) throws Throwable;
}
