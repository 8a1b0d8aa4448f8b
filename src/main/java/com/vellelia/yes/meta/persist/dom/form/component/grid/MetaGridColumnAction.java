/*
 * Loads and saves a grid column's attributes between an XML element and a MetaGridColumn. Load
 * fills in fixed defaults such as "" for text, false for flags and "Fix" for ColumnType. Save
 * writes back almost the same set of attributes. It skips Width when it is null and does not write
 * OldKey, which load sets from the key.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridColumnAction extends BaseDomAction<MetaGridColumn> {

	@Override
	public void load(Document document, Element element, MetaGridColumn meta, int runType) {
		// The key that is read is stored as both the key and the old key, so the two are equal
		// right after load.
		String key = DomHelper.readAttr(element, "Key", "");
		meta.setKey(key);
		meta.setOldKey(key);
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		// Sortable is read with a null default, but save passes false as its default.
		meta.setSortable(DomHelper.readBool(element, "Sortable",null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		// If ColumnType is absent, "Fix" is parsed; save passes the same "Fix" default.
		meta.setColumnType(ColumnType.parse(DomHelper.readAttr(element, "ColumnType", "Fix")));
		meta.setCaption(DomHelper.readAttr(element, "Caption",""));
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption",""));
		meta.setAutoCaption(DomHelper.readAttr(element, "AutoCaption", false));
		meta.setFrozen(DomHelper.readAttr(element, "Freeze", false));
		meta.setFixed(DomHelper.readAttr(element, "Fixed", ""));
		meta.setMetaCellImage(DomHelper.readAttr(element, "MetaCellImage", ""));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
		// The IsVestDeleteCol attribute is stored through setIsVestDeleteCol and read back with
		// isVestDeleted when saving.
		meta.setIsVestDeleteCol(DomHelper.readAttr(element, "IsVestDeleteCol", false));
	}

	@Override
	public void save(Document document, Element element, MetaGridColumn meta, int runType)  {
		// Width is written only when it is set, because calling toString on a null DefSize would
		// fail.
		DefSize width = meta.getWidth();
		if(width!=null){
			DomHelper.writeAttr(element, "Width", width.toString(), "");
		}
		DomHelper.writeAttr(element, "Sortable", meta.getSortable(), false);
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		// The column type is turned back into text with ColumnType.toString, using "Fix" as the
		// default, which matches load.
		DomHelper.writeAttr(element, "ColumnType", ColumnType.toString(meta.getColumnType()),"Fix");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(),"");
		DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(),"");
		DomHelper.writeAttr(element, "AutoCaption", meta.isAutoCaption(), false);
		DomHelper.writeAttr(element, "Freeze", meta.isFrozen(), false);
		DomHelper.writeAttr(element, "Fixed", meta.getFixed(), "");
		DomHelper.writeAttr(element, "IsVestDeleteCol", meta.isVestDeleted(), false);
		DomHelper.writeAttr(element, "MetaCellImage", meta.getMetaCellImage(), "");
		DomHelper.writeAttr(element, "Image", meta.getImage(), "");
	}

}
