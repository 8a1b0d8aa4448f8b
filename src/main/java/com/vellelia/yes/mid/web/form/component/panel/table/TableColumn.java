/*
 * Holds the width of one table column as a DefSize that starts null.
 * FluidTableLayoutPanel.getWidths reads it by size type.
 */
package com.vellelia.yes.mid.web.form.component.panel.table;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.DefSize;

import java.util.LinkedList;

public class TableColumn extends AbstractModelObject{
	public static final String TAGNAME = "TableColumn";
	private DefSize width = null;
	
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// An unset or empty name falls back to the lowercased tag name, "tablecolumn".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	@Override
	public String getTagName() {

		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
