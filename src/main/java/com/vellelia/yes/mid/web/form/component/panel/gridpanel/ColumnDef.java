/*
 * Holds the width and optional minimum width of one grid column as DefSize values, which
 * GridLayoutPanel reads by size type when it builds its width arrays.
 */
package com.vellelia.yes.mid.web.form.component.panel.gridpanel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.DefSize;

import java.util.LinkedList;

public class ColumnDef extends AbstractModelObject {
	public static final String TAGNAME = "ColumnDef";
	private DefSize width = null;
	/**
	 * May stay null: GridLayoutPanel then writes "-1" for this column. The width, by contrast,
	 * must be set before getWidths runs.
	 */
	private DefSize minWidth = null;
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// An unset or empty name falls back to the lowercased tag name, "columndef".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getWidth() {
		return width;
	}
	
	public DefSize getMinWidth() {
		return minWidth;
	}
	
	public void setMinWidth(DefSize minWidth) {
		this.minWidth = minWidth;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}
}
