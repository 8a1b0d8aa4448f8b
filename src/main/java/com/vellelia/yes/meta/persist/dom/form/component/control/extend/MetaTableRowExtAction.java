/*
 * Reads a table-view row definition from its XML element into a MetaTableRow. The inherited
 * component attributes are loaded first, then the row type, style, grouping, separator, margin,
 * color, indicator, prompt and paging attributes are copied onto the meta object. Enumerated
 * attributes go through their parse methods and numeric counts fall back to -1. The save override
 * has an empty body, so nothing is written back.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowExtAction extends MetaComponentExtAction<MetaTableRow> {

	@Override
	public void load(Document domDocument, Element defNode, MetaTableRow meta, int runType) {
		super.load(domDocument, defNode, meta, runType);
		// Row type, style and page-load type pass an empty-string fallback into their parse
		// methods, while plain text attributes fall back to null.
		meta.setRowType(TableViewRowType.parse(DomHelper.readAttr(defNode, "RowType", "")));
		meta.setTableKey(DomHelper.readAttr(defNode, "TableKey", null));
		meta.setStyle(TableRowStyle.parse(DomHelper.readAttr(defNode, "Style", "")));
		meta.setGroupColumnKeys(DomHelper.readAttr(defNode, "GroupColumnKeys", null));
		meta.setColumnCount(DomHelper.readAttr(defNode, "ColumnCount", -1));
		meta.setSeparatorStyle(DomHelper.readAttr(defNode, "SeparatorStyle", null)); 
		meta.setSeparatorRadius(DomHelper.readAttr(defNode, "SeparatorRadius", -1)); 
		meta.setSeparatorColor(DomHelper.readAttr(defNode, "SeparatorColor", null)); 
		 
		// The offset is parsed only when the attribute text is non-null and non-empty, so an empty
		// SeparatorOffset leaves whatever offset the meta object already holds instead of reaching
		// DefSize.parse.
		String separatorOffsetStr = DomHelper.readAttr(defNode, "SeparatorOffset", null);
		if (separatorOffsetStr != null && separatorOffsetStr.length() > 0) { 
			meta.setSeparatorOffset(DefSize.parse(separatorOffsetStr)); 
		}
		
		meta.setTopMargin(DomHelper.readAttr(defNode, "TopMargin", null));
		// Boolean flags are read with a null fallback, so an unset flag can be told apart from an
		// explicit false.
		meta.setShowFirstMargin(DomHelper.readBool(defNode, "ShowFirstMargin", null));
		meta.setSelectColor(DomHelper.readAttr(defNode, "SelectColor", null));
		meta.setHighlightColor(DomHelper.readAttr(defNode, "HighlightColor", null));
		meta.setBackColor(DomHelper.readAttr(defNode, "BackColor", null));
		meta.setIndicator(DomHelper.readBool(defNode, "Indicator", null));
		meta.setHoverHead(DomHelper.readBool(defNode, "HoverHead", null));
		meta.setIndicatorKey(DomHelper.readAttr(defNode, "IndicatorKey", null));
		meta.setGroupCollapse(DomHelper.readBool(defNode, "GroupCollapse", null)); 
		
		meta.setPromptImage(DomHelper.readAttr(defNode, "PromptImage", null));
		meta.setPromptRowCount(DomHelper.readAttr(defNode, "PromptRowCount", -1));
		
		meta.setPageRowCount(DomHelper.readAttr(defNode, "PageRowCount", -1));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(defNode, "PageLoadType", "")));
	}

	@Override
	public void save(Document domDocument, Element defNode, MetaTableRow meta, int runType) {
	}
}
