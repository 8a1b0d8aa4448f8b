/*
 * Copies a grid column's XML attributes onto a MetaGridColumn. Unlike MetaGridColumnAction, most
 * reads here pass null or an empty string as the default instead of a fixed value such as false or
 * "Fix", and save writes nothing back.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridColumnExtAction extends BaseDomAction<MetaGridColumn> {

	@Override
	public void load(Document document, Element element, MetaGridColumn meta, int runType) {
		// The key read here is given to both setKey and setOldKey, so the two values start equal
		// after loading.
		String key = DomHelper.readAttr(element, "Key", "");
		meta.setKey(key);
		meta.setOldKey(key);
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		meta.setSortable(DomHelper.readBool(element, "Sortable", null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", null));
		meta.setEnable(DomHelper.readAttr(element, "Enable", null));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", null));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", null));
		// The default passed for ColumnType is the empty string, not the "Fix" that
		// MetaGridColumnAction uses.
		meta.setColumnType(ColumnType.parse(DomHelper.readAttr(element, "ColumnType", "")));
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", null));
		meta.setAutoCaption(DomHelper.readBool(element, "AutoCaption", null));
		meta.setFrozen(DomHelper.readBool(element, "Freeze", null));
		meta.setFixed(DomHelper.readAttr(element, "Fixed", null));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
	}

	/**
	 * Save is left empty, so this action adds no attributes when a column is written out.
	 */
	@Override
	public void save(Document document, Element element, MetaGridColumn meta, int runType) {
	}

}
