/*
 * Converts a MetaOperation to and from XML attributes of the same names. save writes each property
 * with DomHelper.writeAttr against an empty-string or false default, and load reads each one back
 * with the same default value. DisplayMode is handled separately in both directions because it is
 * an enum code, not plain text.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.IconDisplayMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaOperationAction extends BaseDomAction<MetaOperation> {

	/**
	 * Every text property is written against a default of "", and Expand, NeedAccessLog and
	 * UploadFile are written against false.
	 */
	@Override
	public void save(Document document, Element element, MetaOperation meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "RefKey", meta.getRefKey(), "");
		DomHelper.writeAttr(element, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		// Expand and UploadFile come from is-getters, while NeedAccessLog uses a get-getter; all
		// three are written with a false default.
		DomHelper.writeAttr(element, "Expand", meta.isExpand(), false);
		DomHelper.writeAttr(element, "ExpandSource", meta.getExpandSource(), "");
		DomHelper.writeAttr(element, "ShortCuts", meta.getShortCuts(), "");
		DomHelper.writeAttr(element, "CssClass", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "NeedAccessLog", meta.getNeedAccessLog(), false);
		DomHelper.writeAttr(element, "UploadFile", meta.isUploadFile(), false);
		DomHelper.writeAttr(element, "UploadType", meta.getUploadType(), "");
		DomHelper.writeAttr(element, "IconCode", meta.getIconCode(), "");
		// A null display mode is written as "" instead of being passed to IconDisplayMode.format.
		DomHelper.writeAttr(element, "DisplayMode",
				(meta.getDisplayMode() == null) ? "" : IconDisplayMode.format(meta.getDisplayMode()), "");
		DomHelper.writeAttr(element, "TCode",meta.getTCode(),"");
		DomHelper.writeAttr(element, "Activity",meta.getActivity(),"");
	}

	/**
	 * Each attribute is read with the default save uses for it. When an attribute is absent, a
	 * text property comes back as "" and each of the three flags as false.
	 */
	@Override
	public void load(Document document, Element element, MetaOperation meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setRefKey(DomHelper.readAttr(element, "RefKey", ""));
		meta.setTag(DomHelper.readAttr(element, "Tag", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setExpand(DomHelper.readAttr(element, "Expand", false));
		meta.setExpandSource(DomHelper.readAttr(element, "ExpandSource", ""));
		meta.setShortCuts(DomHelper.readAttr(element, "ShortCuts", ""));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		meta.setNeedAccessLog(DomHelper.readAttr(element, "NeedAccessLog", false));
		meta.setUploadFile(DomHelper.readAttr(element, "UploadFile", false));
		meta.setUploadType(DomHelper.readAttr(element, "UploadType", ""));
		meta.setIconCode(DomHelper.readAttr(element, "IconCode", ""));

		// DisplayMode is parsed only when present; otherwise the display mode already on meta is
		// kept, not cleared.
		String displayMode = DomHelper.readAttr(element, "DisplayMode", null);
		if (displayMode != null) {
			meta.setDisplayMode(IconDisplayMode.parse(displayMode));
		}
		meta.setTCode(DomHelper.readAttr(element, "TCode", ""));
		meta.setActivity(DomHelper.readAttr(element, "Activity", ""));
	}

}
