/*
 * Reads a grid extension option from its XML element into a MetaExtOpt. The inherited script
 * loading runs first. Six string attributes are then copied onto the object: caption, icon, the
 * enable and visible values, and their two dependency values. Each attribute is read with null as
 * the fallback, so whatever readAttr yields for a missing attribute is what the setter receives.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptExtAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtOptExtAction extends MetaBaseScriptExtAction<MetaExtOpt> {

	@Override
	public void load(Document document, Element element, MetaExtOpt meta, int runType) {
		// The base class handles the script part of the element before the option-specific
		// attributes are set.
		super.load(document, element, meta, runType);
		String caption = DomHelper.readAttr(element, "Caption", null);
		meta.setCaption(caption);
		String icon = DomHelper.readAttr(element, "Icon", null);
		meta.setIcon(icon);
		String enable = DomHelper.readAttr(element, "Enable", null);
		meta.setEnable(enable);
		String visible = DomHelper.readAttr(element, "Visible", null);
		meta.setVisible(visible);
		String enableDependency = DomHelper.readAttr(element, "EnableDependency", null);
		meta.setEnableDependency(enableDependency);
		String visibleDependency = DomHelper.readAttr(element, "VisibleDependency", null);
		meta.setVisibleDependency(visibleDependency);
	}

	@Override
	public void save(Document document, Element element, MetaExtOpt meta, int runType) {
	}

}
