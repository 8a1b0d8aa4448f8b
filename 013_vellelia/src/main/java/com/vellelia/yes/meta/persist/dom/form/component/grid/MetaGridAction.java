/*
 * Maps a MetaGrid to and from the attributes of a DOM element. Load reads each grid attribute into
 * the meta object, and save writes the same attributes back from it. Both first delegate to
 * MetaComponentAction, so the shared component attributes are handled before the grid ones. Each
 * attribute passes the same fallback value to readAttr in load and to writeAttr in save. A change
 * to one side must therefore be mirrored on the other to keep a round trip stable.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridAction extends MetaComponentAction<MetaGrid> {

	/**
	 * Reads the grid settings as a fixed list. PageRowCount falls back to 50 and
	 * PageIndicatorCount to 5. PageLoadType and SelectionMode are read as text and turned into
	 * values by their parse methods.
	 */
	@Override
	public void load(Document document, Element element, MetaGrid meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", 50));
		meta.setPageIndicatorCount(DomHelper.readAttr(element, "PageIndicatorCount", 5));
		meta.setRowRange(DomHelper.readAttr(element, "RowRange", ""));
		meta.setNewEmptyRow(DomHelper.readAttr(element, "NewEmptyRow", "true"));
		meta.setShowRowHead(DomHelper.readAttr(element, "ShowRowHead", true));
		meta.setHideGroup4Editing(DomHelper.readAttr(element, "HideGroup4Editing", false));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		// Sortable, DefaultFitWidth, ShowTotalRowCount and Locate go through readBool with a null
		// fallback rather than a fixed true or false default like ShowRowHead.
		meta.setSortable(DomHelper.readBool(element, "Sortable", null));
		meta.setDefaultFitWidth(DomHelper.readBool(element, "DefaultFitWidth", null));
		meta.setShowTotalRowCount(DomHelper.readBool(element, "ShowTotalRowCount", null));
		meta.setEditRowFormKey(DomHelper.readAttr(element, "EditRowFormKey", ""));
		meta.setSelectMode(SelectionMode.parse(DomHelper.readAttr(element, "SelectionMode", "Range")));
		meta.setSerialSeq(DomHelper.readAttr(element, "SerialSeq", false));
		meta.setSerialRowNum(DomHelper.readAttr(element, "SerialRowNum", false));
		meta.setEndEditByNav(DomHelper.readAttr(element, "EndEditByNav", false));
		meta.setOption(DomHelper.readAttr(element, "Option", null));
		meta.setDisabledOption(DomHelper.readAttr(element, "DisabledOption", null));
		meta.setGridDefaultSortField(DomHelper.readAttr(element, "GridDefaultSortField", ""));
		meta.setLocate(DomHelper.readBool(element, "Locate", null));
	}

	/**
	 * Writes the attributes from the meta's getters. The two enums are converted back to strings
	 * with PageLoadType.toString and SelectionMode.toString, so they take the same text form that
	 * load parses. Each default argument equals the one used in load.
	 */
	@Override
	public void save(Document document, Element element, MetaGrid meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "PageRowCount", meta.getPageRowCount(), 50);
		DomHelper.writeAttr(element, "PageIndicatorCount", meta.getPageIndicatorCount(), 5);
		DomHelper.writeAttr(element, "RowRange", meta.getRowRange(), "");
		DomHelper.writeAttr(element, "NewEmptyRow", meta.getNewEmptyRow(), "true");
		DomHelper.writeAttr(element, "ShowRowHead", meta.isShowRowHead(), true);
		DomHelper.writeAttr(element, "HideGroup4Editing", meta.isHideGroup4Editing(), false);
		DomHelper.writeAttr(element, "PageLoadType", PageLoadType.toString(meta.getPageLoadType()), "NONE");
		DomHelper.writeAttr(element, "Sortable", meta.getSortable(), null);
		DomHelper.writeAttr(element, "DefaultFitWidth", meta.getDefaultFitWidth(), null);
		DomHelper.writeAttr(element, "ShowTotalRowCount", meta.isShowTotalRowCount(), null);
		DomHelper.writeAttr(element, "EditRowFormKey", meta.getEditRowFormKey(), "");
		DomHelper.writeAttr(element, "SelectionMode", SelectionMode.toString(meta.getSelectMode()), "Range");
		DomHelper.writeAttr(element, "SerialSeq", meta.isSerialSeq(), false);
		DomHelper.writeAttr(element, "SerialRowNum", meta.isSerialRowNum(), false);
		DomHelper.writeAttr(element, "EndEditByNav", meta.isEndEditByNav(), false);
		DomHelper.writeAttr(element, "Option", meta.getOption(), null);
		DomHelper.writeAttr(element, "DisabledOption", meta.getDisabledOption(), null);
		DomHelper.writeAttr(element, "GridDefaultSortField", meta.getGridDefaultSortField(), "");
		DomHelper.writeAttr(element, "Locate", meta.getLocate(), null);
	}

}
