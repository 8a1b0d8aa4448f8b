/*
 * Maps a DataItem element's Key, DataType, FromDefault and Cache attributes to and from a
 * MetaDataItem.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.data;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataItem element.
 */
public class MetaDataItemAction extends BaseDomAction<MetaDataItem> {

	@Override
	public void load(Document document, Element element, MetaDataItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		// The data type is parsed only from non-empty text, so an empty value leaves the meta
		// object's current type in place.
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		// FromDefault and Cache are booleans defaulting to false, and save passes false for both
		// too.
		meta.setFromDefault(DomHelper.readAttr(element, "FromDefault", false));
		meta.setCache(DomHelper.readAttr(element, "Cache", false));
	}

	@Override
	public void save(Document document, Element element, MetaDataItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// Save writes the type back as text via DataType.toString with an empty-string default.
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "FromDefault", meta.isFromDefault(), false);
		DomHelper.writeAttr(element, "Cache", meta.isCache(), false);
	}
}
