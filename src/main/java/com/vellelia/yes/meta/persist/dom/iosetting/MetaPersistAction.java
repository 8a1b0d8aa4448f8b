/*
 * Copies the one DefaultProvider attribute of a Persist element onto a MetaPersist on load and
 * writes it back on save, with "" as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.iosetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.iosetting.MetaPersist;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Persist element.
 */
public class MetaPersistAction extends BaseDomAction<MetaPersist> {

	@Override
	public void load(Document document, Element element, MetaPersist meta, int runType) {
		meta.setDefaultProvider(DomHelper.readAttr(element, "DefaultProvider", ""));
	}

	@Override
	public void save(Document document, Element element, MetaPersist meta, int runType) {
		DomHelper.writeAttr(element, "DefaultProvider", meta.getDefaultProvider(), "");
	}
}
