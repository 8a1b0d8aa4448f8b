/*
 * Reads and writes an extra operation's enable and visible settings with their dependencies, plus
 * its caption and icon, after delegating to the base script action. Every attribute is a string
 * with an empty-string default, read unconditionally on load and written on save in the same
 * order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ExtOpt element.
 */
public class MetaExtOptAction extends MetaBaseScriptAction<MetaExtOpt> {

	@Override
	public void load(Document document, Element element, MetaExtOpt meta, int runType) {
		super.load(document, element, meta, runType);
		// Enable and Visible are kept as strings, not booleans, and are passed through unparsed
		// alongside their dependency attributes.
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExtOpt meta, int runType) {
		// The base action saves first, matching the order used in load.
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
	}
}
