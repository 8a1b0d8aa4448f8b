/*
 * Moves the ObjectKey and TableKeys attributes of an embed-table element between the element and a
 * MetaEmbedTable. Both are strings with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a EmbedTable element.
 */
public class MetaEmbedTableAction extends BaseDomAction<MetaEmbedTable> {

	@Override
	public void load(Document document, Element element, MetaEmbedTable meta, int runType) {
		meta.setObjectKey(DomHelper.readAttr(element, "ObjectKey", ""));
		// TableKeys is handed over as one unsplit string; any splitting into separate keys happens
		// outside this action.
		meta.setTableKeys(DomHelper.readAttr(element, "TableKeys", ""));
	}

	@Override
	public void save(Document document, Element element, MetaEmbedTable meta, int runType) {
		// Writes the same two attributes with the defaults load uses.
		DomHelper.writeAttr(element, "ObjectKey", meta.getObjectKey(), "");
		DomHelper.writeAttr(element, "TableKeys", meta.getTableKeys(), "");
	}
}
