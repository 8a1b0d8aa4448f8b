/*
 * Loads a Document for one data object. A constructor stores the data object key with either a
 * filter map and condition parameters, or a filter map holding only an OID. load then resolves the
 * key through the context's meta factory and passes everything to LoadDataImpl.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.document.impl.LoadDataImpl;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

public class LoadData {
	private String dataObjectKey = "";

	protected FilterMap filterMap = null;

	protected ConditionParas condParameters = null;

	private LoadDataImpl impl = new LoadDataImpl();

	/**
	 * Leaves the key empty and the filter map and condition parameters null until setPara is
	 * called.
	 */
	protected LoadData() {
	}

	public LoadData(String dataObjectKey, FilterMap filterMap, ConditionParas condParameters) {
		setPara(dataObjectKey, filterMap, condParameters);
	}

	protected void setPara(String dataObjectKey, FilterMap filterMap, ConditionParas condParameters) {
		this.dataObjectKey = dataObjectKey;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	/**
	 * This form leaves condParameters null, so the engine receives no condition parameters for it.
	 */
	public LoadData(String dataObjectKey, long oid) {
		this.dataObjectKey = dataObjectKey;
		this.filterMap = new FilterMap();
		this.filterMap.setOID(oid);
	}

	protected MetaDataObject getDataObjectKey(DefaultContext context) throws Throwable {
		return context.getVE().getMetaFactory().getDataObject(dataObjectKey);
	}

	public Document load(DefaultContext context, Document doc) throws Throwable {
		MetaDataObject lgMetaDataObj = getDataObjectKey(context);
		// 调用数据引擎
		Document newDoc = impl.load(context, doc, filterMap, condParameters, lgMetaDataObj);
		return newDoc;
	}

}
