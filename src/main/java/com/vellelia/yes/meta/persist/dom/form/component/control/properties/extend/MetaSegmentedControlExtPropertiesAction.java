/*
 * Loads a segmented control's editing, item-source and value flags from an extending form's
 * element. Editable, DynamicItems, SourceType and IntegerValue are primitive reads behind
 * hasAttribute, so a missing attribute skips its setter and an earlier value survives.
 * ItemsDependency, GroupKey and GlobalItems are strings set on every load with a null default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaSegmentedControlProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaSegmentedControlExtPropertiesAction extends DomPropertiesAction<MetaSegmentedControlProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaSegmentedControlProperties meta, int runType) {
		// The false fallback is reached only after the guard has found Editable, so it never
		// overwrites an earlier value when the attribute is missing.
		if (element.hasAttribute("Editable")) {
			meta.setEditable(DomHelper.readAttr(element, "Editable", false));
		}
		if (element.hasAttribute("DynamicItems")) {
			meta.setDynamicItems(DomHelper.readAttr(element, "DynamicItems", false));
		}
		meta.setItemsDependency(DomHelper.readAttr(element, "ItemsDependency", (String) null));
		if (element.hasAttribute("SourceType")) {
			// SourceType is read as an int, and its 0 fallback is used only inside the guard.
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", (String) null));
		meta.setGlobalItems(DomHelper.readAttr(element, "GlobalItems", (String) null));
		if (element.hasAttribute("IntegerValue")) {
			meta.setIntegerValue(DomHelper.readAttr(element, "IntegerValue", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaSegmentedControlProperties meta, int runType) {

	}
}
