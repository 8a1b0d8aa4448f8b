/*
 * Persists a MetaFrame by passing load and save straight to MetaComponentAction, so a frame
 * carries no attributes beyond those of a generic component.
 */
package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yigo.meta.form.component.MetaFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFrameAction extends MetaComponentAction<MetaFrame> {

	@Override
	public void load(Document doc, Element ele, MetaFrame meta, int version) {
		super.load(doc, ele, meta, version);
	}

	@Override
	public void save(Document doc, Element ele, MetaFrame meta, int version) {
		super.save(doc, ele, meta, version);
	}
}
