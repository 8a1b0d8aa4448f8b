/*
 * Loads the same seven MetaHandle attributes as MetaHandleAction but writes nothing on save. Its
 * defaults differ: Type defaults to the empty string and every other attribute to null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandle;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandleEnum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaHandleExtAction extends BaseDomAction<MetaHandle> {

	@Override
	public void load(Document doc, Element ele, MetaHandle obj, int version) {
        obj.setType(MetaHandleEnum.getTypeByName(DomHelper.readAttr(ele, "Type", "")));
		// The position and spans go through readInt with null as the default, where
		// MetaHandleAction uses readAttr with -1.
		obj.setX(DomHelper.readInt(ele, "X", null));
		obj.setY(DomHelper.readInt(ele, "Y", null));
		obj.setxSpan(DomHelper.readInt(ele, "XSpan", null));
		obj.setySpan(DomHelper.readInt(ele, "YSpan", null));
		obj.setExpandStyleClass(DomHelper.readAttr(ele, "ExpandStyleClass", null));
		obj.setCollapseStyleClass(DomHelper.readAttr(ele, "CollapseStyleClass", null));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaHandle obj, int version) {
	}
}
