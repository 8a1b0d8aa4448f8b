/*
 * Maps a table-view row's settings between a DOM element's attributes and a MetaTableRow. load
 * first lets MetaComponentAction fill the shared component fields, then reads each row attribute
 * with a literal default. save mirrors it attribute by attribute, using the same defaults.
 * Enumerated values go through parse on the way in and toString on the way out, so each enum's
 * string form has to round-trip.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.tableview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowAction extends MetaComponentAction<MetaTableRow> {

    /**
     * super.load must run first; after it, each attribute is read on its own, with the third
     * argument as its default. For example, an element without ColumnCount gets 3, and one without
     * PageRowCount gets 50.
     */
    @Override
    public void load(Document doc, org.w3c.dom.Element ele, MetaTableRow obj,
                     int runtimeType) {
        super.load(doc, ele, obj, runtimeType);
        // RowType and Style are read as strings and converted by their enum's parse; the defaults
        // Fix and List must stay identical to the ones save passes.
        obj.setRowType(TableViewRowType.parse(DomHelper.readAttr(ele, "RowType", "Fix")));
        obj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
        obj.setStyle(TableRowStyle.parse(DomHelper.readAttr(ele, "Style", "List")));
        obj.setGroupColumnKeys(DomHelper.readAttr(ele, "GroupColumnKeys", ""));
        obj.setColumnCount(DomHelper.readAttr(ele, "ColumnCount", 3));
        obj.setSeparatorStyle(DomHelper.readAttr(ele, "SeparatorStyle", ""));
        obj.setSeparatorRadius(DomHelper.readAttr(ele, "SeparatorRadius", -1));
        obj.setSeparatorColor(DomHelper.readAttr(ele, "SeparatorColor", ""));
        
        // SeparatorOffset is optional: only a non-null, non-empty string reaches DefSize.parse, so
        // an empty or absent attribute leaves the object's offset as it was.
        String separatorOffsetStr = DomHelper.readAttr(ele, "SeparatorOffset", "");
        if (separatorOffsetStr != null && separatorOffsetStr.length() > 0)
            obj.setSeparatorOffset(DefSize.parse(separatorOffsetStr));
        obj.setTopMargin(DomHelper.readAttr(ele, "TopMargin", ""));
        obj.setShowFirstMargin(DomHelper.readAttr(ele, "ShowFirstMargin", false));
        obj.setSelectColor(DomHelper.readAttr(ele, "SelectColor", ""));
        obj.setHighlightColor(DomHelper.readAttr(ele, "HighlightColor", ""));
        obj.setBackColor(DomHelper.readAttr(ele, "BackColor", ""));
        obj.setIndicator(DomHelper.readAttr(ele, "Indicator", false));
        obj.setHoverHead(DomHelper.readAttr(ele, "HoverHead", false));
        obj.setIndicatorKey(DomHelper.readAttr(ele, "IndicatorKey", ""));
        obj.setGroupCollapse(DomHelper.readAttr(ele, "GroupCollapse", false));
        obj.setPromptImage(DomHelper.readAttr(ele, "PromptImage", ""));
        obj.setPromptRowCount(DomHelper.readAttr(ele, "PromptRowCount", 2));        
        obj.setPageRowCount(DomHelper.readAttr(ele, "PageRowCount", 50));        
        obj.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(ele, "PageLoadType", "NONE")));
    }

    /**
     * Writes the same attribute set as load, each with the default load uses, so editing a default
     * in one method means editing it in the other.
     */
    @Override
    public void save(Document doc, org.w3c.dom.Element ele, MetaTableRow obj,
                     int runtimeType) {
        super.save(doc, ele, obj, runtimeType);
        DomHelper.writeAttr(ele, "RowType", TableViewRowType.toString(obj.getRowType()), "Fix");
        DomHelper.writeAttr(ele, "TableKey", obj.getTableKey(), "");
        DomHelper.writeAttr(ele, "Style", TableRowStyle.toString(obj.getStyle()), "List");
        DomHelper.writeAttr(ele, "GroupColumnKeys", obj.getGroupColumnKeys(), "");
        DomHelper.writeAttr(ele, "ColumnCount", obj.getColumnCount(), 3);
        DomHelper.writeAttr(ele, "SeparatorStyle", obj.getSeparatorStyle(), "");
        DomHelper.writeAttr(ele, "SeparatorRadius", obj.getSeparatorRadius().intValue(), -1);
        DomHelper.writeAttr(ele, "SeparatorColor", obj.getSeparatorColor(), "");
        // A null offset is written as the empty string, which is the case load skips; otherwise
        // DefSize's toString text must be something DefSize.parse accepts.
        DomHelper.writeAttr(ele, "SeparatorOffset", obj.getSeparatorOffset() == null ? "" : obj.getSeparatorOffset().toString(), "");
        DomHelper.writeAttr(ele, "TopMargin", obj.getTopMargin(), "");
        DomHelper.writeAttr(ele, "ShowFirstMargin", Boolean.valueOf(obj.isShowFirstMargin()), Boolean.valueOf(false));
        DomHelper.writeAttr(ele, "SelectColor", obj.getSelectColor(), "");
        DomHelper.writeAttr(ele, "HighlightColor", obj.getHighlightColor(), "");
        DomHelper.writeAttr(ele, "BackColor", obj.getBackColor(), "");
        DomHelper.writeAttr(ele, "Indicator", Boolean.valueOf(obj.isIndicator()), Boolean.valueOf(false));
        DomHelper.writeAttr(ele, "HoverHead", Boolean.valueOf(obj.isHoverHead()), Boolean.valueOf(false));
        DomHelper.writeAttr(ele, "IndicatorKey", obj.getIndicatorKey(), "");
        DomHelper.writeAttr(ele, "GroupCollapse", Boolean.valueOf(obj.isGroupCollapse()), Boolean.valueOf(false));
        DomHelper.writeAttr(ele, "PromptImage", obj.getPromptImage(), "");
        DomHelper.writeAttr(ele, "PromptRowCount", obj.getPromptRowCount(), 2);
        DomHelper.writeAttr(ele, "PageRowCount", obj.getPageRowCount(), 50);
        DomHelper.writeAttr(ele, "PageLoadType", PageLoadType.toString(obj.getPageLoadType()),"NONE");
    }
}
