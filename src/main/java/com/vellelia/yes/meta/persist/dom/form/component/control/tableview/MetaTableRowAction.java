/*
 * Maps a MetaTableRow to and from a DOM element. Load and save each call MetaComponentAction first
 * for the shared component attributes, then handle the row ones: row type and style, grouping,
 * separator look, colors, indicators, prompts, paging and the link fields. Fallback values match
 * between the two methods, such as ColumnCount 3 and PageRowCount 50. Save writes
 * ShowTotalRowCount later in its sequence than load reads it. XML attribute order carries no
 * meaning, so the resulting element is the same.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.tableview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowAction extends MetaComponentAction<MetaTableRow> {

	/**
	 * Three enums are read from text with their own defaults and parsed by TableViewRowType,
	 * TableRowStyle and SubDetailLinkType: RowType Fix, Style List and LinkType Parent.
	 * SeparatorRadius falls back to -1 and PromptRowCount to 2.
	 */
	@Override
	public void load(Document document, Element element, MetaTableRow meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setRowType(TableViewRowType.parse(DomHelper.readAttr(element, "RowType", "Fix")));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setStyle(TableRowStyle.parse(DomHelper.readAttr(element, "Style", "List")));
		meta.setGroupColumnKeys(DomHelper.readAttr(element, "GroupColumnKeys", ""));
		meta.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", ""));
		meta.setSeparatorRadius(DomHelper.readAttr(element, "SeparatorRadius", -1));
		meta.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", ""));
		// SeparatorOffset is read as a raw string and handed to DefSize.parse only when it is
		// non-null and non-empty. For a missing or empty attribute the setter is not called at
		// all, so the meta keeps whatever separator offset it already held.
		String separatorOffsetStr = DomHelper.readAttr(element, "SeparatorOffset", "");
		if (separatorOffsetStr != null && separatorOffsetStr.length() > 0) {
			meta.setSeparatorOffset(DefSize.parse(separatorOffsetStr));
		}
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setShowFirstMargin(DomHelper.readAttr(element, "ShowFirstMargin", false));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", ""));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setIndicator(DomHelper.readAttr(element, "Indicator", false));
		meta.setHoverHead(DomHelper.readAttr(element, "HoverHead", false));
		meta.setIndicatorKey(DomHelper.readAttr(element, "IndicatorKey", ""));
		meta.setGroupCollapse(DomHelper.readAttr(element, "GroupCollapse", false));
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
		meta.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", 2));
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", 50));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		// The cast gives the null fallback a Boolean type. As with the grid, ShowTotalRowCount
		// gets no true or false default.
		meta.setShowTotalRowCount(DomHelper.readBool(element, "ShowTotalRowCount", (Boolean) null));
		meta.setLinkType(SubDetailLinkType.parse(DomHelper.readAttr(element, "LinkType", "Parent")));
		meta.setSource(DomHelper.readAttr(element, "SourceFields", ""));
		meta.setTarget(DomHelper.readAttr(element, "TargetFields", ""));
		meta.setLinkList(DomHelper.readAttr(element, "LinkList", ""));
		meta.setLinkFields(DomHelper.readAttr(element, "LinkFields", ""));

	}

	/**
	 * Writes the same attributes back, converting each enum through its toString method so the
	 * text matches what load parses.
	 */
	@Override
	public void save(Document document, Element element, MetaTableRow meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "RowType", TableViewRowType.toString(meta.getRowType()), "Fix");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "Style", TableRowStyle.toString(meta.getStyle()), "List");
		DomHelper.writeAttr(element, "GroupColumnKeys", meta.getGroupColumnKeys(), "");
		DomHelper.writeAttr(element, "ColumnCount", meta.getColumnCount(), 3);
		DomHelper.writeAttr(element, "SeparatorStyle", meta.getSeparatorStyle(), "");
		DomHelper.writeAttr(element, "SeparatorRadius", meta.getSeparatorRadius(), -1);
		DomHelper.writeAttr(element, "SeparatorColor", meta.getSeparatorColor(), "");
		// A null separator offset is written as the empty string, which is also the default, so an
		// unset offset comes back as an empty attribute. A set offset is written in DefSize's
		// toString form, which load later feeds back to DefSize.parse.
		DomHelper.writeAttr(element, "SeparatorOffset",
				meta.getSeparatorOffset() == null ? "" : meta.getSeparatorOffset().toString(), "");
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "ShowFirstMargin", meta.isShowFirstMargin(), false);
		DomHelper.writeAttr(element, "SelectColor", meta.getSelectColor(), "");
		DomHelper.writeAttr(element, "HighlightColor", meta.getHighlightColor(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "Indicator", meta.isIndicator(), false);
		DomHelper.writeAttr(element, "HoverHead", meta.isHoverHead(), false);
		DomHelper.writeAttr(element, "IndicatorKey", meta.getIndicatorKey(), "");
		DomHelper.writeAttr(element, "GroupCollapse", meta.isGroupCollapse(), false);
		DomHelper.writeAttr(element, "PromptImage", meta.getPromptImage(), "");
		DomHelper.writeAttr(element, "PromptRowCount", meta.getPromptRowCount(), 2);
		DomHelper.writeAttr(element, "PageRowCount", meta.getPageRowCount(), 50);
		DomHelper.writeAttr(element, "PageLoadType", PageLoadType.toString(meta.getPageLoadType()), "NONE");
		DomHelper.writeAttr(element, "LinkType", SubDetailLinkType.toString(meta.getLinkType()), "Parent");
		DomHelper.writeAttr(element, "SourceFields", meta.getSource(), "");
		DomHelper.writeAttr(element, "TargetFields", meta.getTarget(), "");
		DomHelper.writeAttr(element, "ShowTotalRowCount", meta.isShowTotalRowCount(), null);
		DomHelper.writeAttr(element, "LinkList", meta.getLinkList(), "");
		DomHelper.writeAttr(element, "LinkFields", meta.getLinkFields(), "");
	}
}
