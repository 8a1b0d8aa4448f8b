/*
 * Declares a cache for five kinds of rights objects (dictionary, entry, form, custom and service),
 * each with get, add, clear and update operations keyed by a long id. Dictionary and form rights
 * also take a string key (item or form) next to the id. Every method may throw any Throwable, so
 * callers must handle checked and unchecked failures alike.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

public interface IRightsCache {

	public DictRights getDictRights(long id, String itemKey) throws Throwable;

	public EntryRights getEntryRights(long id) throws Throwable;

	public FormRights getFormRights(long id, String formKey) throws Throwable;

	public void clearDictRights(long id, String itemKey) throws Throwable;

	public void clearEntryRights(long id) throws Throwable;

	public void clearFormRights(long id, String formKey) throws Throwable;

	public CustomRights getCustomRights(long id) throws Throwable;

	public void clearCustomRights(long id) throws Throwable;

	public void addEntryRights(long id, EntryRights rights) throws Throwable;

	public void addDictRights(long id, DictRights rights) throws Throwable;

	public void addFormRights(long id, FormRights rights) throws Throwable;

	public void addCustomRights(long id, CustomRights rights) throws Throwable;

	/**
	 * Unlike the add methods, update methods receive only the id (plus the item or form key where
	 * present) and no rights object.
	 */
	public void updateCustomRights(long updatedID) throws Throwable;

	public void updateEntryRights(long updatedID) throws Throwable;

	public void updateDictRights(long updatedID, String itemKey) throws Throwable;

	public void updateFormRights(long updatedID, String formKey) throws Throwable;

	/**
	 * Service rights are keyed by an operator id rather than the generic id used by the other
	 * kinds.
	 */
	public ServiceRights getSeviceRights(long opID) throws Throwable;

	public void addServiceRights(long opID, ServiceRights rights) throws Throwable;

	public void clearServiceRights(long id) throws Throwable;

	public void updateServiceRights(long id) throws Throwable;

}
