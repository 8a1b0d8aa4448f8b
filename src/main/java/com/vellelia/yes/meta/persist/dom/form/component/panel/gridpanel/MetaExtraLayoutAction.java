/*
 * Maps the Type attribute of an extra-layout element to an ExtraLayoutType: load parses the
 * attribute text with ExtraLayoutType.parse, and save converts it back with
 * ExtraLayoutType.toString.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ExtraLayoutType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaExtraLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtraLayoutAction extends BaseDomAction<MetaExtraLayout> {

	@Override
	public void load(Document doc, Element ele, MetaExtraLayout obj, int version) {
		obj.setType(ExtraLayoutType.parse(DomHelper.readAttr(ele, "Type", "Collapsible")));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaExtraLayout obj, int version) {
		// Load and save both use "Collapsible" as the default, which keeps the two directions
		// paired.
		DomHelper.writeAttr(ele, "Type", ExtraLayoutType.toString(obj.getType()), "Collapsible");
	}
}
