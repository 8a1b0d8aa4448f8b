/*
 * Copies the AllRights attribute of a RightsDefinition element to a MetaRightsDefinition and back
 * as a boolean.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RightsDefinition element.
 */
public class MetaRightsDefinitionAction extends BaseDomAction<MetaRightsDefinition> {

	@Override
	public void load(Document document, Element element, MetaRightsDefinition meta, int runType) {
		// The false literal selects the boolean overload, and save passes false again with
		// isAllRights.
		meta.setAllRights(DomHelper.readAttr(element, "AllRights", false));
	}

	@Override
	public void save(Document document, Element element, MetaRightsDefinition meta, int runType) {
		DomHelper.writeAttr(element, "AllRights", meta.isAllRights(), false);
	}
}
