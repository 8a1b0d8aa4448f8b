/*
 * Reads a MetaOperation from an element as an extension whose unset attributes stay null instead
 * of taking defaults. save does nothing, so this action only loads. Unlike MetaOperationAction, it
 * also reads Managed and skips UploadFile and UploadType.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.IconDisplayMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOperationExtAction extends BaseDomAction<MetaOperation> {

	@Override
	public void save(Document document, Element element, MetaOperation meta, int runType) {
	}

	@Override
	public void load(Document document, Element element, MetaOperation meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));// 允许Key为空

		// Every attribute after Key uses a null default, and Expand, Managed and NeedAccessLog go
		// through readBool. An absent attribute can therefore be told apart from an explicit empty
		// or false value.
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		meta.setEnable(DomHelper.readAttr(element, "Enable", null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", null));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", null));
		meta.setRefKey(DomHelper.readAttr(element, "RefKey", null));
		meta.setTag(DomHelper.readAttr(element, "Tag", null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", null));
		meta.setExpand(DomHelper.readBool(element, "Expand", null));
		meta.setExpandSource(DomHelper.readAttr(element, "ExpandSource", null));
		meta.setManaged(DomHelper.readBool(element, "Managed", null));
		meta.setShortCuts(DomHelper.readAttr(element, "ShortCuts", null));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", null));
		meta.setNeedAccessLog(DomHelper.readBool(element, "NeedAccessLog", null));
		meta.setIconCode(DomHelper.readAttr(element, "IconCode", null));

		// A missing DisplayMode leaves the current display mode on meta untouched.
		String displayMode = DomHelper.readAttr(element, "DisplayMode", null);
		if (displayMode != null) {
			meta.setDisplayMode(IconDisplayMode.parse(displayMode));
		}
		meta.setTCode(DomHelper.readAttr(element, "TCode", null));
		meta.setActivity(DomHelper.readAttr(element, "Activity", null));
	}

}
