/*
 * Declares a cache of five kinds of rights (dict, entry, form, custom and service), each held per
 * numeric id, with dict and form rights further split by a string key. Every kind has get, add,
 * clear and update operations. Every method declares Throwable, so callers must handle or pass on
 * any failure.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

public abstract interface IRightsCache {
	/**
	 * Both implementations in this package return null here when nothing is cached under the id
	 * and item key, or when the version check does not pass.
	 */
	public abstract DictRights getDictRights(long id, String itemKey) throws Throwable;

	public abstract EntryRights getEntryRights(long id) throws Throwable;

	public abstract FormRights getFormRights(long id, String formKey) throws Throwable;

	public abstract void clearDictRights(long id, String itemKey) throws Throwable;

	public abstract void clearEntryRights(long id) throws Throwable;

	public abstract void clearFormRights(long id, String formKey) throws Throwable;

	public abstract CustomRights getCustomRights(long id) throws Throwable;

	public abstract void clearCustomRights(long id) throws Throwable;

	public abstract void addEntryRights(long id, EntryRights rights) throws Throwable;

	public abstract void addDictRights(long id, DictRights rights) throws Throwable;

	public abstract void addFormRights(long id, FormRights rights) throws Throwable;

	public abstract void addCustomRights(long id, CustomRights rights) throws Throwable;

	/**
	 * In both implementations here, an update advances the stored version for the id and drops the
	 * cached entry, so the next get finds nothing until rights are added again.
	 */
	public abstract void updateCustomRights(long id) throws Throwable;

	public abstract void updateEntryRights(long id) throws Throwable;

	public abstract void updateDictRights(long id, String itemKey) throws Throwable;

	public abstract void updateFormRights(long id, String formKey) throws Throwable;

	public abstract ServiceRights getSeviceRights(long id) throws Throwable;

	public abstract void addServiceRights(long id, ServiceRights rights) throws Throwable;

	public abstract void clearServiceRights(long id) throws Throwable;

	public abstract void updateServiceRights(long id) throws Throwable;
}
