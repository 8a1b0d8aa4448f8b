/*
 * Extends the extension panel mapping with tab position, tab mode, indicator height and colour,
 * and the two head display flags. These are read after the inherited panel attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.TabMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTabPanelExtAction extends MetaPanelExtAction<MetaTabPanel> {

	@Override
	public void load(Document document, Element root, MetaTabPanel meta, int paraType) {
		super.load(document, root, meta, paraType);

		meta.setTabPosition(DirectionType.parse(DomHelper.readAttr(root, "TabPosition", "")));
		meta.setTabMode(TabMode.parse(DomHelper.readAttr(root, "TabMode", "")));
		// The fallback for IndicatorHeight is null, and whatever readAttr returns goes straight
		// into DefSize.parse.
		meta.setIndicatorHeight(DefSize.parse(DomHelper.readAttr(root, "IndicatorHeight", null)));// null表示没设置
		meta.setIndicatorColor(DomHelper.readAttr(root, "IndicatorColor", null));// null表示没设置
		meta.setShowHead(DomHelper.readBool(root, "ShowHead", null));
		meta.setHoverHead(DomHelper.readBool(root, "HoverHead", null));
	}

	/**
	 * Replaces the inherited no-op with another no-op, so neither the panel attributes nor the tab
	 * attributes read in load are written back.
	 */
	@Override
	public void save(Document dom, Element root, MetaTabPanel meta, int paraType) {
		// 扩展属性不保存
	}

}
