/*
 * Action for the custom permission root; its load and save have empty bodies, so the root
 * element's attributes are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCustomPermissionAction extends BaseDomAction<MetaCustomPermission> {

	public void load(Document doc, Element ele, MetaCustomPermission permission, int type) {

	}

	public void save(Document doc, Element ele, MetaCustomPermission permission, int type) {

	}

}
