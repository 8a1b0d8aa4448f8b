/*
 * Overlays the check list box attributes an extending form sets onto a MetaCheckListBoxProperties.
 * Strings are assigned on every call with a null fallback, Cache is assigned as a nullable
 * Boolean, and the five int attributes are assigned only when present on the element.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaCheckListBoxProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaCheckListBoxExtPropertiesAction extends DomPropertiesAction<MetaCheckListBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCheckListBoxProperties meta, int runType) {
		meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", (String) null));
		meta.setGlobalItems(DomHelper.readAttr(element, "GlobalItems", (String) null));
		meta.setItemsDependency(DomHelper.readAttr(element, "ItemsDependency", (String) null));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("Style")) {
			meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		}
		if (element.hasAttribute("EditType")) {
			// The guard means a missing EditType is never read, so the fallback 1 is not what an
			// omitted attribute yields; the base value stays.
			meta.setEditType(DomHelper.readAttr(element, "EditType", 1));
		}
		if (element.hasAttribute("ColumnCount")) {
			meta.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 0));
		}
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		meta.setPopAnim(DomHelper.readAttr(element, "PopAnim", (String) null));
		// Cache goes through readBool with a null fallback and no guard, so a missing Cache passes
		// null to setCache rather than keeping the base value.
		meta.setCache(DomHelper.readBool(element, "Cache", null));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", (String) null));
		if (element.hasAttribute("TextShowType")) {
			meta.setTextShowType(DomHelper.readAttr(element, "TextShowType", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCheckListBoxProperties meta, int runType) {

	}
}
