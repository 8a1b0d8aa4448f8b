/*
 * Reads and writes a navigation list component's settings on a DOM element. Unlike the property
 * actions beside it, it extends MetaComponentAction and overrides load and save directly. Each
 * method calls the superclass version first, so the inherited component handling runs before the
 * list's own attributes. Style, source and image scale type pass through their parse and toString
 * helpers. Entry path, the all-entry filter flag and column count are stored as plain attribute
 * values, each with the same default on both sides.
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

	public MetaNavigationListAction() {
		super();
	}

	@Override
	public void load(Document document, Element element, MetaNavigationList obj,int runType) {
		super.load(document, element, obj, runType);
		obj.setStyle(NavigationListStyle.parse(DomHelper.readAttr(element, "Style", "TiledList")));
		obj.setSource(NavigationListSource.parse(DomHelper.readAttr(element, "Source", "Self")));
		obj.setEntryPath(DomHelper.readAttr(element, "EntryPath", ""));
		obj.setAllEntryFilter(DomHelper.readAttr(element, "AllEntryFilter", true));
		// ColumnCount falls back to the int 3 on load, and save passes 3 as its default too. The
		// literal must stay the same in both methods.
		obj.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		obj.setImageScaleType(ImageScaleType.parse(DomHelper.readAttr(element, "ImageScaleType", "Center")));
	}
	
	@Override
	public void save(Document document, Element element, MetaNavigationList obj,int runType) {
		super.save(document, element, obj, runType);
		// Style and Source are converted with toString helpers, not format, using "TiledList" and
		// "Self" as the write defaults that match load.
		DomHelper.writeAttr(element, "Style", NavigationListStyle.toString(obj.getStyle()), "TiledList");
		DomHelper.writeAttr(element, "Source", NavigationListSource.toString(obj.getSource()), "Self");
		DomHelper.writeAttr(element, "EntryPath", obj.getEntryPath(), "");
		DomHelper.writeAttr(element, "AllEntryFilter", obj.isAllEntryFilter(), true);
		DomHelper.writeAttr(element, "ColumnCount", obj.getColumnCount(), 3);
		DomHelper.writeAttr(element, "ImageScaleType", ImageScaleType.toString(obj.getImageScaleType()), "Center");
	}
	
}
