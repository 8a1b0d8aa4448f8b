/*
 * Rejects an operation on a form document unless the current user created the record. The check
 * runs only when a document is supplied and the data object's main table declares a creator column
 * in its metadata. It then compares the Creator value in the first row with the environment's user
 * ID and throws INVALID_OPERATOR on a mismatch. An empty main table passes.
 */
package com.vellelia.yes.mid.security;

import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 仅创建者才可以修改的安全检查
 */
public class OwnerSecurityProvider implements ISecurityProvider {
	
	public void doCheck(VE ve, String formKey, Document formDocument) throws Throwable {
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(formKey);
		String mainTableKey = dataObject.getMainTableKey();
		if (mainTableKey != null && formDocument != null && dataObject.getTable(mainTableKey).getCreatorColumn() != null) {
			DataTable mainTable = formDocument.get(mainTableKey);
			// Resets the cursor so that next() lands on the first row regardless of earlier reads.
			mainTable.beforeFirst();
			if (mainTable.next()) {
				Long oid = TypeConvertor.toLong(mainTable.getObject("Creator"));
				if (oid.longValue() != ve.getEnv().getUserID().longValue()) {
					throw new ServiceSecurityException(ServiceSecurityException.INVALID_OPERATOR, ServiceSecurityException.formatMessage(ve.getEnv(), ServiceSecurityException.INVALID_OPERATOR));
				}
			}
		}
	}
}
