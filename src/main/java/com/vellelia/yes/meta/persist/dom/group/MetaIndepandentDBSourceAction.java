/*
 * Copies the Key and Dsn attributes of an IndepandentDBSource element onto a
 * MetaIndepandentDBSource and back, passing "" as the default for both on read and on write.
 */
package com.vellelia.yes.meta.persist.dom.group;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.group.MetaIndepandentDBSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a IndepandentDBSource element.
 */
public class MetaIndepandentDBSourceAction extends BaseDomAction<MetaIndepandentDBSource> {

	@Override
	public void load(Document document, Element element, MetaIndepandentDBSource meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Dsn is kept as the raw string; nothing here checks it against a data source.
		meta.setDsn(DomHelper.readAttr(element, "Dsn", ""));
	}

	@Override
	public void save(Document document, Element element, MetaIndepandentDBSource meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Dsn", meta.getDsn(), "");
	}
}
