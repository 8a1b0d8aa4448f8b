/*
 * Reads grid settings from an XML element onto a MetaGrid. The shared component attributes come
 * first through the parent load, and the grid attributes (paging, row range, selection, serial
 * numbering, editing and sort options) come after. Save writes nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridExtAction extends MetaComponentExtAction<MetaGrid> {

	@Override
	public void load(Document document, Element element, MetaGrid meta, int runType) {
		// The parent load runs first, so the common component fields are filled in before the grid
		// fields are added.
		super.load(document, element, meta, runType);
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType","")));
		// Both page counts use -1 as their default when read, which is a different default from
		// the null or empty string used by the other attributes.
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount",-1));
		meta.setPageIndicatorCount(DomHelper.readAttr(element, "PageIndicatorCount",-1));
		meta.setRowRange(DomHelper.readAttr(element, "RowRange",null));
		meta.setNewEmptyRow(DomHelper.readAttr(element, "NewEmptyRow",null));
		meta.setShowRowHead(DomHelper.readBool(element, "ShowRowHead",null));
		meta.setHideGroup4Editing(DomHelper.readBool(element, "HideGroup4Editing",null));
		// The XML attribute is named SelectionMode, but the value is stored with setSelectMode.
		meta.setSelectMode(SelectionMode.parse(DomHelper.readAttr(element, "SelectionMode","")));
		meta.setSerialSeq(DomHelper.readBool(element, "SerialSeq",null));
		meta.setSerialRowNum(DomHelper.readBool(element, "SerialRowNum",null));
		meta.setEndEditByNav(DomHelper.readBool(element, "EndEditByNav", null));
		meta.setDefaultFitWidth(DomHelper.readBool(element, "DefaultFitWidth", null));
		meta.setDisabledOption(DomHelper.readAttr(element, "DisabledOption", null));
		meta.setOption(DomHelper.readAttr(element, "Option", null));
		meta.setGridDefaultSortField(DomHelper.readAttr(element, "GridDefaultSortField", null));
	}

	/**
	 * Save has no body, so a MetaGrid written through this action gets no attributes from it.
	 */
	@Override
	public void save(Document document, Element element, MetaGrid meta, int runType) {
	}

}
