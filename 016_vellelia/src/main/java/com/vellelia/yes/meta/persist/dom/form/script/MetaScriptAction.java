package com.vellelia.yes.meta.persist.dom.form.script;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.meta.common.MetaScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Script element.
 */
public class MetaScriptAction extends MetaBaseScriptAction<MetaScript> {

	@Override
	public void load(Document document, Element element, MetaScript meta, int runType) {
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaScript meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
