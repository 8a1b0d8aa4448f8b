/*
 * Action for a form rights definition that round-trips one attribute, FormKey, between the element
 * and the object. An absent FormKey loads as an empty string.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFormDefinitionAction extends BaseDomAction<MetaFormDefinition> {

	@Override
	public void load(Document doc, Element ele, MetaFormDefinition obj,int options) {
		obj.setFormKey(DomHelper.readAttr(ele, "FormKey", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaFormDefinition obj, int options) {
		DomHelper.writeAttr(ele, "FormKey", obj.getFormKey(), "");
	}
}
