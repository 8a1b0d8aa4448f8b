/*
 * Reads only the Type attribute of an extra-layout element into MetaExtraLayout; save has an empty
 * body.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ExtraLayoutType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaExtraLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtraLayoutExtAction extends BaseDomAction<MetaExtraLayout> {

	@Override
	public void load(Document doc, Element ele, MetaExtraLayout obj, int version) {
		// The default passed here is the empty string, not the "Collapsible" that
		// MetaExtraLayoutAction uses.
		obj.setType(ExtraLayoutType.parse(DomHelper.readAttr(ele, "Type", "")));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaExtraLayout obj, int version) {
	}
}
