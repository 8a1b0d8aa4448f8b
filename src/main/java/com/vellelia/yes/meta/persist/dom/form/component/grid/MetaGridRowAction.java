/*
 * Converts a MetaGridRow to and from the attributes of a DOM element. load reads each attribute
 * with a concrete fallback, and save writes the same attribute names with the same default values,
 * pairing each read with a write. RowType and LinkType go through parse on read and toString on
 * write.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridRowAction extends BaseDomAction<MetaGridRow> {

    @Override
    public void load(Document doc, Element element, MetaGridRow obj, int serviceType) {
        obj.setKey(DomHelper.readAttr(element, "Key", ""));
        // A missing RowType is read as the text Detail before parsing; save compares against the
        // same text, so the two must change together.
        obj.setRowType(RowType.parse(DomHelper.readAttr(element, "RowType", "Detail")));
        // RowHeight falls back to 32 and DefaultLayer to -1; these numbers reappear as the write
        // defaults in save and must stay equal to them.
        obj.setRowHeight(DomHelper.readAttr(element, "RowHeight", 32));
        obj.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
        obj.setGroupKey(DomHelper.readAttr(element, "GroupKey", ""));
        obj.setDetailKey(DomHelper.readAttr(element, "DetailKey", ""));
        obj.setDefaultLayer(DomHelper.readAttr(element, "DefaultLayer", -1));
        obj.setLinkType(SubDetailLinkType.parse(DomHelper.readAttr(element, "LinkType", "Parent")));
        // The XML names SourceFields and TargetFields map to the source and target properties.
        obj.setSource(DomHelper.readAttr(element, "SourceFields", ""));
        obj.setTarget(DomHelper.readAttr(element, "TargetFields", ""));
        obj.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
        obj.setVisible(DomHelper.readAttr(element, "Visible", ""));
        // The Freeze attribute maps to the frozen flag and falls back to false.
        obj.setFrozen(DomHelper.readAttr(element, "Freeze", false));
        obj.setKeywords(DomHelper.readAttr(element, "Keywords", ""));
        obj.setRefKey(DomHelper.readAttr(element, "RefKey", ""));
    }

    @Override
    public void save(Document doc, Element element, MetaGridRow obj, int serviceType) {
        DomHelper.writeAttr(element, "Key", obj.getKey(), "");
        DomHelper.writeAttr(element, "RowType", RowType.toString(obj.getRowType()), "Detail");
        DomHelper.writeAttr(element, "RowHeight", obj.getRowHeight(), 32);
        DomHelper.writeAttr(element, "TableKey", obj.getTableKey(), "");
        DomHelper.writeAttr(element, "GroupKey", obj.getGroupKey(), "");
        DomHelper.writeAttr(element, "DetailKey", obj.getDetailKey(), "");
        DomHelper.writeAttr(element, "DefaultLayer", obj.getDefaultLayer(), -1);
        DomHelper.writeAttr(element, "LinkType", SubDetailLinkType.toString(obj.getLinkType()), "Parent");
        DomHelper.writeAttr(element, "SourceFields", obj.getSource(), "");
        DomHelper.writeAttr(element, "TargetFields", obj.getTarget(), "");
        DomHelper.writeAttr(element, "BackColor", obj.getBackColor(), "");
        DomHelper.writeAttr(element, "Visible", obj.getVisible(), "");
        // The frozen flag and its default are both boxed as Boolean before writing.
        DomHelper.writeAttr(element, "Freeze", Boolean.valueOf(obj.isFrozen()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "Keywords", obj.getKeywords(), "");
        DomHelper.writeAttr(element, "RefKey", obj.getRefKey(), "");
    }
}
