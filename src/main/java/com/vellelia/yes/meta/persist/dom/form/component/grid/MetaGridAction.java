/*
 * Maps a grid component's settings between a DOM element's attributes and a MetaGrid. load lets
 * MetaComponentAction fill the common fields first, then reads paging, editing, freezing,
 * selection and serial-number options. save writes the same attributes after super.save. Each
 * attribute carries one default literal that appears in both methods, so the two methods have to
 * be edited together.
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

	@Override
	public void load(Document doc, Element ele, MetaGrid obj, int runtimeType) {
		super.load(doc, ele, obj, runtimeType);
		// Paging defaults are 50 rows per page and 5 page indicators; save passes the same numbers
		// to writeAttr.
		obj.setPageRowCount(DomHelper.readAttr(ele, "PageRowCount", 50));
		obj.setPageIndicatorCount(DomHelper.readAttr(ele, "PageIndicatorCount", 5));
		obj.setRowRange(DomHelper.readAttr(ele, "RowRange", ""));
		// NewEmptyRow, ShowRowHead, CanInsert, CanDelete, CanShift and BestWidth all default to
		// true here and in save, unlike the other flags, which default to false.
		obj.setNewEmptyRow(DomHelper.readAttr(ele, "NewEmptyRow", true));
		obj.setShowRowHead(DomHelper.readAttr(ele, "ShowRowHead", true));
		obj.setHideGroup4Editing(DomHelper.readAttr(ele, "HideGroup4Editing", false));
		obj.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(ele, "PageLoadType", "NONE")));
		obj.setCanInsert(DomHelper.readAttr(ele, "CanInsert", true));
		obj.setCanDelete(DomHelper.readAttr(ele, "CanDelete", true));
		obj.setCanShift(DomHelper.readAttr(ele, "CanShift", true));
		obj.setFrozenRow(DomHelper.readAttr(ele, "FrozenRow", false));
		obj.setFrozenColumn(DomHelper.readAttr(ele, "FrozenColumn", false));
		obj.setBestWidth(DomHelper.readAttr(ele, "BestWidth", true));
		obj.setEditRowFormKey(DomHelper.readAttr(ele, "EditRowFormKey", ""));
		// The XML attribute is named SelectionMode, though the object's accessors say SelectMode;
		// its default Range is converted by SelectionMode.parse here and by toString in save.
		obj.setSelectMode(SelectionMode.parse(DomHelper.readAttr(ele, "SelectionMode", "Range")));
		obj.setSerialSeq(DomHelper.readAttr(ele, "SerialSeq", false));
		obj.setSerialRowNum(DomHelper.readAttr(ele, "SerialRowNum", false));
		obj.setEndEditByNav(DomHelper.readAttr(ele, "EndEditByNav", false));
		obj.setOption(DomHelper.readAttr(ele, "Option", ""));
		// ShowTotalRowCount is tri-state: the cast gives the null default the Boolean type, so an
		// absent attribute can leave the field null rather than false.
		obj.setShowTotalRowCount(DomHelper.readBool(ele, "ShowTotalRowCount", (Boolean) null));
	}

	@Override
	public void save(Document doc, Element ele, MetaGrid obj, int runtimeType) {
		// super.save runs before the grid attributes, matching the order used in load.
		super.save(doc, ele, obj, runtimeType);
		DomHelper.writeAttr(ele, "PageRowCount", obj.getPageRowCount(), 50);
		DomHelper.writeAttr(ele, "PageIndicatorCount", obj.getPageIndicatorCount(), 5);
		DomHelper.writeAttr(ele, "RowRange", obj.getRowRange(), "");
		DomHelper.writeAttr(ele, "NewEmptyRow", Boolean.valueOf(obj.isNewEmptyRow()), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "ShowRowHead", Boolean.valueOf(obj.isShowRowHead()), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "HideGroup4Editing", Boolean.valueOf(obj.isHideGroup4Editing()), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "PageLoadType", PageLoadType.toString(obj.getPageLoadType()), "NONE");
		DomHelper.writeAttr(ele, "CanInsert", Boolean.valueOf(obj.canInsert()), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "CanDelete", Boolean.valueOf(obj.canDelete()), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "CanShift", Boolean.valueOf(obj.canShift()), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "FrozenRow", Boolean.valueOf(obj.canFrozenRow()), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "FrozenColumn", Boolean.valueOf(obj.canFrozenColumn()), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "BestWidth", obj.getBestWidth(), Boolean.valueOf(true));
		DomHelper.writeAttr(ele, "EditRowFormKey", obj.getEditRowFormKey(), "");
		DomHelper.writeAttr(ele, "SelectionMode", SelectionMode.toString(obj.getSelectMode()), "Range");
		DomHelper.writeAttr(ele, "SerialSeq", Boolean.valueOf(obj.isSerialSeq()), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "SerialRowNum", obj.isSerialRowNum(), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "EndEditByNav", obj.isEndEditByNav(), Boolean.valueOf(false));
		DomHelper.writeAttr(ele, "Option", obj.getOption(), "");
		// Passing null as the default keeps this attribute in step with the null default load uses
		// for it.
		DomHelper.writeAttr(ele, "ShowTotalRowCount", obj.isShowTotalRowCount(), null);
	}
}
