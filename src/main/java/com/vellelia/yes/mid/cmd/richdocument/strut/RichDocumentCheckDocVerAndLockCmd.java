/*
 * Checks a document's version and locks it through DocLockCheck, then registers a business lock
 * for the context; the command always returns null.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.doc.DocLockCheck;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentCheckDocVerAndLockCmd extends RichDocumentDefaultCmd
{
	public static final String CMD = "RichDocumentCheckDocVerAndLock";
	@Override
	public Object doCmd(DefaultContext context)
			throws Throwable {
		RichDocumentContext tmpContext = (RichDocumentContext)context;
		RichDocument doc = tmpContext.getRichDocument();
		Object result = null;
		//判断单据版本与加锁校验
		MetaDataSource dataSource = tmpContext.getMetaFactory().getMetaForm(metaFormKey).getDataSource();
		long oid = doc.getOID();
		// Only a saved document (OID above 0) whose form has a data source is checked and locked;
		// a new document goes straight to the business lock.
		if (dataSource != null && oid > 0L) {
			MetaDataObject dataObject = dataSource.getDataObject();
			DocLockCheck.checkAndLock(tmpContext.getEnv(), doc, dataObject, tmpContext.getDBManager());
		}
		//标识单据已使用
		BusinessLockManagement busiLock = new BusinessLockManagement(tmpContext);
		// The business lock is added whether or not the version check ran.
		busiLock.addLock();
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentCheckDocVerAndLockCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
