/*
 * Alternate load-only mapping for validate-box properties. PromptText is read with a null default,
 * so an element without the attribute leaves null in the object, where the other mapping gives an
 * empty string.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaValidateBoxExtPropertiesAction extends DomPropertiesAction<MetaValidateBoxProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaValidateBoxProperties obj, int loadMode) {
		obj.setPromptText(DomHelper.readAttr(ele, "PromptText", null));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaValidateBoxProperties obj, int saveMode) {

	}

}
