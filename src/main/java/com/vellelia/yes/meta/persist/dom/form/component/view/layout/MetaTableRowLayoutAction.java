/*
 * Maps a table row layout element onto MetaTableRowLayout: the common component attributes go
 * through MetaComponentAction, then row type, table binding, style, grouping, column count,
 * separator, margin and colour settings. Load and save list the same attributes in the same order
 * with matching defaults, so an attribute added to one must also be added to the other.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowLayoutAction extends MetaComponentAction<MetaTableRowLayout> {
	
	@Override
	public void load(Document document, Element element, MetaTableRowLayout meta, int runType) {
		// The superclass load fills in the common component attributes before the row-specific
		// ones below.
		super.load(document, element, meta, runType);
		// RowType and Style are parsed from their names, with Fix and List as the defaults that
		// save repeats.
		meta.setRowType(TableViewRowType.parse(DomHelper.readAttr(element, "RowType", "Fix")));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setStyle(TableRowStyle.parse(DomHelper.readAttr(element, "Style", "List")));
		meta.setGroupColumnKeys(DomHelper.readAttr(element, "GroupColumnKeys", ""));
		// ColumnCount is the only integer here and falls back to 3 rather than 0 when absent; save
		// passes 3 as its default too.
		meta.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", ""));
		meta.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", ""));
		// SeparatorOffset is parsed only when present and non-empty, so an absent attribute leaves
		// the meta's existing offset untouched instead of passing an empty string to
		// DefSize.parse.
		String separatorOffset = DomHelper.readAttr(element, "SeparatorOffset", "");
		if (separatorOffset != null && !separatorOffset.isEmpty()) {
			meta.setSeparatorOffset(DefSize.parse(separatorOffset));
		}
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setShowFirstMargin(DomHelper.readAttr(element, "ShowFirstMargin", false));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", ""));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTableRowLayout meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "RowType", TableViewRowType.toString(meta.getRowType()), "Fix");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "Style", TableRowStyle.toString(meta.getStyle()), "List");
		DomHelper.writeAttr(element, "GroupColumnKeys", meta.getGroupColumnKeys(), "");
		DomHelper.writeAttr(element, "ColumnCount", meta.getColumnCount(), 3);
		DomHelper.writeAttr(element, "SeparatorStyle", meta.getSeparatorStyle(), "");
		DomHelper.writeAttr(element, "SeparatorColor", meta.getSeparatorColor(), "");
		// The offset is written only when set, mirroring load, which never sets it from an absent
		// attribute.
		DefSize separatorOffset = meta.getSeparatorOffset();
		if (separatorOffset != null) {
			DomHelper.writeAttr(element, "SeparatorOffset", separatorOffset.toString(), "");
		}
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "ShowFirstMargin", meta.isShowFirstMargin(), false);
		DomHelper.writeAttr(element, "SelectColor", meta.getSelectColor(), "");
		DomHelper.writeAttr(element, "HighlightColor", meta.getHighlightColor(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
	}
}
