/*
 * Reads and writes the XML attributes of one grid column: key, width, visibility and enable rules,
 * column type, captions, and the sortable, auto-caption and freeze flags. Load and save are
 * independent and use the same default for each attribute, so an absent attribute that is loaded
 * and saved again is compared against the same value.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridColumnAction extends BaseDomAction<MetaGridColumn> {

    @Override
    public void load(final Document document, final Element element, final MetaGridColumn meta, final int runType) {
        final String key = DomHelper.readAttr(element, "Key", "");
        meta.setKey(key);
        // oldKey starts equal to key, so the two differ only if key is changed after loading.
        meta.setOldKey(key);
        // An absent Width parses from an empty string.
        meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
        meta.setSortable(DomHelper.readAttr(element, "Sortable", false));
        meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
        meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
        meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
        meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
        meta.setColumnType(ColumnType.parse(DomHelper.readAttr(element, "ColumnType", "Fix")));
        meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
        meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
        meta.setAutoCaption(DomHelper.readAttr(element, "AutoCaption", false));
        // The XML attribute is named Freeze while the model property is frozen.
        meta.setFrozen(DomHelper.readAttr(element, "Freeze", false));
    }

    @Override
    public void save(final Document document, final Element element, final MetaGridColumn meta, final int runType) {
        final DefSize width = meta.getWidth();
        // Width is written only when the column has one; a null width leaves any existing Width
        // attribute untouched.
        if (width != null) {
            DomHelper.writeAttr(element, "Width", width.toString(), "");
        }
        DomHelper.writeAttr(element, "Sortable", meta.getSortable(), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
        DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
        DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
        DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
        DomHelper.writeAttr(element, "ColumnType", ColumnType.toString(meta.getColumnType()), "Fix");
        DomHelper.writeAttr(element, "Key", meta.getKey(), "");
        DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
        DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(), "");
        DomHelper.writeAttr(element, "AutoCaption", meta.isAutoCaption(), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "Freeze", Boolean.valueOf(meta.isFrozen()), Boolean.valueOf(false));
    }

}
