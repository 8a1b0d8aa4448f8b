package com.vellelia.yigo.view.proxy;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.struct.document.Document;

/**
 * The rights of the user the client reads (forms, dictionaries, entries, custom rights), kept until clearAll.
 */
public interface IRightsProvider {
	public void clearAll();
	public CustomRights getCustomRights() throws Throwable;
	public DictRights getDictRights(String key) throws Throwable;
	public EntryRights getEntryRights() throws Throwable;
	public FormRights getFormRights(String formKey, Document document, long operationStateID) throws Throwable;
}
