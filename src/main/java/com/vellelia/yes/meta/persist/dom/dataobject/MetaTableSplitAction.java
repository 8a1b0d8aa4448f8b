/*
 * Moves a table split's Key, OIDColumnKey and DetailOIDColumnKey attributes between the element
 * and a MetaTableSplit. All three are strings with "" as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaTableSplit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TableSplit element.
 */
public class MetaTableSplitAction extends BaseDomAction<MetaTableSplit> {

	@Override
	public void load(Document document, Element element, MetaTableSplit meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// The two OID column keys are stored as raw strings; no check is made that the columns
		// exist.
		meta.setOIDColumnKey(DomHelper.readAttr(element, "OIDColumnKey", ""));
		meta.setDetailOIDColumnKey(DomHelper.readAttr(element, "DetailOIDColumnKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTableSplit meta, int runType) {
		// Writes the three attributes in load's order with the same "" defaults.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "OIDColumnKey", meta.getOIDColumnKey(), "");
		DomHelper.writeAttr(element, "DetailOIDColumnKey", meta.getDetailOIDColumnKey(), "");
	}
}
