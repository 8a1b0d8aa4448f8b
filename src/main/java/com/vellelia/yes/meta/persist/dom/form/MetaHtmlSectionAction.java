/*
 * Maps a HtmlSection element to a MetaHtmlSection. Component attributes go through
 * MetaComponentAction, and the section's content is carried as CDATA inside the element rather
 * than as an attribute.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaHtmlSection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a HtmlSection element.
 */
public class MetaHtmlSectionAction extends MetaComponentAction<MetaHtmlSection> {

	@Override
	public void load(Document document, Element element, MetaHtmlSection meta, int runType) {
		super.load(document, element, meta, runType);
		// The content is taken from the element's CDATA and is read after the inherited component
		// attributes.
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaHtmlSection meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
