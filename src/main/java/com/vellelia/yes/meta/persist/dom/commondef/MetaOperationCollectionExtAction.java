/*
 * Reads a MetaOperationCollection's attributes from one element; save is empty, so this action
 * only loads. Key passes "" as its fallback and every other attribute passes null, while
 * SelfDisable is read through readBool.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOperationCollectionExtAction extends BaseDomAction<MetaOperationCollection> {

	@Override
	public void load(Document doc, Element element, MetaOperationCollection o, int runType) {
		o.setKey(DomHelper.readAttr(element, "Key", ""));
		o.setCaption(DomHelper.readAttr(element, "Caption", null));
		o.setEnable(DomHelper.readAttr(element, "Enable", null));
		o.setVisible(DomHelper.readAttr(element, "Visible", null));
		o.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
		o.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", null));
		o.setIcon(DomHelper.readAttr(element, "Icon", null));
		o.setSelfDisable(DomHelper.readBool(element, "SelfDisable", null));
		o.setCssClass(DomHelper.readAttr(element, "CssClass", null));
	}

	@Override
	public void save(Document doc, Element element, MetaOperationCollection o, int runType) {

	}
}
