/*
 * Holds one document and its data object and passes load, save and delete to the DocIO returned by
 * DBIOFactory. When built from metadata alone it has no document until a filtered load creates one
 * from the filter's OID. Save, delete and the no-argument load require a document and throw
 * DATA_MISSING otherwise.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.io.proxy.DBIOFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class DocProxy {
	private Document document = null;
	private MetaDataObject metaDataObject = null;
	
	public DocProxy(Document document, MetaDataObject metaDataObject) {
		this.document = document;
		this.metaDataObject = metaDataObject;
	}
	
	public DocProxy(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}
	
	/**
	 * A new Document is created only when none is held; an existing one is loaded into again, and
	 * the held instance is returned.
	 */
	public Document loadData(DefaultContext context, FilterMap filterMap, ConditionParas conditionParas) throws Throwable {
		if (this.document == null) {
			this.document = new Document(this.metaDataObject, filterMap.getOID());
		}
		DBIOFactory.getDocIO().load(context, this.document, this.metaDataObject, filterMap, conditionParas);
		
		return document;
	}
	
	public Document loadData(DefaultContext context, long oid) throws Throwable {
		FilterMap filterMap = new FilterMap();
		// The filter carries only the OID, and no condition parameters are passed.
		filterMap.setOID(oid);
		return this.loadData(context, filterMap, null);
	}
	
	public Document loadData(DefaultContext context) throws Throwable {
		this.docNullCheck(context);
		
		// Reloads the held document using its own current OID.
		return this.loadData(context, this.document.getOID());
	}
	
	public void save(DefaultContext context, SaveFilterMap saveFilterMap) throws Throwable {
		this.docNullCheck(context);
		
		// Primary type 1 makes save return without writing, as deleteDiret does for deletion.
		if (this.metaDataObject.getPrimaryType() == 1) {
			return;
		}
		
		DBIOFactory.getDocIO().save(context, this.document, this.metaDataObject, saveFilterMap);
	}
	
	public void delete(DefaultContext context) throws Throwable {
		this.docNullCheck(context);
		
		DBIOFactory.getDocIO().delete(context, this.document, this.metaDataObject);
	}
	
	/**
	 * The DATA_MISSING message is localized through the context environment with no message
	 * arguments.
	 */
	private void docNullCheck(DefaultContext defaultContext) {
		if (this.document == null) {
			throw new MidCoreException(MidCoreException.DATA_MISSING, MidCoreException.formatMessage(defaultContext.getEnv(), MidCoreException.DATA_MISSING, new Object[0]));
		}
	}
}
