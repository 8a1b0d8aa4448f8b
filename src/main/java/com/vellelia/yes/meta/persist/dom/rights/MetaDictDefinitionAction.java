/*
 * Action for a data dictionary rights definition. Load copies the element's ItemKey attribute into
 * the object, and save writes the item key back under the same name. A missing ItemKey loads as an
 * empty string.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 数据字典权限定义亲求
 *
 */
public class MetaDictDefinitionAction extends BaseDomAction<MetaDictDefinition> {

	@Override
	public void load(Document doc, Element ele, MetaDictDefinition obj, int options) {
		obj.setItemKey(DomHelper.readAttr(ele, "ItemKey", ""));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaDictDefinition obj, int options) {
		DomHelper.writeAttr(ele, "ItemKey", obj.getItemKey(), "");
	}
}
