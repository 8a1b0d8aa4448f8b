/*
 * Maps four numeric attributes of a FlexGridLayout element (column count, row gap, column gap and
 * row height) to a MetaFlexGridLayout and back. Attribute names come from MetaConstants rather
 * than literals, so load and save share one name per attribute. Each of the four defaults to 0 in
 * both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexGridLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the ColumnCount, RowGap, ColumnGap and RowHeight attributes of a FlexGridLayout element.
 */
public class MetaFlexGridLayoutAction extends BaseDomAction<MetaFlexGridLayout> {

	@Override
	public void load(Document document, Element element, MetaFlexGridLayout meta, int runType) {
		// An element without these attributes loads with all four values at 0.
		meta.setColumnCount(DomHelper.readAttr(element, MetaConstants.FLEXGRIDLAYOUT_COLUMNCOUNT, 0));
		meta.setRowGap(DomHelper.readAttr(element, MetaConstants.FLEXGRIDLAYOUT_ROWGAP, 0));
		meta.setColumnGap(DomHelper.readAttr(element, MetaConstants.FLEXGRIDLAYOUT_COLUMNGAP, 0));
		meta.setRowHeight(DomHelper.readAttr(element, MetaConstants.FLEXGRIDLAYOUT_ROWHEIGHT, 0));
	}

	@Override
	public void save(Document document, Element element, MetaFlexGridLayout meta, int runType) {
		// Save writes in the same order load reads, and with the same 0 defaults.
		DomHelper.writeAttr(element, MetaConstants.FLEXGRIDLAYOUT_COLUMNCOUNT, meta.getColumnCount(), 0);
		DomHelper.writeAttr(element, MetaConstants.FLEXGRIDLAYOUT_ROWGAP, meta.getRowGap(), 0);
		DomHelper.writeAttr(element, MetaConstants.FLEXGRIDLAYOUT_COLUMNGAP, meta.getColumnGap(), 0);
		DomHelper.writeAttr(element, MetaConstants.FLEXGRIDLAYOUT_ROWHEIGHT, meta.getRowHeight(), 0);
	}
}
