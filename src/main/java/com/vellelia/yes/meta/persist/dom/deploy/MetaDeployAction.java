/*
 * Moves the single rights-schema flag of the Deploy root element into and out of a MetaDeploy. The
 * attribute name is taken from MetaConstants.DEPLOY_INCLUDED_RIGHTS_SCHEMA in the form package.
 */
package com.vellelia.yes.meta.persist.dom.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.deploy.MetaDeploy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of the Deploy root element.
 */
public class MetaDeployAction extends BaseDomAction<MetaDeploy> {

	@Override
	public void load(Document document, Element element, MetaDeploy meta, int runType) {
		// Read as a boolean with false as the default; save uses the same constant name and
		// default.
		meta.setIncludedRightsSchema(DomHelper.readAttr(element, MetaConstants.DEPLOY_INCLUDED_RIGHTS_SCHEMA, false));
	}

	@Override
	public void save(Document document, Element element, MetaDeploy meta, int runType) {
		DomHelper.writeAttr(element, MetaConstants.DEPLOY_INCLUDED_RIGHTS_SCHEMA, meta.isIncludedRightsSchema(), false);
	}
}
