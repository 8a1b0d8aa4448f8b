/*
 * Prepares a mapping run for one fixed source document. The constructor looks up the map and its
 * parameters by key. After that, createSrcDocument wraps the source rows, createTgtDocument or
 * createEmptyTgtDocument supplies the target, and getMapValueResult computes push values when the
 * map asks for them. Every method reads the document and metadata set in the constructor, so an
 * instance is tied to that one source document.
 */
package com.vellelia.yes.mid.datamap;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.calculate.MapValueProxy;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentFactory;

public class MidMapHelper {
	
	protected Document doc = null;
	
	protected MetaMapParas metaMapParas = null;
	
	protected IMetaFactory metaFactory = null;
	
	protected MetaMap metaMap = null;
	
	public MidMapHelper(Document doc, String key, IMetaFactory metaFactory) throws Throwable {
		this.doc = doc;
		this.metaFactory = metaFactory;
		this.metaMap = metaFactory.getDataMap(key);
		this.metaMapParas = metaMap.getDataMapParas(metaFactory);
	}
	
	/**
	 * Each row of the primary edge's source table becomes one PrimarySrcRow, kept by bookmark, in
	 * table order; a three-row source table yields three entries.
	 */
	public SrcDocument createSrcDocument() throws Throwable {
		SrcDocument srcDocument = new SrcDocument(this.doc);
		MetaMapEdge primaryMap = this.metaMapParas.getPrimaryMapEdge();
		DataTable primaryTable = this.doc.get(primaryMap.getSourceTableKey());
		
		PrimarySrcRow row = null;
		// Rewinding first makes the loop visit every row, wherever the cursor was left.
		primaryTable.beforeFirst();
		while(primaryTable.next()){
			row = new PrimarySrcRow(this.metaMapParas, primaryTable.getBookmark(), this.doc);
			srcDocument.getPrimaryRowList().add(row);
		}
		
		return srcDocument;
	}
	
	public TgtDocument createEmptyTgtDocument() throws Throwable {
		DocumentFactory factory = new DocumentFactory(); 
		MetaDataObject tgtDataObject = this.metaFactory.getDataObject(this.metaMap.getTgtDataObjectKey());
		Document emptyTgtDocument = factory.newEmptyDocument(tgtDataObject);
		emptyTgtDocument.setNew();
		return new TgtDocument(emptyTgtDocument);
	}
	
	/**
	 * Maps into the given target document; with none, into a new empty one.
	 */
	public TgtDocument createTgtDocument(Document tgtDoc) throws Throwable {
		return tgtDoc == null ? createEmptyTgtDocument() : new TgtDocument(tgtDoc);
	}

	public MapValueResult getMapValueResult(DefaultContext defaultContext) throws Throwable {
		if(this.metaMapParas.isNeedMapValue()) {
			// The value calculation runs against the context's document, so the context is pointed
			// at the held source document first and keeps it afterwards.
			defaultContext.setDocument(doc);
			MapValueProxy mapValueProxy = new MapValueProxy(metaMapParas.getKey());
			MapValueResult mapValueResult = mapValueProxy.calculatePushValue(defaultContext);
			return mapValueResult;
		}
		return null;
	}
}
