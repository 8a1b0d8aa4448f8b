/*
 * Maps the Key attribute of a layout element to and from the key of a MetaComponentLayout,
 * accepting any AbstractMetaObject and casting it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentLayoutAction extends BaseDomAction<AbstractMetaObject> {

	@Override
	public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
		// The cast throws ClassCastException for any other meta type; MetaTabLayoutAction runs
		// this step before its own cast.
		MetaComponentLayout<?> metaComponentLayout = (MetaComponentLayout<?>)meta;
		// A missing Key reads as the empty string, the same default that save passes to writeAttr.
		metaComponentLayout.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
		MetaComponentLayout<?> metaComponentLayout = (MetaComponentLayout<?>)meta;
		DomHelper.writeAttr(element, "Key", metaComponentLayout.getKey(), "");
	}
}
