/*
 * Maps one entry item between its XML element attributes and a MetaEntryItem, with load reading
 * each attribute into a setter and save writing each getter back under the same attribute name.
 * Both methods use the same sixteen attribute names and the same fallback value for each, so an
 * item that is loaded and then saved keeps its values. Typed fields pass through a parse/toString
 * pair on their enum helper. The document and runType arguments are not used here.
 */
package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.EntryItemType;
import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEntryItemAction extends BaseDomAction<MetaEntryItem> {
	
	/**
	 * Reads each attribute, falling back to the given default when it is absent. For example, no
	 * Single attribute gives true, and no Target attribute gives the parsed form of "newtab"; most
	 * other fields fall back to an empty string.
	 */
	@Override
	public void load(Document document, Element element, MetaEntryItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));		
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setShortKeys(DomHelper.readAttr(element, "ShortKeys", ""));
		meta.setType(EntryItemType.parse(DomHelper.readAttr(element, "Type", "")));		
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));		
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));		
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setParameters(DomHelper.readAttr(element, "Parameters", ""));		
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));		   	
		meta.setView(DomHelper.readAttr(element, "View", ""));
		// Media is converted with valueOf, while Type and Target go through parse.
		meta.setMedia(Media.valueOf(DomHelper.readAttr(element, "Media", "")));
		meta.setSize(DomHelper.readAttr(element, "Size", ""));
		meta.setSingle(DomHelper.readAttr(element, "Single", true));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
		meta.setTarget(FormTarget.parse(DomHelper.readAttr(element, "Target", "newtab")));
		meta.setRightsRelation(DomHelper.readAttr(element, "RightsRelation", ""));
	}
	
	/**
	 * Mirrors load attribute by attribute; each call's last argument is the same default that load
	 * falls back to.
	 */
	@Override
	public void save(Document document, Element element, MetaEntryItem meta, int runType) {		
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "ShortKeys", meta.getShortKeys(), "");
		DomHelper.writeAttr(element, "Type", EntryItemType.toString(meta.getType()), "");
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "Parameters", meta.getParameters(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");   
		DomHelper.writeAttr(element, "View", meta.getView(), "");
		DomHelper.writeAttr(element, "Media", Media.toString(meta.getMedia()), "");
		DomHelper.writeAttr(element, "Size", meta.getSize(), "");
		DomHelper.writeAttr(element, "Single", meta.isSingle(), true);
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
		DomHelper.writeAttr(element, "Target", FormTarget.toString(meta.getTarget()), "newtab");
		DomHelper.writeAttr(element, "RightsRelation", meta.getRightsRelation(), "");
	}
}
