/*
 * Copies the fields of a MetaOperation to and from the attributes of one DOM element: save writes
 * them and load reads them back under the same attribute names. Both methods cover the same
 * fourteen attributes, so adding a field means adding it to both with a matching name and
 * fallback. Neither method uses the Document or runType argument.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOperationAction extends BaseDomAction<MetaOperation> {

	@Override
	public void save(Document doc, Element element, MetaOperation o, int runType) {
		DomHelper.writeAttr(element, "Key", o.getKey(), "");
		DomHelper.writeAttr(element, "Caption", o.getCaption(), "");
		DomHelper.writeAttr(element, "Enable", o.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", o.getVisible(), "");
		DomHelper.writeAttr(element, "EnableDependency", o.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", o.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "RefKey", o.getRefKey(), "");
		DomHelper.writeAttr(element, "Tag", o.getTag(), "");
		DomHelper.writeAttr(element, "Icon", o.getIcon(), "");
		// Expand and Managed are booleans, so they pass false as the fallback, where the string
		// fields pass the empty string.
		DomHelper.writeAttr(element, "Expand", o.isExpand(), false);
		DomHelper.writeAttr(element, "ExpandSource", o.getExpandSource(), "");
		DomHelper.writeAttr(element, "Managed", o.isManaged(), false);
		DomHelper.writeAttr(element, "ShortCuts", o.getShortCuts(), "");
		DomHelper.writeAttr(element, "CssClass", o.getCssClass(), "");
	}

	@Override
	public void load(Document document, Element element, MetaOperation o, int runType) {
		o.setKey(DomHelper.readAttr(element, "Key", ""));
		o.setCaption(DomHelper.readAttr(element, "Caption", ""));
		o.setEnable(DomHelper.readAttr(element, "Enable", ""));
		o.setVisible(DomHelper.readAttr(element, "Visible", ""));
		o.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		o.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		o.setRefKey(DomHelper.readAttr(element, "RefKey", ""));
		o.setTag(DomHelper.readAttr(element, "Tag", ""));
		o.setIcon(DomHelper.readAttr(element, "Icon", ""));
		// Each fallback matches the one given to writeAttr in save, so both directions agree on
		// the default for every attribute.
		o.setExpand(DomHelper.readAttr(element, "Expand", false));
		o.setExpandSource(DomHelper.readAttr(element, "ExpandSource", ""));
		o.setManaged(DomHelper.readAttr(element, "Managed", false));
		o.setShortCuts(DomHelper.readAttr(element, "ShortCuts", ""));
		o.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
	}
}
