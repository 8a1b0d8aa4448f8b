/*
 * Maps a navigation list component to and from the attributes of its XML element. Load first lets
 * the base component action read the shared component attributes, then fills the meta object from
 * this control's own attributes. Save mirrors load in the same way. Each attribute uses one
 * default on both sides, so an absent attribute loads as the same value that save is given as its
 * default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.NavigationListSource;
import com.vellelia.yigo.common.def.NavigationListStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNavigationListAction extends MetaComponentAction<MetaNavigationList> {
	@Override
	public void load(Document document, Element element, MetaNavigationList meta, int runType) {
		super.load(document, element, meta, runType);
		// Style and Source go through NavigationListStyle and NavigationListSource parse and
		// toString, so a change to either conversion must be made in load and save as a pair.
		meta.setStyle(NavigationListStyle.parse(DomHelper.readAttr(element,"Style", "TiledList")));
		meta.setSource(NavigationListSource.parse(DomHelper.readAttr(element,"Source", "Self")));
		meta.setEntryPath(DomHelper.readAttr(element,"EntryPath",""));
		meta.setAllEntryFilter(DomHelper.readAttr(element, "AllEntryFilter", true));

		meta.setColumnCount(DomHelper.readAttr(element,"ColumnCount", 3));
		meta.setImageScaleType(ImageScaleType.parse(DomHelper.readAttr(element,"ImageScaleType", "Center")));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationList meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Style", NavigationListStyle.toString(meta.getStyle()), "TiledList");
		DomHelper.writeAttr(element, "Source", NavigationListSource.toString(meta.getSource()), "Self");
		DomHelper.writeAttr(element, "EntryPath", meta.getEntryPath(), "");
		DomHelper.writeAttr(element, "AllEntryFilter", meta.isAllEntryFilter(), true);
		DomHelper.writeAttr(element, "ColumnCount", meta.getColumnCount(), 3);
		DomHelper.writeAttr(element, "ImageScaleType", ImageScaleType.toString(meta.getImageScaleType()), "Center");
	}
}
