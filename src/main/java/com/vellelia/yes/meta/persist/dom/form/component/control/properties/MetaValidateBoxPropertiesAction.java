/*
 * Maps the PromptText attribute of an XML element to and from a validate-box properties object.
 * Loading reads an empty string when the attribute is absent, and saving passes empty as the write
 * default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaValidateBoxPropertiesAction extends DomPropertiesAction<MetaValidateBoxProperties> {
	
	@Override
	public void loadImpl(Document doc, Element ele, MetaValidateBoxProperties obj, int loadMode) {
		obj.setPromptText(DomHelper.readAttr(ele, "PromptText", ""));
	}
	
	@Override
	public void saveImpl(Document doc, Element ele, MetaValidateBoxProperties obj, int saveMode) {
		DomHelper.writeAttr(ele, "PromptText", obj.getPromptText(), "");
	}
}
