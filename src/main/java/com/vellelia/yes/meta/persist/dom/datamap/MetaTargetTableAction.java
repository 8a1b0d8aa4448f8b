/*
 * Maps a target table element to a MetaTargetTable. The table key is read from the literal Key
 * attribute with an empty default, and IsPrimary becomes a boolean flag that defaults to false on
 * both load and save.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTargetTableAction extends BaseDomAction<MetaTargetTable> {

	@Override
	public void load(Document dom, Element element, MetaTargetTable metaObject , int runType) {
		metaObject.setKey(DomHelper.readAttr(element,"Key",""));
		metaObject.setPrimary(DomHelper.readAttr(element,MetaMapConstants.TABLE_IS_PRIMARY,false));
	}

	@Override
	public void save(Document dom, Element element, MetaTargetTable metaObject , int runType) {
		DomHelper.writeAttr(element,"Key",  metaObject.getKey(), "");
		DomHelper.writeAttr(element,MetaMapConstants.TABLE_IS_PRIMARY ,metaObject.isPrimary(), false);
	}
}
