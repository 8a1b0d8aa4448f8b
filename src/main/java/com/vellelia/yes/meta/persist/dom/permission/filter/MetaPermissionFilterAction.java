/*
 * Action for the permission filter root; both methods are empty, so no root-element attributes
 * pass into or out of MetaPermissionFilter.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPermissionFilterAction extends BaseDomAction<MetaPermissionFilter> {
	@Override
	public void load(Document doc, Element ele, MetaPermissionFilter permissionService, int runType) {
		// Do nothing.
	}

	@Override
	public void save(Document doc, Element ele, MetaPermissionFilter permissionService, int runType) {
		// Do nothing.
	}
}
