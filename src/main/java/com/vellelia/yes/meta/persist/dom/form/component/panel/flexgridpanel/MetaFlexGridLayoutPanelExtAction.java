/*
 * Loads a MetaFlexGridLayoutPanel from its element: the shared panel attributes come first through
 * MetaPanelExtAction.load, then ColumnCount, RowGap, ColumnGap and RowHeight are read. save has an
 * empty body.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.flexgridpanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelExtAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.flexgridpanel.MetaFlexGridLayoutPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFlexGridLayoutPanelExtAction extends MetaPanelExtAction<MetaFlexGridLayoutPanel> {

	@Override
	public void load(Document doc, Element ele, MetaFlexGridLayoutPanel meta, int version) {
		super.load(doc, ele, meta, version);
		// Each of these four reads is given -1 as its default, where the row and column collection
		// actions use 0.
		meta.setColumnCount(DomHelper.readAttr(ele, "ColumnCount", -1));
		meta.setRowGap(DomHelper.readAttr(ele, "RowGap", -1));
		meta.setColumnGap(DomHelper.readAttr(ele, "ColumnGap", -1));
		meta.setRowHeight(DomHelper.readAttr(ele, "RowHeight", -1));
	}

	@Override
	public void save(Document doc, Element ele, MetaFlexGridLayoutPanel obj, int version) {
	}
}
