/*
 * Reads a group's Key, Caption, StartRow, EndRow and Expanded attributes into MetaGroup; save is
 * empty, so this action only loads.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGroupExtAction extends BaseDomAction<MetaGroup> {

	@Override
	public void load(Document doc, Element ele, MetaGroup obj, int version) {
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		// Only Key gets a non-null default (""); Caption and the three typed reads pass null as
		// their default.
		obj.setCaption(DomHelper.readAttr(ele, "Caption", null));
		obj.setStartRow(DomHelper.readInt(ele, "StartRow", null));
		obj.setEndRow(DomHelper.readInt(ele, "EndRow", null));
		obj.setExpanded(DomHelper.readBool(ele, "Expanded", null));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaGroup obj, int version) {
	}
}
