/*
 * Maps a navigation list item's display attributes (key, caption, icon and image scale type) and
 * its entry settings (entry key, entry filter flag and click handler) between an element and a
 * MetaNavigationItem. load and save handle them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NavigationItem element.
 */
public class MetaNavigationItemAction extends BaseDomAction<MetaNavigationItem> {

	@Override
	public void load(Document document, Element element, MetaNavigationItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		// As for list view items, ImageScaleType is parsed only when it is non-empty, so an absent
		// attribute leaves the item's current scale type unchanged.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
		meta.setEntryKey(DomHelper.readAttr(element, "EntryKey", ""));
		// EntryFilter is read through the boolean overload of readAttr with a false default,
		// matching the false default that save writes against.
		meta.setEntryFilter(DomHelper.readAttr(element, "EntryFilter", false));
		meta.setOnclick(DomHelper.readAttr(element, "OnClick", ""));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "ImageScaleType", ImageScaleType.toString(meta.getImageScaleType()), "");
		DomHelper.writeAttr(element, "EntryKey", meta.getEntryKey(), "");
		DomHelper.writeAttr(element, "EntryFilter", meta.isEntryFilter(), false);
		DomHelper.writeAttr(element, "OnClick", meta.getOnclick(), "");
	}
}
