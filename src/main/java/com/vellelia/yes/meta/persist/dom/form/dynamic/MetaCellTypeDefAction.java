/*
 * Maps a CellTypeDef element's Key, Type and Caption attributes onto a MetaCellTypeDef and back,
 * with save writing the same three attributes that load reads.
 */
package com.vellelia.yes.meta.persist.dom.form.dynamic;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a CellTypeDef element.
 */
public class MetaCellTypeDefAction extends BaseDomAction<MetaCellTypeDef> {

	@Override
	public void load(Document document, Element element, MetaCellTypeDef meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Type is an int with 0 as the default on both load and save.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaCellTypeDef meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
