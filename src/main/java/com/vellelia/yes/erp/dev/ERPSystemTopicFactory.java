/*
 * Picks a system topic name for a document save. The result is null unless the document is a
 * RichDocument whose persisted head main table has at least one row. Otherwise it is one of fixed
 * names, chosen by whether the document is created, whether the save runs in SaveObject, and
 * whether the Sys_Opt_FormKey head info matches the document's form.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.apache.commons.lang3.StringUtils;

public class ERPSystemTopicFactory {

	public static String buildSystemTopic(DefaultContext context, MetaDataObject dataObject, Document document)
	{
		if (null == document) {
			return null;
		}
		
		if (!(document instanceof RichDocument)) {
			return null;
		}
	
		MetaTable mainTable = dataObject.getMainTable();
		if (null == mainTable || !mainTable.isHead() || !mainTable.isPersist()) {
			return null;
		}
	
		DataTable dataTable = document.get(mainTable.getKey());
		if (null == dataTable || dataTable.size() == 0) {
			return null;
		}
	
		RichDocument richDocument = RichDocument.class.cast(document);
		// A document counts as created when it is new or its first head row has state 1; every
		// other case counts as modified.
		boolean isCreate = richDocument.isNew() || dataTable.getState(0) == 1;
		boolean isModify = !isCreate;

        if (!isCreate && !isModify) {
			return "ERPNoFieldUpdate";
		} else {
            boolean bSaveObject = richDocument.isInSaveObject();
			String formKey = richDocument.getMetaForm().getKey();
			String tmpFormKey = TypeConvertor.toString(context.getHeadInfo("Sys_Opt_FormKey"));
			boolean sameFormKey = !StringUtils.isBlank(tmpFormKey) && StringUtils.equals(formKey, tmpFormKey);
			
			// 判断基于SaveObject
            if (isCreate && bSaveObject) {
                return "ERPSaveObjectCreatorOnly";
            } else {
                if (isCreate) {
                    return "ERPCreatorCreateTimeOnly";
                } else {
                	// A modification from another form, or with no form key in the head info, gets
                	// ERPNoFieldUpdate before the SaveObject check.
                	if (isModify && !sameFormKey) {
                		return "ERPNoFieldUpdate";
                	} else if (isModify && bSaveObject) {
                		return "ERPSaveObjectModifierOnly";
                	} else {
                		return "ERPModiferModifyTimeOnly";
                	}
                }
            }
		}
	}
}
