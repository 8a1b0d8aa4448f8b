/*
 * Reads and writes a MetaFunction's Description and Provider attributes through DomHelper; it
 * serves "Function" directly and, through its subclasses, "MidFunction" and "UIFunction".
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.enhance.MetaFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFunctionAction extends BaseDomAction<MetaFunction> {

	@Override
	public void save(Document document, Element element, MetaFunction meta, int runType) {
		// Unlike the service actions, no Name or Impl attribute is handled, only these two.
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
	}

	@Override
	public void load(Document document, Element element, MetaFunction meta, int runType) {
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
	}
}
