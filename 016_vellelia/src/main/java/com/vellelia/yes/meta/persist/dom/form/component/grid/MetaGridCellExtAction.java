/*
 * Loads a grid cell from XML in extension form: the same attributes as the base cell loader, but
 * most absent ones come through as null, -1 or an empty type string instead of concrete defaults,
 * so unset values stay distinct from set ones. As in the base loader, the CellType attribute picks
 * a sub-action from actionMap. That sub-action reads type-specific properties from the same
 * element, and codes 242 and 241 get an extra flag on their dict properties. Save has an empty
 * body and leaves the element as it is.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDynamicPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckBoxPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCustomPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaHyperLinkPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMonthPickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimePickerPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaCheckListBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaComboBoxExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDatePickerExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaDictExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaImageExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaLabelExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextAreaExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextButtonExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextEditorExtPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaUTCDatePickerExtPropertiesAction;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridCellExtAction extends BaseDomAction<MetaGridCell> {
    /**
     * Built once in the constructor and only read by load. Twelve codes map to Ext variants of the
     * property actions, and the other eight map to the same plain actions the base cell loader
     * uses. Codes such as 270 or 301 have no entry here, so such cells get no properties loaded.
     */
    private HashMap<Integer, BaseDomAction<AbstractMetaObject>> actionMap = null;

    public MetaGridCellExtAction() {
        this.actionMap = new HashMap<>();
        // Maps each cell type code to the action that reads its extension properties
        Object[][] entries;
        // The array is assigned and its length taken in one statement; the loop below then walks
        // it by index.
        int length = (entries = new Object[][]{{209, new MetaLabelExtPropertiesAction()}, {200, new MetaButtonExtPropertiesAction()}, {215, new MetaTextEditorExtPropertiesAction()}, {214, new MetaTextButtonExtPropertiesAction()}, {210, new MetaNumberEditorExtPropertiesAction()}, {206, new MetaDictExtPropertiesAction()}, {205, new MetaDatePickerExtPropertiesAction()}, {254, new MetaUTCDatePickerExtPropertiesAction()}, {204, new MetaComboBoxExtPropertiesAction()}, {202, new MetaCheckListBoxExtPropertiesAction()}, {211, new MetaImageExtPropertiesAction()}, {246, new MetaTextAreaExtPropertiesAction()}, {208, new MetaHyperLinkPropertiesAction()}, {201, new MetaCheckBoxPropertiesAction()}, {20001, new MetaDynamicPropertiesAction()}, {10000, new MetaCustomPropertiesAction()}, {241, new MetaDictPropertiesAction()}, {242, new MetaDictPropertiesAction()}, {284, new MetaMonthPickerPropertiesAction()}, {285, new MetaTimePickerPropertiesAction()}}).length;

        for(int i = 0; i < length; ++i) {
            Object[] objs = entries[i];
            Integer cellType = (Integer)objs[0];
            // Raw, unchecked cast; the action must accept the properties object the cell holds for
            // that code, or a ClassCastException surfaces when load calls it.
            BaseDomAction<AbstractMetaObject> dom = (BaseDomAction)objs[1];
            // put replaces on a repeated code, so the last row for a code wins.
            this.actionMap.put(cellType, dom);
        }

    }

    @Override
    public void load(Document document, Element element, MetaGridCell meta, int runType) {
        // Only Key and CellType keep concrete defaults. Text attributes default to null, flags are
        // read with readBool and a null default, and the spans default to -1. Keywords is not read
        // here.
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setCaption(DomHelper.readAttr(element, "Caption", null));
        meta.setEnable(DomHelper.readAttr(element, "Enable", null));
        meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
        // Set before the lookup below, which keys on getCellType().
        meta.setCellType(CellType.parse(DomHelper.readAttr(element, "CellType", "Label")));
        meta.setIsMerged(DomHelper.readBool(element, "IsMerged", null));
        meta.setIsMergedHead(DomHelper.readBool(element, "IsMergedHead", null));
        meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", -1));
        meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", -1));
        meta.setCellGroupType(GroupType.parse(DomHelper.readAttr(element, "CellGroupType", "")));
        meta.setMerge(DomHelper.readBool(element, "Merge", null));
        meta.setMergeGroup(DomHelper.readBool(element, "MergeGroup", null));
        meta.setSelect(DomHelper.readBool(element, "IsSelect", null));
        meta.setSingleSelect(DomHelper.readBool(element, "SingleSelect", null));
        meta.setForeColor(DomHelper.readAttr(element, "ForeColor", null));
        meta.setBackColor(DomHelper.readAttr(element, "BackColor", null));
        meta.setCellSortType(SortType.parse(DomHelper.readAttr(element, "CellSortType", "")));
        meta.setCellGroupItemKey(DomHelper.readAttr(element, "CellGroupItemKey", null));
        meta.setAsQuery(DomHelper.readBool(element, "AsQuery", null));
        meta.setCopyNew(DomHelper.readBool(element, "CopyNew", null));
        meta.setToolTip(DomHelper.readAttr(element, "Tip", null));
        // Placed after all attributes are read and before getProperties() goes to the sub-action.
        meta.ensureProperties();
        BaseDomAction<AbstractMetaObject> action = this.actionMap.get(meta.getCellType());
        if (action != null) {
            // The sub-action reads from this same element.
            action.load(document, element, meta.getProperties(), runType);
            // Applied after the sub-action's load. The cast assumes codes 242 and 241 hold
            // MetaDictProperties, as both map to MetaDictPropertiesAction, and throws
            // ClassCastException otherwise.
            if (meta.getCellType() == 242) {
                MetaDictProperties dictPro = (MetaDictProperties)meta.getProperties();
                dictPro.setCompDict(true);
            } else if (meta.getCellType() == 241) {
                MetaDictProperties dictPro = (MetaDictProperties)meta.getProperties();
                dictPro.setDynamic(true);
            }
        }

    }

    @Override
    public void save(Document document, Element element, MetaGridCell instance, int runType) {
    }
}
