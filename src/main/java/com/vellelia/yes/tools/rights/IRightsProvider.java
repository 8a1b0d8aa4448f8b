/*
 * Extends the view-layer rights provider with lookups for dictionary, form, data-object, entry,
 * custom, external-service and named-SQL rights. Each lookup may throw any Throwable, and clearAll
 * is declared alongside them.
 */
package com.vellelia.yes.tools.rights;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yigo.struct.document.Document;

public interface IRightsProvider extends com.vellelia.yigo.view.proxy.IRightsProvider {

	public DictRights getDictRights(String key) throws Throwable;

	/**
	 * Form rights take a specific document and operation state ID as well as the form key, unlike
	 * the key-only or argument-free lookups.
	 */
	public FormRights getFormRights(String formKey, Document document, long operationStateID) throws Throwable;

	public DataObjectRights getDataObjectRights(String objectKey) throws Throwable;

	public EntryRights getEntryRights() throws Throwable;

	public CustomRights getCustomRights() throws Throwable;

	public ExServiceRights getExServiceRights() throws Throwable;

	public NamedSqlRights getNamedSqlRights() throws Throwable;

	public void clearAll();

}
