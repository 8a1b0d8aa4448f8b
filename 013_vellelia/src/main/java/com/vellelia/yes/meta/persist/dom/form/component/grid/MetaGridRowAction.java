/*
 * Loads and saves the attributes of one grid row between an XML element and a MetaGridRow. Load
 * and save cover the same sixteen attributes and use the same default for each. Enums go through
 * RowType and SubDetailLinkType, which parse on read and convert back with toString on write. Some
 * attribute names differ from the property names: SourceFields and TargetFields map to source and
 * target, and Freeze maps to frozen.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridRowAction extends BaseDomAction<MetaGridRow>{

	@Override
	public void load(Document document, Element element, MetaGridRow meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// The default "Detail" here matches the default that save passes for RowType.
		meta.setRowType(RowType.parse(DomHelper.readAttr(element, "RowType","Detail")));
		// The default row height is 32, and save passes the same number.
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", 32));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", ""));
		meta.setDetailKey(DomHelper.readAttr(element, "DetailKey", ""));
		// A DefaultLayer of -1 is the default both when reading and when writing.
		meta.setDefaultLayer(DomHelper.readAttr(element, "DefaultLayer", -1));
		// The link type defaults to "Parent", which save matches as well.
		meta.setLinkType(SubDetailLinkType.parse(DomHelper.readAttr(element, "LinkType", "Parent")));
		meta.setSource(DomHelper.readAttr(element, "SourceFields", ""));
		meta.setTarget(DomHelper.readAttr(element, "TargetFields", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		// Freeze is read as a boolean with default false and stored in frozen.
		meta.setFrozen(DomHelper.readAttr(element, "Freeze", false));
		meta.setKeywords(DomHelper.readAttr(element, "Keywords", ""));
		meta.setRefKey(DomHelper.readAttr(element, "RefKey", ""));
		meta.setRowTreeImg(DomHelper.readAttr(element, "RowTreeImg", ""));
	}

	@Override
	public void save(Document document, Element element, MetaGridRow meta, int runType) {
		// Each write below pairs with a read in load and passes that read's default; if a default
		// is changed in one method, it must be changed in the other.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// The row type is turned back into text with RowType.toString before it is written.
		DomHelper.writeAttr(element, "RowType", RowType.toString(meta.getRowType()), "Detail");
		DomHelper.writeAttr(element, "RowHeight", meta.getRowHeight(), 32);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "GroupKey", meta.getGroupKey(), "");
		DomHelper.writeAttr(element, "DetailKey", meta.getDetailKey(), "");
		DomHelper.writeAttr(element, "DefaultLayer", meta.getDefaultLayer(), -1);
		DomHelper.writeAttr(element, "LinkType", SubDetailLinkType.toString(meta.getLinkType()), "Parent");
		DomHelper.writeAttr(element, "SourceFields", meta.getSource(), "");
		DomHelper.writeAttr(element, "TargetFields", meta.getTarget(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "Freeze", meta.isFrozen(), false);
		DomHelper.writeAttr(element, "Keywords", meta.getKeywords(), "");
		DomHelper.writeAttr(element, "RefKey", meta.getRefKey(), "");
		DomHelper.writeAttr(element, "RowTreeImg", meta.getRowTreeImg(), "");
	}

}
