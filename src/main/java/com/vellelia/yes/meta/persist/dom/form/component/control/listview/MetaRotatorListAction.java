/*
 * Adds grid and indicator settings for a rotating list to the attributes MetaListViewAction
 * handles. Each attribute is read in load and written in save with the same default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRotatorListAction extends MetaListViewAction<MetaRotatorList> {
	@Override
	public void load(Document document, Element element, MetaRotatorList meta, int runType) {
		super.load(document,element,meta,runType);
		meta.setRowGap(DomHelper.readAttr(element, "RowGap", 0));
		meta.setCellGap(DomHelper.readAttr(element, "CellGap", 0));
		// Rows and columns both default to 3, so an element without them describes a three by
		// three grid. Save must keep the same 3.
		meta.setRowCount(DomHelper.readAttr(element, "RowCount", 3));
		meta.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		meta.setIndicator(DomHelper.readAttr(element, "Indicator", true));
		meta.setPagination(DomHelper.readAttr(element,"Pagination", false));
		// IndicatorLocation defaults to an empty string and goes through HAlignment.parse and
		// HAlignment.toString, so the two conversions must agree.
		meta.setIndicatorLocation(HAlignment.parse(DomHelper.readAttr(element, "IndicatorLocation", "")));
	}

	@Override
	public void save(Document document, Element element, MetaRotatorList meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "RowGap", meta.getRowGap(), 0);
		DomHelper.writeAttr(element, "CellGap", meta.getCellGap(), 0);
		DomHelper.writeAttr(element, "RowCount", meta.getRowCount(), 3);
		DomHelper.writeAttr(element, "ColumnCount", meta.getColumnCount(), 3);
		DomHelper.writeAttr(element, "Indicator", meta.isIndicator(), true);
		DomHelper.writeAttr(element, "IndicatorLocation", HAlignment.toString(meta.getIndicatorLocation()), "");
		DomHelper.writeAttr(element, "Pagination", meta.isPagination(),false);
	}
}
