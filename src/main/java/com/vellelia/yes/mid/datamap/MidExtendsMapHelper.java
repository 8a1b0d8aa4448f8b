/*
 * Loads a data map's metadata once by key, then for each call builds the target document wrapper
 * or computes push values for whatever source document is passed in. The constructor resolves the
 * map and its parameters through the meta factory, and both methods read that shared state. No
 * source document is held, so one instance can serve several source documents.
 */
package com.vellelia.yes.mid.datamap;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.calculate.MapValueProxy;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentFactory;

public class MidExtendsMapHelper {
	
	protected MetaMapParas metaMapParas = null;
	
	protected IMetaFactory metaFactory = null;
	
	protected MetaMap metaMap = null;
	
	public MidExtendsMapHelper(String mapKey, IMetaFactory metaFactory) throws Throwable {
		this.metaFactory = metaFactory;
		this.metaMap = metaFactory.getDataMap(mapKey);
		this.metaMapParas = metaMap.getDataMapParas(metaFactory);
	}
	
	/**
	 * A null tgtDoc is replaced by a new empty document of the map's target data object, marked
	 * new before wrapping. setValueParas is handed to TgtDocument unchanged.
	 */
	public TgtDocument createTgtDocument(Document tgtDoc, boolean setValueParas) throws Throwable {
		if(tgtDoc == null){
			DocumentFactory factory = new DocumentFactory(); 
			MetaDataObject tgtDataObject = this.metaFactory.getDataObject(this.metaMap.getTgtDataObjectKey());
			tgtDoc = factory.newEmptyDocument(tgtDataObject);
			tgtDoc.setNew();
		}
		return new TgtDocument(tgtDoc, setValueParas);
	}
	
	/**
	 * Returns null when the map needs no value calculation. Otherwise the calculation runs against
	 * the context's document, so the context is pointed at srcDoc first and keeps it afterwards.
	 */
	public MapValueResult getMapValueResult(Document srcDoc, DefaultContext defaultContext) throws Throwable {
		if(this.metaMapParas.isNeedMapValue()) {
			defaultContext.setDocument(srcDoc);
			MapValueProxy mapValueProxy = new MapValueProxy(this.metaMapParas.getKey());
			MapValueResult mapValueResult = mapValueProxy.calculatePushValue(defaultContext);
			return mapValueResult;
		}
		return null;
	}
}
