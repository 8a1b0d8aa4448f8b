/*
 * Declares three persistence operations on a Document described by data object metadata: save,
 * which takes a save filter; delete; and load, which takes a filter map and condition parameters.
 */
package com.vellelia.yes.mid.io.proxy;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public interface DBIO {
	public abstract Boolean save(DefaultContext context, Document doc, MetaDataObject dataobjectmeta, SaveFilterMap filter) throws Throwable;
	public abstract Boolean delete(DefaultContext context, Document doc, MetaDataObject dataobjectmeta) throws Throwable;
	public abstract void load(DefaultContext context, Document doc, MetaDataObject dataobjectmeta, FilterMap filterMap, ConditionParas condParas) throws Throwable;
}
