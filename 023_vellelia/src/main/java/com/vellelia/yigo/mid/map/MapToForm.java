/*
 * Fills a target document from a source document by running the mid-tier map named by the map key.
 * The target either comes from the caller or is built empty from the map's target data object.
 * map() hands back that same target instance after filling it.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class MapToForm {
	private String mapKey;
	private Document srcDocument = null;

	private Document targetDocument = null;

	public MapToForm(String mapKey, Document srcDocument, Document targetDocument) {
		this.mapKey = mapKey;
		this.srcDocument = srcDocument;
		this.targetDocument = targetDocument;
	}

	/**
	 * Reads the map meta to find the target data object key, then creates a fresh document for
	 * that data object and marks it new, so the mapping writes into an unsaved document.
	 */
	public MapToForm(String mapKey, Document srcDocument, DefaultContext context) throws Throwable {
		this.mapKey = mapKey;
		this.srcDocument = srcDocument;

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		String tgtDataObjectKey = metaMap.getTgtDataObjectKey();

		this.targetDocument = DocumentUtil.newDocument(metaFactory.getDataObject(tgtDataObjectKey));

		this.targetDocument.setNew();
	}

	public Document map(DefaultContext context) throws Throwable {
		MapMidUtil.MapToForm(context, this.mapKey, this.srcDocument, this.targetDocument);

		return this.targetDocument;
	}
}
