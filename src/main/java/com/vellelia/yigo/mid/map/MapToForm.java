/*
 * Maps a source document into a target document with a fixed map key through MapMidUtil.MapToForm,
 * and returns the target. The first constructor takes a target from the caller. The second builds
 * an empty document of the map's target data object, marked new.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentFactory;

public class MapToForm {

	private String mapKey;
	private Document srcDocument = null;
	private Document targetDocument = null;

	public MapToForm(String mapKey, Document srcDocument, Document targetDocument) {
		this.mapKey = mapKey;
		this.srcDocument = srcDocument;
		this.targetDocument = targetDocument;
	}

	public MapToForm(String mapKey, Document srcDocument, DefaultContext context) throws Throwable {
		this.mapKey = mapKey;
		this.srcDocument = srcDocument;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The target type comes from the data map itself, so the map key has to resolve when the
		// object is constructed, not only when map runs.
		String tgtDataObjectKey = metaFactory.getDataMap(mapKey).getTgtDataObjectKey();
		MetaDataObject metaDataObject = metaFactory.getDataObject(tgtDataObjectKey);
		this.targetDocument = new DocumentFactory().newEmptyDocument(metaDataObject);
		this.targetDocument.setNew();
	}

	public Document map(DefaultContext context) throws Throwable {
		MapMidUtil.MapToForm(context, mapKey, srcDocument, targetDocument);
		// Returns the same target instance held by the object, which was filled in place, so
		// calling map again maps into it again.
		return targetDocument;
	}
}
