/*
 * Exposes five kinds of rights through getters only; dictionary and form rights are each picked by
 * a key, and every getter may throw any Throwable.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

/**
 * The rights of the user of a server context (see RightsProviderFactory.newRightsProvider).
 */
public interface IRightsProvider {

	public CustomRights getCustomRights() throws Throwable;

	/**
	 * itemKey picks the dictionary whose rights are returned.
	 */
	public DictRights getDictRights(String itemKey) throws Throwable;

	public EntryRights getEntryRights() throws Throwable;

	/**
	 * formKey picks the form whose rights are returned.
	 */
	public FormRights getFormRights(String formKey) throws Throwable;

	public ServiceRights getServiceRights() throws Throwable;
}
