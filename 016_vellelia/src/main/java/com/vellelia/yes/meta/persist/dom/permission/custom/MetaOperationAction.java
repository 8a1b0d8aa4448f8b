package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Operation element.
 */
public class MetaOperationAction extends BaseDomAction<MetaOperation> {

	@Override
	public void load(Document document, Element element, MetaOperation meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setI18nCaption(DomHelper.readAttr(element, "I18nCaption", ""));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setRefKey(DomHelper.readAttr(element, "RefKey", ""));
		meta.setRefKeyInited(DomHelper.readAttr(element, "RefKeyInited", false));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setIconCode(DomHelper.readAttr(element, "IconCode", ""));
		meta.setDisplayMode(DomHelper.readInt(element, "DisplayMode", null));
		meta.setExpand(DomHelper.readAttr(element, "Expand", false));
		meta.setExpandSource(DomHelper.readAttr(element, "ExpandSource", ""));
		meta.setManaged(DomHelper.readAttr(element, "Managed", false));
		meta.setShortCuts(DomHelper.readAttr(element, "ShortCuts", ""));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		meta.setNeedAccessLog(DomHelper.readAttr(element, "NeedAccessLog", false));
		meta.setUploadFile(DomHelper.readAttr(element, "UploadFile", false));
		meta.setUploadType(DomHelper.readAttr(element, "UploadType", ""));
		meta.setTCode(DomHelper.readAttr(element, "TCode", ""));
		meta.setActivity(DomHelper.readAttr(element, "Activity", ""));
	}

	@Override
	public void save(Document document, Element element, MetaOperation meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "I18nCaption", meta.getI18nCaption(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "RefKey", meta.getRefKey(), "");
		DomHelper.writeAttr(element, "RefKeyInited", meta.isRefKeyInited(), false);
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "IconCode", meta.getIconCode(), "");
		DomHelper.writeAttr(element, "DisplayMode", meta.getDisplayMode(), null);
		DomHelper.writeAttr(element, "Expand", meta.isExpand(), false);
		DomHelper.writeAttr(element, "ExpandSource", meta.getExpandSource(), "");
		DomHelper.writeAttr(element, "Managed", meta.isManaged(), false);
		DomHelper.writeAttr(element, "ShortCuts", meta.getShortCuts(), "");
		DomHelper.writeAttr(element, "CssClass", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "NeedAccessLog", meta.getNeedAccessLog(), false);
		DomHelper.writeAttr(element, "UploadFile", meta.isUploadFile(), false);
		DomHelper.writeAttr(element, "UploadType", meta.getUploadType(), "");
		DomHelper.writeAttr(element, "TCode", meta.getTCode(), "");
		DomHelper.writeAttr(element, "Activity", meta.getActivity(), "");
	}
}
