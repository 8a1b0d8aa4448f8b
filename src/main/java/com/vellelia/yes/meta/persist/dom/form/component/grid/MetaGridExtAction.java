/*
 * Reads a grid's settings from a DOM element into a MetaGrid. load first lets
 * MetaComponentExtAction read the attributes common to components, then reads the grid-specific
 * ones. PageLoadType and SelectionMode are parsed from text, and the remaining flags and strings
 * come through DomHelper with null fallbacks.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridExtAction extends MetaComponentExtAction<MetaGrid> {

    @Override
    public void load(Document doc, Element element, MetaGrid obj, int serviceType) {
        // The parent reads the component-level attributes before any grid attribute is read; none
        // of the grid reads below use values set there.
        super.load(doc, element, obj, serviceType);
        obj.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element,
                "PageLoadType", "")));
        // Both page counts fall back to the int -1 instead of null, so they go through a readAttr
        // overload that takes an int default.
        obj.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", -1));
        obj.setPageIndicatorCount(DomHelper.readAttr(element, "PageIndicatorCount", -1));
        obj.setRowRange(DomHelper.readAttr(element, "RowRange", null));
        obj.setNewEmptyRow(DomHelper.readBool(element, "NewEmptyRow", null));
        obj.setShowRowHead(DomHelper.readBool(element, "ShowRowHead", null));
        obj.setHideGroup4Editing(DomHelper.readBool(element, "HideGroup4Editing", null));
        obj.setCanInsert(DomHelper.readBool(element, "CanInsert", null));
        obj.setCanDelete(DomHelper.readBool(element, "CanDelete", null));
        obj.setCanShift(DomHelper.readBool(element, "CanShift", null));
        obj.setFrozenRow(DomHelper.readBool(element, "FrozenRow", null));
        obj.setFrozenColumn(DomHelper.readBool(element, "FrozenColumn", null));
        obj.setBestWidth(DomHelper.readBool(element, "BestWidth", null));
        // The attribute is named SelectionMode while the setter is setSelectMode; a missing
        // attribute passes an empty string to SelectionMode.parse.
        obj.setSelectMode(SelectionMode.parse(DomHelper.readAttr(element,
                "SelectionMode", "")));
        obj.setSerialSeq(DomHelper.readBool(element, "SerialSeq", null));
        obj.setSerialRowNum(DomHelper.readBool(element, "SerialRowNum", null));
        obj.setEndEditByNav(DomHelper.readBool(element, "EndEditByNav", null));
        obj.setOption(DomHelper.readAttr(element, "Option", null));
    }

    @Override
    public void save(Document doc, Element element, MetaGrid obj, int serviceType) {
    }
}
