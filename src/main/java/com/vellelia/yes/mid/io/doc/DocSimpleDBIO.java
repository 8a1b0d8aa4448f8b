/*
 * Implements DBIO by checking the data object's forbidden flags before each load, save or delete,
 * then handing the work to a new DocLoad, DocSave or DocDelete. A refused operation throws a
 * MidCoreException built from the context's environment, a numeric code and the data object key.
 * No state is kept between calls.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.io.proxy.DBIO;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class DocSimpleDBIO implements DBIO {

	public DocSimpleDBIO() {
	}

	@Override
	public void load(DefaultContext context, Document document, MetaDataObject metaDataObject, FilterMap filterMap, ConditionParas conditionParas) throws Throwable {
		// 判断doc是不是允许加载
		if (metaDataObject.isForbiddenLoad()) {
			// Load, save and delete refusals use three different codes: 31, 32 and 33.
			throw MidCoreException.createException(context.getEnv(), 31, metaDataObject.getKey());
		}
		DocLoad load = new DocLoad(context, document, metaDataObject, filterMap, conditionParas);
		// Load is passed the context's VE and DB manager directly, while save and delete receive
		// the whole context.
		load.load(context.getVE(), context.getDBManager());
	}

	@Override
	public Boolean save(DefaultContext defaultContext, Document doc, MetaDataObject metaDataObject, SaveFilterMap saveFilterMap) throws Throwable {
		// 判断doc是不是允许保存
		if (metaDataObject.isForbiddenSave()) {
			throw MidCoreException.createException(defaultContext.getEnv(), 32, metaDataObject.getKey());
		}
		DocSave save = new DocSave(doc, saveFilterMap, metaDataObject);
		return save.save(defaultContext);
	}

	@Override
	public Boolean delete(DefaultContext context, Document doc, MetaDataObject metaDataObject) throws Throwable {
		// 判断doc是不是允许删除
		if (metaDataObject.isForbiddenDelete()) {
			throw MidCoreException.createException(context.getEnv(), 33, metaDataObject.getKey());
		}
		DocDelete delete = new DocDelete(doc, metaDataObject);
		// The delete worker's Boolean result is returned unchanged, the same way save returns its
		// result.
		return delete.delete(context);
	}
	
}
