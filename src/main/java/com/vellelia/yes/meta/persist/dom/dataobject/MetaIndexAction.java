/*
 * Moves an index definition between its element and a MetaIndex: Key, Columns, an IsUnique flag
 * and Description. Strings default to "" and the flag to false, the same on read and write.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.schema.MetaIndex;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Index element.
 */
public class MetaIndexAction extends BaseDomAction<MetaIndex> {

	@Override
	public void load(Document document, Element element, MetaIndex meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Columns is stored as a single raw string; this action does not split it into column
		// names.
		meta.setColumns(DomHelper.readAttr(element, "Columns", ""));
		// The IsUnique attribute maps to setUnique and isUnique on the meta; false is the default.
		meta.setUnique(DomHelper.readAttr(element, "IsUnique", false));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaIndex meta, int runType) {
		// Writes the attributes in load's order with matching defaults.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Columns", meta.getColumns(), "");
		DomHelper.writeAttr(element, "IsUnique", meta.isUnique(), false);
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
