/*
 * Handles a column-expand element by first running the base script action's load or save. It then
 * reads or writes the column key, table key, expand type, expand source type, item key and expand
 * dependency as attributes. Strings default to the empty string, ExpandType defaults to 0, and
 * ExpandSourceType goes through its parse and toString methods.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.def.ExpandSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnExpand element.
 */
public class MetaColumnExpandAction extends MetaBaseScriptAction<MetaColumnExpand> {

	@Override
	public void load(Document document, Element element, MetaColumnExpand meta, int runType) {
		// Calling the base action first means its share of the element is handled before the
		// column-specific attributes, in both load and save.
		super.load(document, element, meta, runType);
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setExpandType(DomHelper.readAttr(element, "ExpandType", 0));
		// parse is reached only for a non-empty string, so a missing or empty ExpandSourceType
		// leaves the object's value as it was.
		String sExpandSourceType = DomHelper.readAttr(element, "ExpandSourceType", "");
		if (!sExpandSourceType.isEmpty()) {
			meta.setExpandSourceType(ExpandSourceType.parse(sExpandSourceType));
		}
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setExpandDependency(DomHelper.readAttr(element, "ExpandDependency", ""));
	}

	@Override
	public void save(Document document, Element element, MetaColumnExpand meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), 0);
		// The source type is turned back into text with ExpandSourceType.toString, mirroring the
		// parse call on load.
		DomHelper.writeAttr(element, "ExpandSourceType", ExpandSourceType.toString(meta.getExpandSourceType()), "");
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "ExpandDependency", meta.getExpandDependency(), "");
	}
}
