/*
 * Declares cached access to dictionary, entry and form rights keyed by a numeric ID, with one
 * clear method per getter that takes the same keys and discards one cached item.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;

public interface IRightsCache {
	DictRights getDictRights(long type, String dictKey) throws Throwable;
	EntryRights getEntryRights(long type) throws Throwable;
	FormRights getFormRights(long type, String formKey) throws Throwable;
	
	void clearDictRights(long type, String dictKey) throws Throwable;
	void clearEntryRights(long type) throws Throwable;
	void clearFormRights(long type, String formKey) throws Throwable;
}
