/*
 * Reads a MetaOperation from one element's attributes; save is empty, so this action only loads.
 * Unlike MetaOperationAction, every attribute except Key passes null as its fallback, and Expand
 * and Managed are read through readBool rather than readAttr.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOperationExtAction extends BaseDomAction<MetaOperation> {
	@Override
	public void save(Document doc, Element element, MetaOperation o, int runType) {

	}

	@Override
	public void load(Document doc, Element element, MetaOperation o, int runType) {
		o.setKey(DomHelper.readAttr(element, "Key", ""));
		// From here on null, not "", is the fallback; only Key keeps "".
		o.setCaption(DomHelper.readAttr(element, "Caption", null));
		o.setEnable(DomHelper.readAttr(element, "Enable", null));
		o.setVisible(DomHelper.readAttr(element, "Visible", null));
		o.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
		o.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", null));
		o.setRefKey(DomHelper.readAttr(element, "RefKey", null));
		o.setTag(DomHelper.readAttr(element, "Tag", null));
		o.setIcon(DomHelper.readAttr(element, "Icon", null));
		o.setExpand(DomHelper.readBool(element, "Expand", null));
		o.setExpandSource(DomHelper.readAttr(element, "ExpandSource", null));
		o.setManaged(DomHelper.readBool(element, "Managed", null));
		o.setShortCuts(DomHelper.readAttr(element, "ShortCuts", null));
		o.setCssClass(DomHelper.readAttr(element, "CssClass", null));
	}
}
