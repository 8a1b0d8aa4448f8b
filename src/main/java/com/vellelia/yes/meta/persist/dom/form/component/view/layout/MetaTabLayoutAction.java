/*
 * Extends the layout Key handling with six attributes of a MetaTabLayout: tab position and mode,
 * indicator height and colour, and whether the head is shown or appears on hover. Load and save
 * each run the superclass step first, so Key is handled before the cast to MetaTabLayout.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.TabMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTabLayoutAction extends MetaComponentLayoutAction {

	@Override
	public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
		super.load(document, element, meta, runType);
		MetaTabLayout metaTabLayout = (MetaTabLayout)meta;
		// The enums go through their own parse on load and their static toString on save, and the
		// defaults top and Fixed are repeated in save so both directions agree.
		metaTabLayout.setTabPosition(DirectionType.parse(DomHelper.readAttr(element, "TabPosition", "top")));
		metaTabLayout.setTabMode(TabMode.parse(DomHelper.readAttr(element, "TabMode", "Fixed")));
		metaTabLayout.setIndicatorHeight(DefSize.parse(DomHelper.readAttr(element, "IndicatorHeight", "")));
		metaTabLayout.setIndicatorColor(DomHelper.readAttr(element, "IndicatorColor", ""));
		// ShowHead defaults to true and HoverHead to false; save passes the same booleans as its
		// defaults.
		metaTabLayout.setShowHead(DomHelper.readAttr(element, "ShowHead", true));
		metaTabLayout.setHoverHead(DomHelper.readAttr(element, "HoverHead", false));
	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
		super.save(document, element, meta, runType);
		MetaTabLayout metaTabLayout = (MetaTabLayout)meta;
		DomHelper.writeAttr(element, "TabPosition", DirectionType.toString(metaTabLayout.getTabPosition()), "top");
		DomHelper.writeAttr(element, "TabMode", TabMode.toString(metaTabLayout.getTabMode()), "Fixed");
		DomHelper.writeAttr(element, "IndicatorHeight", DefSize.toString(metaTabLayout.getIndicatorHeight()), "");
		DomHelper.writeAttr(element, "IndicatorColor", metaTabLayout.getIndicatorColor(), "");
		DomHelper.writeAttr(element, "ShowHead", metaTabLayout.isShowHead(), true);
		DomHelper.writeAttr(element, "HoverHead", metaTabLayout.isHoverHead(), false);
	}
}
