/*
 * Converts a tree view column's ColumnType value between the object and a string attribute. Load
 * parses it with ColumnType.parse, and save formats it with ColumnType.toString and passes an
 * empty default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.treeview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TreeViewColumn element.
 */
public class MetaTreeViewColumnAction extends BaseDomAction<MetaTreeViewColumn> {

	@Override
	public void load(Document document, Element element, MetaTreeViewColumn meta, int runType) {
		// An absent or empty ColumnType leaves the column type unchanged, because parse is only
		// called for a non-empty string.
		String sColumnType = DomHelper.readAttr(element, "ColumnType", "");
		if (!sColumnType.isEmpty()) {
			meta.setColumnType(ColumnType.parse(sColumnType));
		}
	}

	@Override
	public void save(Document document, Element element, MetaTreeViewColumn meta, int runType) {
		DomHelper.writeAttr(element, "ColumnType", ColumnType.toString(meta.getColumnType()), "");
	}
}
