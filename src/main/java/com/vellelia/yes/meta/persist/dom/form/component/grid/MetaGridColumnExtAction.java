/*
 * Reads a grid column's attributes from a DOM element into a MetaGridColumn, taking most values
 * through DomHelper with null or empty fallbacks and parsing Width and ColumnType from their text.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridColumnExtAction extends BaseDomAction<MetaGridColumn> {

    @Override
    public void load(Document doc, Element element, MetaGridColumn obj, int serviceType) {
        // The Key string is read once and stored as both key and oldKey, so the two are equal
        // right after load.
        String key = DomHelper.readAttr(element, "Key", "");
        obj.setKey(key);
        obj.setOldKey(key);
        // Width and ColumnType fall back to an empty string, and that string is still passed to
        // their parse methods rather than skipping the setter.
        obj.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
        obj.setSortable(DomHelper.readBool(element, "Sortable", null));
        obj.setVisible(DomHelper.readAttr(element, "Visible", null));
        obj.setEnable(DomHelper.readAttr(element, "Enable", null));
        obj.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
        obj.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", null));
        obj.setColumnType(ColumnType.parse(DomHelper.readAttr(element, "ColumnType", "")));
        obj.setCaption(DomHelper.readAttr(element, "Caption", null));
        obj.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", null));
        obj.setAutoCaption(DomHelper.readBool(element, "AutoCaption", null));
        // The XML attribute is named Freeze although it sets the frozen flag.
        obj.setFrozen(DomHelper.readBool(element, "Freeze", null));
    }

    @Override
    public void save(Document doc, Element element, MetaGridColumn obj, int serviceType) {
    }
}
