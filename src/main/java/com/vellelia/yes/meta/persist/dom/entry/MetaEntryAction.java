/*
 * Moves an Entry element's eight attributes between the element and a MetaEntry. Open is a boolean
 * with default false. Project is a string read with a null default, and the other six are strings
 * with default "". Visible is kept as a string, not a boolean. Save writes the same attributes in
 * the same order.
 */
package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.entry.MetaEntry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes an Entry (a menu folder, the root of Entry.xml or nested in it); Project stays
 * null when absent.
 */
public class MetaEntryAction extends BaseDomAction<MetaEntry> {

	@Override
	public void load(Document document, Element element, MetaEntry meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		// Visible is read as a string with "" as the default rather than as a boolean.
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setStyle(DomHelper.readAttr(element, "Style", ""));
		// Open is the only boolean here and defaults to false.
		meta.setOpen(DomHelper.readAttr(element, "Open", false));
		// Project uses a null default, so an element without a Project attribute passes null to
		// setProject instead of "".
		meta.setProject(DomHelper.readAttr(element, "Project", (String) null));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
	}

	@Override
	public void save(Document document, Element element, MetaEntry meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "Style", meta.getStyle(), "");
		DomHelper.writeAttr(element, "Open", meta.isOpen(), false);
		// Project is written with "" as its default, while load reads it with a null default.
		DomHelper.writeAttr(element, "Project", meta.getProject(), "");
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
	}
}
