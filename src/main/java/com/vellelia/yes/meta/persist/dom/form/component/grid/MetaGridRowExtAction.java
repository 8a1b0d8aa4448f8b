/*
 * Reads a grid row's attributes from a DOM element into a MetaGridRow, the same type
 * MetaGridRowAction handles. Here most strings and flags fall back to null, and RowType and
 * LinkType fall back to empty text before parsing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridRowExtAction extends BaseDomAction<MetaGridRow> {

    @Override
    public void load(Document doc, Element element, MetaGridRow obj, int serviceType) {
        // Keywords and RefKey, which MetaGridRowAction reads, are not read here.
        obj.setKey(DomHelper.readAttr(element, "Key", ""));
        obj.setRowType(RowType.parse(DomHelper.readAttr(element, "RowType", "")));
        // RowHeight keeps the concrete fallback 32, the same as in MetaGridRowAction.
        obj.setRowHeight(DomHelper.readAttr(element, "RowHeight", 32));
        obj.setTableKey(DomHelper.readAttr(element, "TableKey", null));
        obj.setGroupKey(DomHelper.readAttr(element, "GroupKey", null));
        obj.setDetailKey(DomHelper.readAttr(element, "DetailKey", null));
        // DefaultLayer is read with readInt and a null fallback here, where MetaGridRowAction uses
        // readAttr with -1.
        obj.setDefaultLayer(DomHelper.readInt(element, "DefaultLayer", null));
        obj.setLinkType(SubDetailLinkType.parse(DomHelper.readAttr(element, "LinkType", "")));
        obj.setSource(DomHelper.readAttr(element, "SourceFields", null));
        obj.setTarget(DomHelper.readAttr(element, "TargetFields", null));
        obj.setBackColor(DomHelper.readAttr(element, "BackColor", null));
        obj.setVisible(DomHelper.readAttr(element, "Visible", null));
        obj.setFrozen(DomHelper.readBool(element, "Freeze", null));
    }

    @Override
    public void save(Document doc, Element element, MetaGridRow obj, int serviceType) {
    }
}
