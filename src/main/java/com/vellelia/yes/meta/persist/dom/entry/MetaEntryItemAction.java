/*
 * Moves the eighteen settings of a MetaEntryItem between a DOM element's attributes and the meta
 * object: load reads each attribute with a default, and save writes the same attribute from its
 * getter with that same default. Most values stay plain strings; type, media and target go through
 * their own converters, and Single is a boolean.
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
	@Override
	public void load(Document document, Element element, MetaEntryItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setShortKeys(DomHelper.readAttr(element, "ShortKeys", ""));
		// An absent Type attribute hands EntryItemType.parse an empty string; save converts the
		// enum back with EntryItemType.toString against an empty default.
		meta.setType(EntryItemType.parse(DomHelper.readAttr(element, "Type", "")));
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		// Enable and Visible are kept as text rather than booleans, read and written with an empty
		// default.
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setParameters(DomHelper.readAttr(element, "Parameters", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setView(DomHelper.readAttr(element, "View", ""));
		// Media is converted with Media.valueOf on load, while save uses Media.toString, so these
		// two methods must accept each other's text.
		meta.setMedia(Media.valueOf(DomHelper.readAttr(element, "Media", "")));
		meta.setSize(DomHelper.readAttr(element, "Size", ""));
		// Single is the only boolean here and defaults to true on both load and save.
		meta.setSingle(DomHelper.readAttr(element, "Single", true));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
		// Target defaults to newtab, is parsed by FormTarget.parse and is written back through
		// FormTarget.toString.
		meta.setTarget(FormTarget.parse(DomHelper.readAttr(element, "Target", "newtab")));
		meta.setRightsRelation(DomHelper.readAttr(element, "RightsRelation", ""));
		meta.setIconCode(DomHelper.readAttr(element, "IconCode", ""));
		meta.setTCode(DomHelper.readAttr(element, "TCode", ""));
	}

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
		DomHelper.writeAttr(element, "IconCode", meta.getIconCode(), "");
		DomHelper.writeAttr(element, "TCode", meta.getTCode(), "");
	}
}
