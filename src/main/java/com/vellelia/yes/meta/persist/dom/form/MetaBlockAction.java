/*
 * Maps a Block element to a MetaBlock using only the component handling inherited from
 * MetaComponentAction; neither override adds attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.MetaBlock;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Block element.
 */
public class MetaBlockAction extends MetaComponentAction<MetaBlock> {

	@Override
	public void load(Document document, Element element, MetaBlock meta, int runType) {
		// Everything the Block element carries is read by the parent component action.
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaBlock meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
