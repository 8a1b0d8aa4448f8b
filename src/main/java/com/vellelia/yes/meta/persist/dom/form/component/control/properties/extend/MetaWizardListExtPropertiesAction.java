/*
 * Reads a wizard list's extended properties, its edit type and prompt text, from a DOM element
 * into MetaWizardListProperties.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaWizardListExtPropertiesAction extends DomPropertiesAction<MetaWizardListProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaWizardListProperties meta,
			int runType) {
		// Unlike the other enum readers here, the fallback handed to readAttr is null rather than
		// a named value. The result goes straight into SelectEditType.parse.
		meta.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", null)));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaWizardListProperties meta,
			int runType) {
	}
}
