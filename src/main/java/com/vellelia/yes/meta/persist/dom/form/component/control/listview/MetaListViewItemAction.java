/*
 * Maps a list view item's Key, Caption, Image and image scale type between an element and a
 * MetaListViewItem. load and save handle these four attributes in the same order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ListViewItem element.
 */
public class MetaListViewItemAction extends BaseDomAction<MetaListViewItem> {

	@Override
	public void load(Document document, Element element, MetaListViewItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
		// ImageScaleType is parsed only when it is non-empty; otherwise the setter is skipped and
		// the item keeps its current scale type. Save writes ImageScaleType.toString of the
		// current value against an empty default.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
	}

	@Override
	public void save(Document document, Element element, MetaListViewItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Image", meta.getImage(), "");
		DomHelper.writeAttr(element, "ImageScaleType", ImageScaleType.toString(meta.getImageScaleType()), "");
	}
}
