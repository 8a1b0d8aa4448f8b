/*
 * Chooses a system topic name for a save, saying which creator/modifier fields should be written.
 * The choice depends on whether the head row is new, whether the document is in a save-object
 * call, and whether the request's form key matches the document's form. It returns null for
 * non-rich documents, for main tables that are not persisted head tables, and for empty main
 * tables.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.document.ISystemTopicFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.apache.commons.lang3.StringUtils;

public class ERPSystemTopicFactory implements ISystemTopicFactory {

	@Override
	public String buildSystemTopic(DefaultContext context, MetaDataObject dataObject, Document document) {
		if(document == null)
			return null;
		if(document instanceof RichDocument == false)
			return null;
		
		MetaTable mainTable = dataObject.getMainTable();
		// Only a persisted head main table with at least one row can decide the topic, because its
		// first row's state is read below.
		if (mainTable == null || mainTable.isHead() == false || mainTable.isPersist() == false)
			return null;
		
		DataTable mainDt = document.get(mainTable.getKey());
		if(mainDt == null || mainDt.size() == 0)
			return null;
		
		RichDocument doc = (RichDocument) RichDocument.class.cast(document);
		// row state 1: inserted
		boolean isHeadAdd =   doc.isNew() || mainDt.getState(0) == 1 ? true : false;
		boolean isHeadEdit = isHeadAdd ? false : true;
		
		if (isHeadAdd == false && isHeadEdit == false)
			return DocumentConstant.ERPNOFIELDUPDATE_SYSTEMTOPIC;
		
		boolean isSaveObject = doc.isInSaveObject();
		boolean isForm = false;
		
		String formKey = doc.getMetaForm().getKey();
    	String dicKey =TypeConvertor.toString(context.getHeadInfo("Sys_Opt_FormKey"));
    	// isForm holds only when the request header names a non-blank form key equal to this
    	// document's form key.
    	if (!StringUtils.isBlank(dicKey) && StringUtils.equals(formKey, dicKey)) {
    		isForm = true;
    	}
		// New documents take precedence; an edit counts only when it comes from the same form. For
		// example, an edit made from the same form during a save-object call gives
		// ERPSaveObjectModifierOnly.
		if (isHeadAdd && isSaveObject)
			return DocumentConstant.ERPSAVEOBJECTCREATORONLY_SYSTEMTOPIC;
		else if(isHeadAdd)
			return DocumentConstant.ERPCREATORCREATETIMEONLY_SYSTEMTOPIC;
		else if (isHeadEdit && isForm == false)
			return DocumentConstant.ERPNOFIELDUPDATE_SYSTEMTOPIC;
		else if (isHeadEdit && isSaveObject)
			return DocumentConstant.ERPSAVEOBJECTMODIFIERONLY_SYSTEMTOPIC;
		else 
			return DocumentConstant.ERPMODIFERMODIFYTIMEONLY_SYSTEMTOPIC;
	}
}
