/*
 * Extends the list view action with a waterfall's count and gaps, each read and written with
 * matching defaults after the base list view attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaWaterFallAction  extends MetaListViewAction<MetaWaterFall> {
	@Override
	public void load(Document document, Element element, MetaWaterFall meta, int runType) {
		super.load(document,element,meta,runType);
		// Count defaults to 2 and both gaps to 0. Save passes the same numbers, so changing one
		// default means changing it in save too.
		meta.setCount(DomHelper.readAttr(element, "Count", 2));
		meta.setRowGap(DomHelper.readAttr(element, "RowGap", 0));
		meta.setCellGap(DomHelper.readAttr(element, "CellGap", 0));
	}

	@Override
	public void save(Document document, Element element, MetaWaterFall meta, int runType) {
		super.save(document,element,meta,runType);
		DomHelper.writeAttr(element, "Count", meta.getCount(), 2);
		DomHelper.writeAttr(element, "RowGap", meta.getRowGap(), 0);
		DomHelper.writeAttr(element, "CellGap", meta.getCellGap(), 0);
	}
}
