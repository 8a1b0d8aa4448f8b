package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaPropertiesExt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads and writes the Properties element of a ComponentExt: its attributes are not fixed (any
 * property of the matched component), so every attribute is kept by name, in file order, and
 * written back even when empty.
 */
public class MetaPropertiesExtAction extends BaseDomAction<MetaPropertiesExt> {

	@Override
	public void load(Document document, Element element, MetaPropertiesExt meta, int runType) {
		NamedNodeMap attrs = element.getAttributes();
		// Every attribute is copied under its own name. An element with Width="80" and Caption="A"
		// gives meta two entries, Width and Caption.
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			meta.setAttr(attr.getNodeName(), attr.getNodeValue());
		}
	}

	@Override
	public void save(Document document, Element element, MetaPropertiesExt meta, int runType) {
		// Names come from meta, not from the element, so properties set after load are written
		// too.
		String[] names = meta.getAttrNames();
		// A null name array writes nothing.
		if (names != null) {
			for (String name : names) {
				// Null is the default here, where the fixed actions pass "", because no property
				// has a known default.
				DomHelper.writeAttr(element, name, meta.getAttr(name), null);
			}
		}
	}
}
