/*
 * Loads and saves a segmented control's item settings between a DOM element and
 * MetaSegmentedControlProperties. These include editability, dynamic items and their dependency,
 * the item source, group and global item keys, and whether values are integers. Each attribute
 * read in loadImpl is written in saveImpl under the same name with the same default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 分段控件
 */
public class MetaSegmentedControlPropertiesAction extends DomPropertiesAction<MetaSegmentedControlProperties> {

    @Override
    public void loadImpl(Document doc, Element root, MetaSegmentedControlProperties properties, int runType) {

        // When an attribute is absent, flags default to false and strings to empty.
        properties.setEditable(DomHelper.readAttr(root, "Editable", false));
        properties.setDynamicItems(DomHelper.readAttr(root, "DynamicItems", false));
        properties.setItemsDependency(DomHelper.readAttr(root, "ItemsDependency", ""));
        // SourceType defaults to Items and goes through ComboBoxSourceType, parsed here and
        // formatted back in saveImpl, so both directions share that type's text form.
        properties.setSourceType(ComboBoxSourceType.parse(DomHelper.readAttr(root, "SourceType", "Items")));
        properties.setGroupKey(DomHelper.readAttr(root, "GroupKey", ""));
        properties.setGlobalItems(DomHelper.readAttr(root, "GlobalItems", ""));
        properties.setIntegerValue(DomHelper.readAttr(root, "IntegerValue", false));
    }

    @Override
    public void saveImpl(Document doc, Element root, MetaSegmentedControlProperties properties, int runType) {
        DomHelper.writeAttr(root, "Editable", properties.isEditable(), false);
        DomHelper.writeAttr(root, "DynamicItems", properties.isDynamicItems(), false);
        DomHelper.writeAttr(root, "ItemsDependency", properties.getItemsDependency(), "");
        DomHelper.writeAttr(root, "SourceType", ComboBoxSourceType.format(properties.getSourceType()), "Items");
        DomHelper.writeAttr(root, "GroupKey", properties.getGroupKey(), "");
        DomHelper.writeAttr(root, "GlobalItems", properties.getGlobalItems(), "");
        DomHelper.writeAttr(root, "IntegerValue", properties.isIntegerValue(), false);
    }
}
