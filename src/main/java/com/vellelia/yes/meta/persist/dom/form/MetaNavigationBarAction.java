/*
 * Maps a NavigationBar element to a MetaNavigationBar on top of the inherited component handling.
 * The colours, title, back image and the two button settings are strings, while Elevation and
 * Style are integers. Save writes the same eight attributes in the same order, after the parent's.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NavigationBar element.
 */
public class MetaNavigationBarAction extends MetaComponentAction<MetaNavigationBar> {

	@Override
	public void load(Document document, Element element, MetaNavigationBar meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setTitle(DomHelper.readAttr(element, "Title", ""));
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		meta.setBackImage(DomHelper.readAttr(element, "BackImage", ""));
		// HasLeftButton and HasRightButton are read as strings with "" as the default, not as
		// booleans, so the meta holds their text rather than a parsed flag.
		meta.setHasLeftButton(DomHelper.readAttr(element, "HasLeftButton", ""));
		meta.setHasRightButton(DomHelper.readAttr(element, "HasRightButton", ""));
		// Elevation uses readInt with a boxed 0, while Style below uses readAttr's int overload;
		// save mirrors each choice.
		meta.setElevation(DomHelper.readInt(element, "Elevation", Integer.valueOf(0)));
		meta.setStyle(DomHelper.readAttr(element, "Style", 0));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationBar meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "Title", meta.getTitle(), "");
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "BackImage", meta.getBackImage(), "");
		DomHelper.writeAttr(element, "HasLeftButton", meta.getHasLeftButton(), "");
		DomHelper.writeAttr(element, "HasRightButton", meta.getHasRightButton(), "");
		DomHelper.writeAttr(element, "Elevation", meta.getElevation(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Style", meta.getStyle(), 0);
	}
}
