/*
 * Rejects a document whose main-table creator is not the current user. doCheck returns without
 * checking when the data object has no main table key, when the document is null, or when the main
 * table has no creator column. Otherwise it compares the Creator value of the first main-table row
 * with the environment's user ID and throws ServiceSecurityException with code 1 when they differ.
 */
package com.vellelia.yes.mid.security;

import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

public class OwnerSecurityProvider implements ISecurityProvider {
	@Override
	public void doCheck(VE _context, String key, Document doc)
			throws Throwable {
		IMetaFactory _mf = _context.getMetaFactory();
		MetaDataObject dataObj = _mf.getDataObject(key);
		String mainKey = dataObj.getMainTableKey();
		if(mainKey == null){
			return;
		}
		if(doc == null){
			return;
		}
		if(dataObj.getTable(mainKey).getCreatorColumn() == null){
			return;
		}
		DataTable mainDT = doc.get(mainKey);
		// beforeFirst rewinds the cursor so that next lands on the first row; an empty main table
		// passes with no check.
		mainDT.beforeFirst();
		if(mainDT.next()){
			Object obj = mainDT.getObject("Creator");
			long creator = (Long) obj;
			if(creator != _context.getEnv().getUserID()){
				throw new ServiceSecurityException(1, ServiceSecurityException.formatMessage(_context.getEnv(), 1, new Object[0]));
			}
		}
	}
}
