/*
 * Implements DBIO for documents by checking the data object's forbidden flags, then delegating:
 * load to DocLoad, save to ERPDocSave and delete to DocDelete. Each forbidden flag raises a
 * MidCoreException with its own code (31, 32 or 33) and the data object key, before any database
 * work. Every operation uses the context's environment and DB manager, so all writes share the
 * caller's connection.
 */
package com.vellelia.erp.mid.io.doc;

import com.vellelia.yes.mid.io.doc.DocDelete;
import com.vellelia.yes.mid.io.doc.DocLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yes.mid.io.proxy.DBIO;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class ERPDocSimpleDBIO implements DBIO {

	@Override
	public void load(DefaultContext context, Document document, MetaDataObject metaObj, FilterMap filter,
			ConditionParas conditionParas) throws Throwable {
		if (metaObj.isForbiddenLoad()) {
			throw MidCoreException.createException(context.getEnv(), 31, new Object[] { metaObj.getKey() });
		} else {
			// 这里就是固有的载入程序  直接转去了mid的代碼
			DocLoad doc = new DocLoad(context, document, metaObj, filter, conditionParas);
			// Loads through the context's VE and DB manager into the passed document.
			doc.load(context.getVE(), context.getDBManager());
			return;
		}
	}
	
	@Override
	public Boolean save(DefaultContext context, Document document, MetaDataObject metaObj, SaveFilterMap filtermap)
			throws Throwable {
		if (metaObj.isForbiddenSave()) {
			throw MidCoreException.createException(context.getEnv(), 32, new Object[] { metaObj.getKey() });
		} else {
			//不过是new 一个ERPDocSave  并且调用save
			return new ERPDocSave(document, filtermap, metaObj).save(context);
		}
	}

	@Override
	public Boolean delete(DefaultContext context, Document document, MetaDataObject metaObj) throws Throwable {
		if (metaObj.isForbiddenDelete()) {
			throw MidCoreException.createException(context.getEnv(), 33, new Object[] { metaObj.getKey() });
		} else {
			// Deletion goes to DocDelete directly, without the security, lock or history steps
			// that ERPDocSave performs.
			return new DocDelete(document, metaObj).delete(context);
		}
	}

}
