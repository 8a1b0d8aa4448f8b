/*
 * Copies a query's Name attribute between an XML element and a MetaQuery. A missing attribute
 * becomes an empty string on load, and save uses the same empty default.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.setting.MetaQuery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryAction extends BaseDomAction<MetaQuery> {
	public MetaQueryAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaQuery _object, int _runType) {
	     // The attribute name comes from MetaPermissionConstants.NAME, shared with the other
	     // permission actions.
	     _object.setName(DomHelper.readAttr(_element, MetaPermissionConstants.NAME, ""));
	}

	@Override
	public void save(Document _document, Element _element, MetaQuery _object, int _runType) {
	     DomHelper.writeAttr(_element, MetaPermissionConstants.NAME, _object.getName(), "");
	}

}
